/*
 * Holds one chat post as public mutable fields; ChatListActivity changes isLike, likeUsers and
 * comments in place after like and reply requests.
 */
package com.meldanix.bus.ui.real.chat;

import com.meldanix.bus.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatInfo {

    public String id;
    public String headImg;
    public String nickName;
    public String createTime;
    public String content;
    public String siteName;
    public ArrayList<String> imgs;
    public List<UserInfo> likeUsers;
    public List<CommentInfo> comments;
    public boolean isLike;

}
