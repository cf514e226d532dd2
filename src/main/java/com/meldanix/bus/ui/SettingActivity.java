/*
 * Settings screen linking to offline maps, feedback and about pages, where the login_out button
 * doubles as a login entry when no user is stored. configView caches the login state in isLogin
 * and sets the button text. The "login_refresh" subscriber updates both later, and isUseEventBus
 * returns true to opt in to those events. The login_out click uses the cached flag to either
 * confirm a logout or open login directly.
 */
package com.meldanix.bus.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.ui.mine.setting.AboutUsActivity;
import com.meldanix.bus.utils.LaunchUtils;

import org.simple.eventbus.Subscriber;

public class SettingActivity extends HeadActivity {

    @BindView(R.id.login_out)
    TextView loginOut;
    /**
     * Cached login state; it picks between the logout dialog and a plain login launch, so it must
     * be refreshed whenever the stored user changes.
     */
    private boolean isLogin;

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void configView() {
        setTitle("设置");
        isLogin = UserManager.getInstance().isLogin();
        // When logged in, the label from the layout is kept; otherwise the button is relabelled as
        // login.
        if (!isLogin) {
            loginOut.setText("登录");
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.setting_offline_map, R.id.setting_feedback, R.id.setting_about_us,
            R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_offline_map:
                LaunchUtils.launchOfflineMap(mContext);
                break;
            case R.id.setting_feedback:
                LaunchUtils.launchFeedBack(mContext);
                break;
            case R.id.setting_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.login_out:
                if (isLogin) {
                    // The confirm work is attached through onNegative: it clears the stored user,
                    // opens the login flow and closes settings.
                    new MaterialDialog.Builder(mContext)
                            .title("退出登录")
                            .content("确认退出账号")
                            .positiveText("取消")
                            .negativeText("确定")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    UserManager.getInstance().clear();
                                    LaunchUtils.launchLoginGoMain(mContext);
                                    finish();
                                }
                            }).show();
                } else {
                    // Not logged in: login opens without finishing this screen, so it stays in the
                    // back stack and its subscriber can relabel the button after login.
                    LaunchUtils.launchLoginGoMain(mContext);
                }
                break;
        }
    }

    /**
     * UserManager posts "login_refresh" on login and on logout (opening login logs out too), so the
     * button follows the stored user.
     */
    @Subscriber(tag = "login_refresh")
    public void login(String event) {
        // Re-reads UserManager instead of using the event string, so the label always matches the
        // stored user.
        isLogin = UserManager.getInstance().isLogin();
        loginOut.setText(isLogin ? "退出" : "登录");
    }
}
