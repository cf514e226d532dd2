/*
 * Prepares the process before any activity runs: it initialises the preference helper and the API
 * client with the application, and hooks the activity lifecycle into ActivityStackManager. It then
 * starts location and JPush. One Gson instance is shared app-wide through getGson.
 */
package com.meldanix.bus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.utils.SPUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets up what every screen relies on: preferences, the server address, the activity stack,
 * location and push.
 */
public class BusApplication extends Application {
    /**
     * One Gson serves the whole app; Gson instances can be shared across threads.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done in onCreate, which runs before any activity is created.
        SPUtils.init(this);
        Api.init(this);
        // Keeps ActivityStackManager in step with the activities that are alive, in creation order.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity instance is added here, including one recreated after a
                // configuration change; the old instance is removed in onActivityDestroyed.
                ActivityStackManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }
        });
        GDLocationUtil.init(this);
        JPushInterface.init(this);
    }
}
