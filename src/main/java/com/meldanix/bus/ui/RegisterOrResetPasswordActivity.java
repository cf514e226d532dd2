/*
 * Serves both new-account registration and password reset through SMS verification, choosing the
 * mode from the boolean "is_register" intent extra read in initData. configView reads that flag to
 * set the title, the submit label and the protocol row, so it depends on initData having run
 * first. The count_down view first requests a code: the phone is checked, the code type follows
 * the mode, and a "00" answer starts a 60-second lockout. Submit validates phone, code and
 * password in a fixed order, then calls register or resetPwd. Each Retrofit call is handed to
 * putCall.
 */
package com.meldanix.bus.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.widget.CountDownView.CountDownView;
import com.meldanix.bus.widget.CountDownView.TimerListener;
import com.cr.framework.utils.PhoneUtils;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @describe 注册/重置密码
 */

public class RegisterOrResetPasswordActivity extends HeadActivity {

    /**
     * Countdown length in milliseconds: 1000 * 60 = 60000, which shows as 60 seconds.
     */
    private static final long COUNT_DOWN_TIME = 1000 * 60;

    @BindView(R.id.register_phone)
    EditText                   registerPhone;
    @BindView(R.id.check_code)
    EditText                   checkCode;
    @BindView(R.id.login_password)
    EditText                   loginPassword;
    @BindView(R.id.layout_protocol)
    LinearLayout protocol;
    @BindView(R.id.submit)
    TextView                   submit;
    @BindView(R.id.count_down)
    CountDownView              countDownView;
    /**
     * True for registration, false for password reset; a missing extra leaves it false, so reset
     * is the default mode.
     */
    private boolean isRegister;

