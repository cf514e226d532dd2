package com.meldanix.bus.ui.real.chat;

/**
 * One comment under a chat post. An empty beReplyId means a comment on the post itself; otherwise
 * it answers the user beReplyId, whose name is beReplyName.
 */
public class CommentInfo {

    /**
     * commentUserId : string
     * commentUserName : string
     * beReplyId : string
     * beReplyName : string
     * content : string
     */
    private String commentUserId;
    private String commentUserName;
    private String beReplyId;
    private String beReplyName;
    private String content;

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getBeReplyId() {
        return beReplyId;
    }

    public void setBeReplyId(String beReplyId) {
        this.beReplyId = beReplyId;
    }

    public String getBeReplyName() {
        return beReplyName;
    }

    public void setBeReplyName(String beReplyName) {
        this.beReplyName = beReplyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
