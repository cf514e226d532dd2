/*
 * Collects free-text feedback and sends it to the server when the header's right label is tapped.
 * submit checks the text, builds the call through Api, registers it with putCall and enqueues it,
 * and the callback either confirms and closes the screen or shows the server's message.
 */
package com.meldanix.bus.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.cr.framework.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户反馈
 */
public class FeedBackActivity extends HeadActivity {
    @BindView(R.id.content)
    EditText content;
    /**
     * Kept as a field so the latest submission is the one handed to putCall; each tap replaces it
     * with a new call.
     */
    private Call<BaseModel<String>> call;

    @Override
    public int getLayoutId() {
        return R.layout.setting_feedback;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("用户反馈");
        setRightLabel("提交");
        setRightOnClickListener(v -> submit());
    }

    private void submit() {
        // Only an empty string is rejected; text made only of spaces has a length above zero, so
        // it passes and is sent as is.
        if (TextUtils.isEmpty(content.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入反馈内容！");
            return;
        }
        String feedback = content.getText().toString();
        call = Api.getInstance().service.submitFeedBack(feedback);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> result = response.body();
                if (response.isSuccessful() && result != null) {
                    // Response code "00" is the only one treated as success; any other code shows
                    // responseMessage and leaves the screen open for another try.
                    if (TextUtils.equals(result.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "提交成功！");
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, result.responseMessage);
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }
}
