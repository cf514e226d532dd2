package com.meldanix.bus.ui.splash;

import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.SPUtils;

/**
 * First-run page. Its button records that the guide was seen, so SplashActivity goes straight to
 * the main screen from then on.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void configView() {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put("first", false);
                LaunchUtils.launchMain(mContext);
                finish();
            }
        });
    }

    @Override
    public void requestData() {
    }
}
