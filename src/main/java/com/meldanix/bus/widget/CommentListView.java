package com.meldanix.bus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.ui.real.chat.CommentInfo;
import com.meldanix.bus.ui.real.chat.listener.OnCommentListener;

import java.util.List;

/**
 * The comments under a chat post, one line each: "A回复B: text" for a reply, "A: text" otherwise.
 * Tapping a line starts a reply to that line's author.
 */
public class CommentListView extends LinearLayout {
    private OnCommentListener mOnCommentListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.mOnCommentListener = listener;
    }

    /**
     * Rebuilds every line, so a recycled row never keeps the previous post's comments.
     */
    public void setDatas(List<CommentInfo> comments) {
        removeAllViews();
        for (final CommentInfo comment : comments) {
            TextView line = new TextView(getContext());
            line.setPadding(0, 4, 0, 4);
            if (TextUtils.isEmpty(comment.getBeReplyId())) {
                line.setText(comment.getCommentUserName() + ": " + comment.getContent());
            } else {
                line.setText(comment.getCommentUserName() + "回复" + comment.getBeReplyName() + ": " + comment.getContent());
            }
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentListener != null) {
                        mOnCommentListener.onComment(replyTo(comment));
                    }
                }
            });
            addView(line);
        }
    }

    /**
     * A new comment from the current user answering the tapped one. The receiver fills in the text
     * and appends this object, so the tapped comment itself is left untouched. Logged out, the
     * author stays empty and the server's "300" leads to the login screen.
     */
    private CommentInfo replyTo(CommentInfo comment) {
        CommentInfo reply = new CommentInfo();
        UserInfo me = UserManager.getInstance().getUser();
        if (me != null) {
            reply.setCommentUserId(me.userId);
            reply.setCommentUserName(me.nickName);
        }
        reply.setBeReplyId(comment.getCommentUserId());
        reply.setBeReplyName(comment.getCommentUserName());
        return reply;
    }
}
