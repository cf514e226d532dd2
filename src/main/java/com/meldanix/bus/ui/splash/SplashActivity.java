/*
 * Shows the splash layout for one second and then closes itself. It opens the guide screen on a
 * first launch and the main screen otherwise, choosing from a stored preference flag.
 */
package com.meldanix.bus.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.SPUtils;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void configView() {

    }

    @Override
    public void requestData() {
        // A Handler built without arguments posts to the calling thread's looper, so jump runs on
        // that thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jump();
            }
        },1000);
    }

    /**
     * 首次启动跳转到引导页，否则跳转到首页
     */
    public void jump() {
        // The default is true, so a missing key counts as a first launch.
        boolean isFirst = SPUtils.getBoolean("first",true);
        if(isFirst){
            Intent intent = new Intent(this,GuideActivity.class);
            startActivity(intent);
        }else {
            LaunchUtils.launchMain(mContext);
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
