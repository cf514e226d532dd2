/*
 * Shows a paged list of chat posts and lets the user like them or reply from an input bar.
 * requestData loads pages into ChatListAdapter and runs again when SubmitChatActivity posts the
 * "chat_list_refresh" event after a new post. A like tap goes to praise, which toggles the like on
 * the server and then in the local ChatInfo. A comment tap goes to onComment, which stores the
 * target post, position and CommentInfo in fields and opens the input bar. The send button reads
 * those fields, so onComment must run first; comment then sends the reply and updateComment
 * appends it to the cached post.
 */
package com.meldanix.bus.ui.real.chat;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.ui.real.chat.adapter.ChatListAdapter;
import com.meldanix.bus.ui.real.chat.listener.OnChatListener;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.CommonUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListActivity extends RefreshActivity<ChatListAdapter> {


    private Call<BaseModel<String>> praiseCall;
    public EditText editText;
    public LinearLayout editTextBody;
    public ImageView sendIv;
    public Call<BaseModel<String>> commentCall;
    /**
     * chatId, mCommentInfo, mCommentPosition and content are set by onComment and the send button
     * and read later by comment and updateComment, so they describe one pending reply at a time.
     */
    public String chatId;
    public CommentInfo mCommentInfo;
    public int mCommentPosition;
    public String content;

    @Override
    protected ChatListAdapter initAdapter() {
        return new ChatListAdapter(mContext);
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void initData() {
    }

    /**
     * Reloads with isRefresh true when SubmitChatActivity posts this tag after a successful
     * submit.
     */
    @Subscriber(tag = "chat_list_refresh")
    public void onRefresh(String msg) {
        requestData(true);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        Call<BaseModel<List<ChatInfo>>> call = Api.getInstance().service.getChatList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ChatInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ChatInfo>>> call, Response<BaseModel<List<ChatInfo>>> response) {
                // Called before any branch, so the refresh or load-more state ends on every
                // response; unsuccessful HTTP responses and null bodies change nothing else.
                onComplete();
                BaseModel<List<ChatInfo>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        if (baseModel.responseData != null && baseModel.responseData.size() > 0) {
                            // A full page means more may follow: with pageSize 10, ten items keep
                            // load-more on and seven items turn it off.
                            if (baseModel.responseData.size() == pageSize){
                                setLoadMore(true);
                            }else {
                                setLoadMore(false);
                            }
                            mAdapter.refreshView(isRefresh, baseModel.responseData);
                        } else {
                            // An empty list shows the empty view whether this was a refresh or a
                            // later page.
                            setLoadMore(false);
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                        showEmptyView();
                    } else {
                        showErrorView(baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ChatInfo>>> call, Throwable t) {
                onComplete();
                showErrorView("请求失败，请重试");
            }
        });
    }

    @Override
    public void configView() {
        setTitle("站聊动态");
        setRightImage(R.mipmap.icon_create_chat);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitChatActivity.class);
                startActivity(intent);
            }
        });
        super.configView();
        // A like goes straight to the server, while a comment tap only records its target and
        // opens the input bar.
        mAdapter.setOnChatListener(new OnChatListener() {
            @Override
            public void onPraise(int position) {
                ChatInfo chatInfo = mAdapter.getDatas().get(position);
                praise(position, chatInfo);
            }

            @Override
            public void onComment(int position, CommentInfo info) {
                updateEditTextBodyVisible(View.VISIBLE);
                // Stored for the send button; info is the CommentInfo that will receive the typed
                // text and later be appended to this post.
                chatId = mAdapter.getDatas().get(position).id;
                mCommentPosition = position;
                mCommentInfo = info;
            }
        });

        // 点击空白区域关闭软键盘
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the input bar is open, a touch on the list only closes it and is consumed
                // by returning true, so the list does not also act on it; returning false leaves
                // normal scrolling and clicks.
                if (editTextBody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });
        editTextBody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = editText.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a toast, leaving the
                // bar open.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ChatListActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    editText.setText("");
                    // The text goes into the CommentInfo chosen in onComment, which comment sends
                    // and updateComment adds to the post.
                    mCommentInfo.setContent(content);
                    updateEditTextBodyVisible(View.GONE);
                    comment();
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param position
     * @param chatInfo
     */
    public void praise(final int position, final ChatInfo chatInfo) {
        // The same request is used to like and to unlike. The local state flips only after a "00"
        // response, and code "300" opens the login screen instead.
        praiseCall = Api.getInstance().service.praise(chatInfo.id);
        putCall(praiseCall);
        praiseCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        updatePraise(position, chatInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLogin(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "网络错误，请重试");
            }
        });
    }

    private void updatePraise(int position, ChatInfo chatInfo) {
        UserInfo userInfo = UserManager.getInstance().getUser();
        // A post with no likers yet gets a new list so that the add below has somewhere to go.
        if (chatInfo.likeUsers == null) {
            chatInfo.likeUsers = new ArrayList<>();
        }
        // A liked post drops the current user, matched by List.remove through equals; otherwise
        // the user is added. isLike is then inverted and only this row is redrawn.
        if (chatInfo.isLike) {
            chatInfo.likeUsers.remove(userInfo);
        } else {
            chatInfo.likeUsers.add(userInfo);
        }
        chatInfo.isLike = (!chatInfo.isLike);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 评论
     */
    public void comment() {
        // Sends the post id from onComment, the reply target from getBeReplyId, and the text set
        // by the send button.
        commentCall = Api.getInstance().service.comment(chatId, mCommentInfo.getBeReplyId(), mCommentInfo.getContent());
        putCall(commentCall);
        commentCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        updateComment();
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLogin(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "网络错误，请重试");
            }
        });
    }

    private void updateComment() {
        // The same CommentInfo object is appended in place; a post whose comments list is null is
        // not updated locally.
        if (mAdapter.getDatas().get(mCommentPosition).comments != null) {
            mAdapter.getDatas().get(mCommentPosition).comments.add(mCommentInfo);
            mAdapter.notifyItemChanged(mCommentPosition);
        }
    }


    /**
     * @param visibility 显示与隐藏评论模块
     */
    public void updateEditTextBodyVisible(int visibility) {
        editTextBody.setVisibility(visibility);

        // Only VISIBLE and GONE affect the keyboard; other values such as INVISIBLE only change
        // the bar's visibility.
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }
}
