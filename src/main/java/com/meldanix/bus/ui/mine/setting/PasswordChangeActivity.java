/*
 * Shows a password-change form and sends it to the server. A tap on submit goes through
 * SingleClickAspect with a PasswordChangeClickClosure, whose run calls onViewClickedBody, which
 * calls changePassword. changePassword first runs check() on the three EditText fields and only
 * then posts all three values through Api's service. On response code "00" it shows a toast,
 * starts the login flow through LaunchUtils and finishes this activity; any other code shows the
 * server's message.
 */
package com.meldanix.bus.ui.mine.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.aop.SingleClickAspect;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChangeActivity extends HeadActivity {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any click passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    // Static join point describing onViewClicked for the SingleClick aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PasswordChangeActivity.java", PasswordChangeActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.meldanix.bus.ui.mine.setting.PasswordChangeActivity",
                        "android.view.View", "view", "", "void"), 55);
    }

    public int getLayoutId() {
        return R.layout.password_change_activity;
    }

    public void configView() {
        setTitle("修改密码");
    }

    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.reset_password)
    EditText resetPassword;

    @Override
    public void requestData() {

    }

    /**
     * Holds the real click handling and is static, taking the activity as a parameter, so that
     * PasswordChangeClickClosure can call it from outside an instance. Only R.id.submit is
     * handled; any other id does nothing.
     */
    static final void onViewClickedBody(PasswordChangeActivity activity, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.submit:
                activity.changePassword();
                break;
        }
    }

    // The click body runs through SingleClickAspect to suppress repeated clicks
    @SingleClick
    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order activity, view, join point must match the casts of state[0], state[1] and
            // state[2] in PasswordChangeClickClosure.run, or the cast there fails.
            Object[] args = {this, view, point};
            aspect.aroundJoinPoint(new PasswordChangeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or the body throws, checked or not, without a throws
            // clause on this click method.
            throw sneakyThrow(throwable);
        }
    }

    private void changePassword() {
        if (check()) {
            // All three fields are sent, including the repeat entry, which check() has already
            // found equal to the new password.
            Call<BaseModel<String>> call = Api.getInstance().service.changePassword(oldPassword.getText().toString(), newPassword.getText().toString(), resetPassword.getText().toString());
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    BaseModel<String> baseModel = response.body();
                    // Retrofit gives a null body for a non-2xx response, so such replies end here
                    // with no message to the user.
                    if (baseModel == null) {
                        return;
                    }
                    if (baseModel.responseCode.equals("00")) {
                        ToastUtils.showToast(mContext, "修改成功,请重新登录!");
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                    // A cancelled call ends without a toast; only other failures show one.
                    if (!call.isCanceled()) ToastUtils.showToast(mContext, "修改失败!");
                }
            });
            putCall(call);
        }
    }

    /**
     * Rules are checked in order and the first failure wins, with a toast and focus on the field
     * to fix. For example, old "a", new "b" and repeat "c" fail the equality rule and focus the
     * new-password field. Empty new and repeat fields stop at the second rule, while a filled new
     * password with an empty repeat fails the third.
     */
    private boolean check() {
        boolean isCheck = false;
        if (TextUtils.isEmpty(oldPassword.getText())) {
            ToastUtils.showToast(mContext, "请输入原始密码！");
            oldPassword.requestFocus();
        } else if (TextUtils.isEmpty(newPassword.getText())) {
            ToastUtils.showToast(mContext, "请输入新密码！");
            newPassword.requestFocus();
        } else if (!TextUtils.equals(newPassword.getText(), resetPassword.getText())) {
            ToastUtils.showToast(mContext, "新密码两次输入不同！");
            newPassword.requestFocus();
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
