/*
 * Profile tab that switches between a logged-in summary and a login prompt, and sends taps to the
 * account screens. updateInfo runs once from configView and again for each "login_refresh"
 * event-bus post. It reads the current state from UserManager, not from the event value. Every tap
 * except settings passes a login check before anything launches.
 */
package com.meldanix.bus.ui.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.aop.CheckLoginAspect;
import com.meldanix.bus.base.HeadFragment;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import org.simple.eventbus.Subscriber;

public class MineFragment extends HeadFragment {
    @BindView(R.id.mine_icon)
    ImageView mineIcon;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_phone)
    TextView minePhone;
    @BindView(R.id.mine_info)
    RelativeLayout mineInfo;
    @BindView(R.id.go_login_layout)
    LinearLayout goLogin;
    @BindView(R.id.mine_ticket)
    TextView mineTicket;
    @BindView(R.id.mine_order)
    TextView mineOrder;
    
    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }
    
    @Override
    public void configView() {
        setTitle("我的");
        setLeftVisibility(false);
        // updateInfo ignores its argument, so passing null here has the same effect as any posted
        // string.
        updateInfo(null);
    }
    
    @Override
    public boolean isUseEventBus() {
        return true;
    }
    
    @Subscriber(tag = "login_refresh")
    private void updateInfo(String s) {
        if (UserManager.getInstance().isLogin()) {
            // The user object is read once here, though the first image load below fetches it
            // again from UserManager.
            final UserInfo userInfo = UserManager.getInstance().getUser();
            mineInfo.setVisibility(View.VISIBLE);
            goLogin.setVisibility(View.GONE);
            GlideUtils.displayImage(mContext, mineIcon, UserManager.getInstance().getUser()
                    .headImg, R.mipmap.ic_hp_user);
            // Loads the same avatar a second time, clipped to a circle, with ic_hp_user passed for
            // both drawable arguments.
            GlideUtils.glideLoader(mContext, userInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user,
                    mineIcon, ShapeType.CIRCLE);
            mineName.setText(userInfo.nickName);
            minePhone.setText(userInfo.phone);
        } else {
            // The logged-out branch only swaps visibility; the name and phone texts keep their
            // last values inside the hidden layout.
            mineInfo.setVisibility(View.GONE);
            goLogin.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void requestData() {
    
    }
    
    @CheckLogin
    @OnClick({R.id.mine_info, R.id.go_login_layout, R.id.mine_ticket, R.id
            .mine_order, R.id.mine_collect, R.id.mine_topic, R.id.mine_remind})
    public void onViewClicked(View view) {
        // All seven ids pass through this check first, and nothing launches when it returns false.
        if (!CheckLoginAspect.checkLogin()) return;
        switch (view.getId()) {
            case R.id.mine_info:
                LaunchUtils.launchPersonInfo(mContext);
                break;
            case R.id.go_login_layout:
                LaunchUtils.launchLoginGoMain(mContext);
                break;
            case R.id.mine_ticket:
                LaunchUtils.launchTicketCode(mContext);
                break;
            case R.id.mine_order:
                LaunchUtils.launchMineOrder(mContext);
                break;
            case R.id.mine_collect:
                LaunchUtils.launchCollection(mContext);
                break;
            case R.id.mine_topic:
                LaunchUtils.launchMineChat(mContext);
                break;
            case R.id.mine_remind:
                LaunchUtils.launchRemindList(mContext);
                break;
        }
    }
    
    /**
     * Settings opens without the login check that onViewClicked applies.
     */
    @OnClick(R.id.mine_setting)
    public void settingClick() {
        LaunchUtils.launchSetting(mContext);
    }
}
