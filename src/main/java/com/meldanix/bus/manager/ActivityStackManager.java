package com.meldanix.bus.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Live activities in creation order; BusApplication adds and removes them from the lifecycle
 * callbacks. The last one is the top.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null while no activity is alive.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every live instance of cls. They leave the list when they are destroyed.
     */
    public void killActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app by finishing every live activity.
     */
    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
