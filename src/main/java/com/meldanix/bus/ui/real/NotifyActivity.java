/*
 * Message center with three categories: system notices, order messages and interaction messages.
 * Each category shows an unread badge filled from counts passed in the Intent. Clicking a category
 * hides its badge and, if its count is non-zero, posts an EventBus event under a category-specific
 * tag. It then opens the notification list with type 2 for notices, 0 for orders and 1 for
 * interactions. The types match the titles NotifyListActivity picks for them.
 */
package com.meldanix.bus.ui.real;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.UnreadNotifyInfo;
import com.meldanix.bus.utils.LaunchUtils;

import org.simple.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class NotifyActivity extends HeadActivity {
    @BindView(R.id.notice_img)
    ImageView noticeImg;
    @BindView(R.id.order_img)
    ImageView orderImg;
    @BindView(R.id.interact_img)
    ImageView interactImg;
    /**
     * Read-only after configView; the counts are never lowered here, so revisiting a category
     * posts its event again.
     */
    private UnreadNotifyInfo unReadInfo;
    private Badge noticeBadge;
    private Badge orderBadge;
    private Badge interactBadge;

    @Override
    public int getLayoutId() {
        return R.layout.notify_activity;
    }

    @Override
    public void initData() {
        unReadInfo = (UnreadNotifyInfo) getIntent().getSerializableExtra("unread_info");
    }

    @Override
    public void configView() {
        setTitle("消息");
        // Without the extra, every count starts at zero so that badge setup and the click checks
        // never dereference null.
        if (unReadInfo == null) {
            unReadInfo = new UnreadNotifyInfo();
            unReadInfo.count = 0;
            unReadInfo.orderCount = 0;
            unReadInfo.interactCount = 0;
            unReadInfo.noticeCount = 0;
        }
        // Only the notice badge sets an explicit top-end gravity; the other two keep the badge
        // view's default placement.
        noticeBadge = new QBadgeView(mContext).bindTarget(noticeImg)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeTextColor(Color.WHITE)
                .setBadgeGravity(Gravity.TOP | Gravity.END)
                .setBadgeNumber(unReadInfo.noticeCount);
        orderBadge = new QBadgeView(mContext).bindTarget(orderImg)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeTextColor(Color.WHITE)
                .setBadgeNumber(unReadInfo.orderCount);
        interactBadge = new QBadgeView(mContext).bindTarget(interactImg)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeTextColor(Color.WHITE)
                .setBadgeNumber(unReadInfo.interactCount);
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.notice_layout, R.id.order_layout, R.id.interact_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notice_layout:
                noticeBadge.hide(true);
                if (unReadInfo.noticeCount != 0) {
                    EventBus.getDefault().post(unReadInfo.noticeCount, "notify_notice_readed_count");
                }
                LaunchUtils.launchNotifyList(mContext, 2);
                break;
            case R.id.order_layout:
                if (unReadInfo.orderCount != 0) {
                    // The order event carries 0 under its own tag, while the other two categories
                    // post their counts.
                    EventBus.getDefault().post(0, "notify_readed_count");
                }
                orderBadge.hide(true);
                LaunchUtils.launchNotifyList(mContext, 0);
                break;
            case R.id.interact_layout:
                if (unReadInfo.interactCount != 0) {
                    EventBus.getDefault().post(unReadInfo.interactCount, "notify_interact_readed_count");
                }
                interactBadge.hide(true);
                LaunchUtils.launchNotifyList(mContext, 1);
                break;
        }
    }
}
