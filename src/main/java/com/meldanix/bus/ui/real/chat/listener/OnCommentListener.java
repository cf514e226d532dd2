/*
 * Hands a chosen CommentInfo up; ChatListAdapter forwards it with the row position.
 */
package com.meldanix.bus.ui.real.chat.listener;

import com.meldanix.bus.ui.real.chat.CommentInfo;

public interface OnCommentListener {
    void onComment(CommentInfo commentInfo);
}
