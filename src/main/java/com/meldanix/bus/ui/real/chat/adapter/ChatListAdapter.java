/*
 * Binds each ChatInfo post into a chat_list_item row: avatar, name, time, station, text, like
 * state, like list, comment list and an image grid. Row actions are not handled here. The like
 * button, the reply button and taps inside the comment list are all reported to an optional
 * OnChatListener, together with the row position given to convert. Tapping a grid image opens the
 * large image viewer. The like list, comment list and divider line are shown or hidden on every
 * bind, so a recycled row does not keep the previous post's visibility.
 */
package com.meldanix.bus.ui.real.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldanix.bus.R;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.ui.real.chat.ChatInfo;
import com.meldanix.bus.ui.real.chat.CommentInfo;
import com.meldanix.bus.ui.real.chat.listener.OnChatListener;
import com.meldanix.bus.ui.real.chat.listener.OnCommentListener;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.widget.CommentListView;
import com.meldanix.bus.widget.PraiseListView;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class ChatListAdapter extends CommonAdapter<ChatInfo> {

    /**
     * Optional; while it is null, like and comment actions are ignored.
     */
    private OnChatListener mOnChatListener;

    public void setOnChatListener(OnChatListener mOnChatListener) {
        this.mOnChatListener = mOnChatListener;
    }

    public ChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_list_item;
    }

    @Override
    protected void convert(ViewHolder holder, final ChatInfo chatInfo, final int position) {
        ImageView headImage = holder.getView(R.id.head_image);
        // The avatar loads as a circle, with ic_hp_user as both the placeholder and the error
        // image.
        GlideUtils.glideLoader(mContext, chatInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);
        holder.setText(R.id.nick_name, chatInfo.nickName);
        holder.setText(R.id.create_time, chatInfo.createTime);
        holder.setText(R.id.chat_station, chatInfo.siteName);
        holder.setText(R.id.content, chatInfo.content);
        // The checked state is taken from isLike on each bind; the click below only reports the
        // position and does not change isLike.
        holder.setChecked(R.id.zan, chatInfo.isLike);
        PraiseListView praiseListView = holder.getView(R.id.praise_list_view);
        // Null and empty likeUsers are treated alike: the list is hidden.
        if (chatInfo.likeUsers != null && chatInfo.likeUsers.size() > 0) {
            praiseListView.setVisibility(View.VISIBLE);
            praiseListView.setDatas(chatInfo.likeUsers);
        } else {
            praiseListView.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChatListener != null) {
                    mOnChatListener.onPraise(position);
                }
            }
        });
        holder.setOnClickListener(R.id.reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChatListener != null) {
                    // The reply button pre-fills a CommentInfo with the current user's id and nick
                    // name. It goes through the same onComment path as tapping an existing
                    // comment. Logged out, the author stays empty and the server's "300" leads to
                    // the login screen.
                    CommentInfo commentInfo = new CommentInfo();
                    if (UserManager.getInstance().isLogin()) {
                        commentInfo.setCommentUserId(UserManager.getInstance().getUser().userId);
                        commentInfo.setCommentUserName(UserManager.getInstance().getUser().nickName);
                    }
                    mOnChatListener.onComment(position, commentInfo);
                }
            }
        });
        CommentListView commentListView = holder.getView(R.id.comment_list_view);
        if (chatInfo.comments != null && chatInfo.comments.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            commentListView.setDatas(chatInfo.comments);
        } else {
            commentListView.setVisibility(View.GONE);
        }
        // Set on every bind, even when the list is hidden, so the callback reports the position of
        // the item last bound to this row.
        commentListView.setOnCommentListener(new OnCommentListener() {
            @Override
            public void onComment(CommentInfo commentInfo) {
                if (mOnChatListener != null) {
                    mOnChatListener.onComment(position, commentInfo);
                }
            }
        });

        GridView gridview = holder.getView(R.id.grid_view);
        // A new grid adapter is built on every bind, so the grid shows only this post's imgs.
        GridAdapter adapter = new GridAdapter(mContext, chatInfo.imgs);
        adapter.setMaxPosition(3);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LaunchUtils.launchBigImage(mContext, position, chatInfo.imgs);
            }
        });
        // The divider shows when either list has entries. For example, no comments but two likes
        // keeps it visible; it hides only when both lists are null or empty.
        if ((chatInfo.comments == null || chatInfo.comments.size() == 0) && (chatInfo.likeUsers == null || chatInfo.likeUsers.size() == 0)) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}
