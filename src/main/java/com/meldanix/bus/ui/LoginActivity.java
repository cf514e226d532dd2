/*
 * Signs a user in by phone number and password, then registers the user id as a push alias and
 * moves on. configView clears UserManager first, and login validates the fields in order and
 * enqueues the request. On response code "00" it saves the user, posts MSG_SET_ALIAS to mHandler
 * and either opens the main screen or finishes. The handler calls JPushInterface, whose result
 * comes back to mAliasCallback; a timeout there re-posts the same message after a delay, so
 * handler and callback form a retry loop that onDestroy ends by clearing the queue.
 */
package com.meldanix.bus.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.Logger;
import com.cr.framework.utils.PhoneUtils;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页面
 */
@SuppressWarnings("unchecked")
public class LoginActivity extends HeadActivity {
    /**
     * Message code shared by the login callback, the timeout retry and handleMessage.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final String TAG = "jpush---->";
    @BindView(R.id.login_phone)
    EditText loginName;
    @BindView(R.id.login_password)
    EditText loginPassword;
    /**
     * Read once in initData; it is true unless the launching intent sets is_go_main to false.
     */
    private boolean isGoMain;
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.i(TAG, logs);
                    break;
                // Only this code schedules a retry: the same alias is re-posted after 1000 * 60 =
                // 60000 ms, i.e. 60 s, and nothing is posted once the activity is destroyed.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.i(TAG, logs);
                    if (!isDestroyed()) mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                // Any other code is logged as an error and not retried.
                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.e(TAG, logs);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.d(TAG, "Set alias in handler.");
                    // msg.obj carries the user id as a String; tags are passed as null and the
                    // outcome arrives in mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Logger.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A pending alias retry would keep this finished screen; it is dropped with it.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initData() {
        isGoMain = getIntent().getBooleanExtra("is_go_main", true);

    }

    @Override
    public void configView() {
        // Runs on each configView, clearing UserManager before the user has entered anything.
        UserManager.getInstance().clear();
        setTitle("登录");
        setRightLabel("注册");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchUtils.launchRegister(mContext);
            }
        });
        setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchUtils.launchMain(mContext);
            }
        });
    }

    @Override
    public void requestData() {

    }


    @OnClick({R.id.login, R.id.forget_password})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.forget_password:
                LaunchUtils.launchResetPassword(mContext);
                break;
        }
    }

    private void login() {
        // The checks run in order and stop at the first failure, focusing the field at fault:
        // empty phone, phone rejected by PhoneUtils, empty password, then a password under 6
        // characters (a 5-character password stops here).
        if (TextUtils.isEmpty(loginName.getText())) {
            ToastUtils.showToast(mContext, "请输入手机号");
            loginName.requestFocus();
            return;
        }
        if (!PhoneUtils.isPhoneNumber(loginName.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            loginName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(loginPassword.getText())) {
            ToastUtils.showToast(mContext, "请输入密码");
            loginPassword.requestFocus();
            return;
        }
        if (loginPassword.getText().length() < 6) {
            ToastUtils.showToast(mContext, "密码至少为6位");
            loginPassword.requestFocus();
            return;
        }

        Call<BaseModel<UserInfo>> call = Api.getInstance().service.login(loginName.getText().toString(), loginPassword.getText().toString());
        call.enqueue(new Callback<BaseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<UserInfo>> call, Response<BaseModel<UserInfo>> response) {
                BaseModel<UserInfo> model = response.body();
                if (model == null) {
                    return;
                }
                // Only "00" counts as success; any other code shows responseMessage and leaves the
                // screen open, while a null body returns with no message at all.
                if (model.responseCode.equals("00")) {
                    UserManager.getInstance().saveUser(model.responseData);
                    // Posted through the handler with the new user id rather than called directly,
                    // so the first attempt takes the same path through handleMessage as later
                    // retries.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, model.responseData.userId));
                    // isGoMain chooses between opening the main screen and simply finishing back
                    // to whatever launched login.
                    if (isGoMain) {
                        LaunchUtils.launchMain(mContext);
                    } else {
                        finish();
                    }
                } else ToastUtils.showToast(mContext, model.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<UserInfo>> call, Throwable throwable) {
                // A canceled call also ends up in onFailure; it is passed over so no toast appears
                // for it.
                if (!call.isCanceled()) ToastUtils.showToast(mContext, "服务器请求失败");
            }
        });
        putCall(call);
    }
}
