package com.meldanix.bus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.splash.GuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the app from its launcher the way the host does and follows the screens it opens. */
public final class AppRunner {
    private static final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    private AppRunner() {
    }

    /** Destroys the screens that startMain and follow built, newest first, so that none outlives its test. */
    public static void destroyAll() {
        for (int i = built.size() - 1; i >= 0; i--) built.get(i).destroy();
        built.clear();
    }

    /** Lets the main looper run the posted work (and answers that arrive meanwhile) for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Logs the demo account in through the app's Api and UserManager, as LoginActivity does. */
    public static UserInfo loginDemo() {
        try {
            UserInfo user = Api.getInstance().service.login("13800000000", "123456").execute().body().responseData;
            UserManager.getInstance().saveUser(user);
            idle(100);
            return user;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that {@code from} started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            built.add(Robolectric.buildActivity(type, next).setup());
            return built.get(built.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Boots the launcher, SplashActivity, and follows the screens it starts until MainActivity. */
    public static MainActivity startMain() {
        built.add(Robolectric.buildActivity(com.meldanix.bus.ui.splash.SplashActivity.class).setup());
        Activity current = built.get(built.size() - 1).get();
        while (!(current instanceof MainActivity)) {
            idle(1500);
            Activity next = follow(current);
            if (next == null && current instanceof GuideActivity) {
                firstButton(current.getWindow().getDecorView()).performClick();
                next = follow(current);
            }
            if (next == null) throw new IllegalStateException(current.getClass().getSimpleName() + " started no screen");
            current = next;
        }
        idle(500);
        return (MainActivity) current;
    }

    private static Button firstButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = firstButton(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The texts of the text views under {@code view} that are on screen, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
