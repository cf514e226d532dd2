/*
 * Shows the posts returned by getMineChatList by reusing the chat list screen with its own
 * request. requestData pages through the results with pageIndex and pageSize and turns load-more
 * on only after a full page. configView adds a button that opens the post editor and connects the
 * adapter's praise and comment actions to the parent's praise and comment calls. A comment takes
 * two steps: onComment shows the input bar and records the target post, position and CommentInfo,
 * and the send button then fills that CommentInfo with the typed text and submits it.
 */
package com.meldanix.bus.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.ui.real.chat.ChatInfo;
import com.meldanix.bus.ui.real.chat.ChatListActivity;
import com.meldanix.bus.ui.real.chat.CommentInfo;
import com.meldanix.bus.ui.real.chat.SubmitChatActivity;
import com.meldanix.bus.ui.real.chat.listener.OnChatListener;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的发帖
 */

public class ChatMineListActivity extends ChatListActivity {

    @Override
    public void requestData(final boolean isRefresh) {
        Call<BaseModel<List<ChatInfo>>> call = Api.getInstance().service.getMineChatList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new retrofit2.Callback<BaseModel<List<ChatInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ChatInfo>>> call, Response<BaseModel<List<ChatInfo>>> response) {
                // Runs first on every reply, so the refresh or load-more indicator stops whatever
                // the outcome.
                onComplete();
                BaseModel<List<ChatInfo>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {//请求成功
                        if (baseModel.responseData != null && baseModel.responseData.size() > 0) {
                            // A full page means more may follow: with pageSize 10, ten posts turn
                            // load-more on and seven turn it off.
                            if (baseModel.responseData.size() == pageSize) {
                                setLoadMore(true);
                            } else {
                                setLoadMore(false);
                            }
                            mAdapter.refreshView(isRefresh, baseModel.responseData);

                        } else {
                            // An empty later page keeps the rows of the earlier ones.
                            setLoadMore(false);
                            if (isRefresh) showEmptyView();
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {//无数据
                        setLoadMore(false);
                        if (isRefresh) showEmptyView();
                    } else {
                        // Any other code shows the server's message, while an unsuccessful HTTP
                        // reply or a missing body only stops the indicator.
                        showErrorView(baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ChatInfo>>> call, Throwable t) {
                onComplete();
                showErrorView("网络错误，请重试");
            }
        });
    }

    @Override
    public void configView() {
        // The parent's setup runs before the title, the right button and the adapter listener are
        // set here.
        super.configView();
        setTitle("我的发帖");
        setRightImage(R.mipmap.icon_create_chat);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitChatActivity.class);
                startActivity(intent);
            }
        });
        mAdapter.setOnChatListener(new OnChatListener() {
            @Override
            public void onPraise(int position) {
                ChatInfo chatInfo = mAdapter.getDatas().get(position);
                praise(position, chatInfo);
            }

            @Override
            public void onComment(int position, CommentInfo commentInfo) {
                updateEditTextBodyVisible(View.VISIBLE);
                // The post id, row position and CommentInfo are kept until the send button uses
                // them, so sending depends on this callback having run first.
                ChatMineListActivity.this.chatId = mAdapter.getDatas().get(position).id;
                mCommentPosition = position;

                mCommentInfo = commentInfo;
            }
        });

        editTextBody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = editText.getText().toString().trim();
                // Blank or whitespace-only text is refused with a toast, which leaves the input
                // bar open and the stored target unchanged.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ChatMineListActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The input is cleared and the text copied into the CommentInfo chosen in
                // onComment before comment() submits it.
                editText.setText("");
                mCommentInfo.setContent(content);
                //隐藏评论布局
                updateEditTextBodyVisible(View.GONE);

                //提交评论
                comment();
            }
        });

    }

    /**
     * Any event tagged chat_list_refresh reloads from the first page; the string argument is not
     * read.
     */
    @Override
    @Subscriber(tag = "chat_list_refresh")
    public void onRefresh(String isRefresh) {
        requestData(true);
    }
}
