package com.meldanix.bus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.splash.GuideActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** Idles until {@code done} holds (server answers take a while on a busy machine), for at most about 12 s. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) idle(100);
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

    /** Opens the bottom tab at {@code index} of MainActivity (1 Transfer, 2 Custom, 3 Mine) and returns its page. */
    public static Fragment tab(MainActivity main, int index) {
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(index).performClick();
        idle(200);
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(index);
    }

    /** The row at {@code position}, scrolled into place and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's texts on screen, of a RecyclerView or a ListView, joined with "|". */
    public static List<String> rows(ViewGroup list) {
        idle(200);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join("|", texts(list.getChildAt(i))));
        return rows;
    }

    /** The user's drag on {@code layout} from height {@code y}, 340 px down ({@code direction} 1) or up (-1). */
    public static void drag(View layout, float y, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + 40 * direction}, {MotionEvent.ACTION_MOVE, y + 340 * direction},
                {MotionEvent.ACTION_UP, y + 340 * direction}};
        for (float[] m : moves) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], x, m[1], 0));
    }

    /** The user's pull down on a refresh layout; tells whether it still spins some 3 s after. */
    public static boolean pullDownStillSpins(View layout) {
        drag(layout, 10, 1);
        try {
            java.lang.reflect.Field refreshing = layout.getClass().getDeclaredField("isRefreshing");
            refreshing.setAccessible(true);
            if (!refreshing.getBoolean(layout)) throw new IllegalStateException("the pull started no refresh");
            for (int i = 0; i < 30 && refreshing.getBoolean(layout); i++) idle(100);
            return refreshing.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the given items of the list dialog that is open, then its positive button if it shows one. */
    public static void choose(int... items) {
        idle(100);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int i : items) row(dialog.getRecyclerView(), i).performClick();
        if (dialog.getActionButton(DialogAction.POSITIVE).isShown()) dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(600);
    }

    /** Taps the time field {@code id} of {@code form} and sets hour:minute through the listener that the screen gave the picker. */
    public static void pickTime(Activity form, int id, int hour, int minute) {
        form.findViewById(id).performClick();
        idle(200);
        TimePickerDialog picker = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("datepickerdialog");
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
        idle(100);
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
