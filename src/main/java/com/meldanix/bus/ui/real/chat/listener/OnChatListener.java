/*
 * Row callbacks from ChatListAdapter, each carrying the row position.
 */
package com.meldanix.bus.ui.real.chat.listener;

import com.meldanix.bus.ui.real.chat.CommentInfo;

public interface OnChatListener {
    void onPraise(int position);
    void onComment(int position, CommentInfo commentInfo);
}