    @Override
    public void initData() {
        isRegister = getIntent().getBooleanExtra("is_register", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void configView() {
        // If a countdown is still running when the view is configured, the button stays disabled
        // instead of getting back its "get code" label.
        if (!countDownView.isTimerRunning()) {
            countDownView.setText(R.string.get_code);
            countDownView.setEnabled(true);
        } else {
            countDownView.setEnabled(false);
        }
        // While the timer runs, onUpdate keeps the button disabled and shows whole seconds left;
        // timerElapsed restores the label and re-enables it so another code can be requested.
        countDownView.setListener(new TimerListener() {
            @Override
            public void timerElapsed() {
                countDownView.setText(R.string.get_code);
                countDownView.setEnabled(true);
            }

            @Override
            public void onUpdate(CountDownView view, long timeLeftInMilliseconds) {
                // Checks first so setEnabled(false) is called once, not on every tick.
                if (countDownView.isEnabled()) {
                    countDownView.setEnabled(false);
                }
                // Integer division drops the fraction, e.g. 42500 ms left shows as 42.
                view.setText(timeLeftInMilliseconds / 1000 + "秒后重发");
            }
        });
        // Reset mode renames the submit button and title; register mode also reveals the protocol
        // row.
        if (!isRegister) {
            submit.setText("重置");
            setTitle("找回密码");
        } else {
            setTitle("注册");
            protocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.submit, R.id.register_protocol, R.id.count_down})
    @SingleClick
    public void onViewClicked(View view) {
        // Submit is routed by isRegister, so one button drives both flows.
        switch (view.getId()) {
            case R.id.submit:
                if (isRegister) {
                    register();
                } else {
                    resetPwd();
                }
                break;
            case R.id.count_down:
                sendCode();
                break;
            case R.id.register_protocol:
                // Opens the protocol page bundled in the app's assets in a web view.
                LaunchUtils.launchWebView(mContext, "注册协议",
                        "file:///android_asset/register.html");
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Checks run in order and stop at the first failure, which shows a toast and focuses that
        // field with no request sent: phone present, phone valid, code present, password present,
        // password at least 6 characters ("12345" fails, "123456" passes).
        if (TextUtils.isEmpty(registerPhone.getText())) {
            ToastUtils.showToast(mContext, "请输入手机号");
            registerPhone.requestFocus();
        } else if (!PhoneUtils.isPhoneNumber(registerPhone.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            registerPhone.requestFocus();
        } else if (TextUtils.isEmpty(checkCode.getText())) {
            ToastUtils.showToast(mContext, "请输入短信验证码");
            checkCode.requestFocus();
        } else if (TextUtils.isEmpty(loginPassword.getText())) {
            ToastUtils.showToast(mContext, "请输入密码");
            loginPassword.requestFocus();
        } else if (loginPassword.getText().length() < 6) {
            ToastUtils.showToast(mContext, "密码至少为6位");
            loginPassword.requestFocus();
        } else {
            // Arguments are passed as phone, password, code; the service expects them in this
            // order.
            Call<BaseModel<UserInfo>> call =
                    Api.getInstance().service.register(registerPhone.getText().toString(),
                            loginPassword.getText().toString(), checkCode.getText().toString());
            call.enqueue(new Callback<BaseModel<UserInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<UserInfo>> call,
                                       Response<BaseModel<UserInfo>> response) {
                    BaseModel<UserInfo> baseModel = response.body();
                    // Retrofit gives a null body for non-2xx responses, so those land here with
                    // the generic failure toast.
                    if (baseModel == null) {
                        ToastUtils.showToast(mContext, "服务器请求失败");
                        return;
                    }
                    // "00" is the success code: the returned user is stored, "login_refresh" is
                    // posted so subscribers such as the settings screen re-read login state, and
                    // this screen closes.
                    if (baseModel.responseCode.equals("00")) {
                        UserManager.getInstance().saveUser(baseModel.responseData);
                        EventBus.getDefault().post("login_refresh");
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<UserInfo>> call, Throwable t) {
                    ToastUtils.showToast(mContext, "服务器请求失败");
                }
            });
            putCall(call);
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Same validation sequence as register, with the same field order and the 6-character
        // password minimum.
        if (TextUtils.isEmpty(registerPhone.getText())) {
            ToastUtils.showToast(mContext, "请输入手机号");
            registerPhone.requestFocus();
        } else if (!PhoneUtils.isPhoneNumber(registerPhone.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            registerPhone.requestFocus();
        } else if (TextUtils.isEmpty(checkCode.getText())) {
            ToastUtils.showToast(mContext, "请输入短信验证码");
            checkCode.requestFocus();
        } else if (TextUtils.isEmpty(loginPassword.getText())) {
            ToastUtils.showToast(mContext, "请输入密码");
            loginPassword.requestFocus();
        } else if (loginPassword.getText().length() < 6) {
            ToastUtils.showToast(mContext, "密码至少为6位");
            loginPassword.requestFocus();
        } else {
            Call<BaseModel<String>> call =
                    Api.getInstance().service.resetPwd(registerPhone.getText().toString(),
                            loginPassword.getText().toString(), checkCode.getText().toString());
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call,
                                       Response<BaseModel<String>> response) {
                    BaseModel<String> baseModel = response.body();
                    if (baseModel == null) {
                        ToastUtils.showToast(mContext, "服务器请求失败");
                        return;
                    }
                    // Unlike register, no user is stored here; the user is sent to the login flow
                    // to sign in with the new password.
                    if (baseModel.responseCode.equals("00")) {
                        ToastUtils.showToast(mContext, "修改成功");
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                    ToastUtils.showToast(mContext, "服务器请求失败");
                }
            });
            putCall(call);
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountDown() {
        // The initial time is set again before every start, so each successful send locks the
        // button for a full 60 seconds.
        countDownView.setInitialTime(COUNT_DOWN_TIME);
        countDownView.start();
    }

    /**
     * Only the phone is needed to request a code; code and password fields are not checked here.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(registerPhone.getText())) {
            ToastUtils.showToast(mContext, "请输入手机号");
            registerPhone.requestFocus();
        } else if (!PhoneUtils.isPhoneNumber(registerPhone.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            registerPhone.requestFocus();
        } else {
            /**
             * 验证码类型:
             1:用户注册  2:忘记密码
             */
            int codeType;
            // The code type sent to the server follows the screen mode, so the SMS code is
            // requested for the matching flow.
            if (isRegister) {
                codeType = 1;
            } else {
                codeType = 2;
            }
            Call<BaseModel<JSONObject>> call =
                    Api.getInstance().service.validate(codeType, registerPhone.getText().toString());
            // Here the call is registered before enqueue, whereas register and resetPwd register
            // after it.
            putCall(call);
            call.enqueue(new Callback<BaseModel<JSONObject>>() {
                @Override
                public void onResponse(Call<BaseModel<JSONObject>> call,
                                       Response<BaseModel<JSONObject>> response) {
                    // The countdown starts only after the server answers "00". After a rejected or
                    // failed send the button stays enabled so the user can retry. A non-2xx
                    // response or an empty body shows nothing.
                    if (response.isSuccessful() && response.body() != null) {
                        BaseModel<JSONObject> baseModel = response.body();
                        if (baseModel.responseCode.equals("00")) {
                            startCountDown();
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<JSONObject>> call, Throwable t) {
                    ToastUtils.showToast(mContext, "服务器请求失败");
                }
            });
        }
    }

}
