package com.meldanix.bus.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ui.MainActivity;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** What the Mine tests do on the app's screens: open, click, type, read. */
final class Screens {
    private Screens() {
    }

    /** Opens the bottom tab at index (2 is Custom, 3 is Mine). */
    static MainActivity tab(MainActivity main, int index) {
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(index).performClick();
        AppRunner.idle(200);
        return main;
    }

    /** Starts the app from its launcher and opens the Mine tab. */
    static MainActivity mineTab() {
        return tab(AppRunner.startMain(), 3);
    }

    /** Clicks the view and lets the screen (and any server answer) settle. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.idle(600);
    }

    /** Clicks the view and returns the screen it opened, which must be of the given type. */
    static <T extends Activity> T open(Activity a, int id, Class<T> type) {
        click(a, id);
        Activity next = AppRunner.follow(a);
        assertTrue(type.getSimpleName() + " expected, got " + next, type.isInstance(next));
        return type.cast(next);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return text(a, R.id.head_title);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the dialog's list that shows the text. */
    static void choose(MaterialDialog dialog, String item) {
        ViewGroup list = dialog.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.texts(row).contains(item)) {
                row.performClick();
                AppRunner.idle(600);
                return;
            }
        }
        throw new AssertionError(item + " not in " + dialog.getItems());
    }

    /** The side of the (circle-cut) avatar bitmap that Glide put on the Mine tab, or -1. */
    static int avatarSide(Activity main) {
        android.graphics.drawable.Drawable d = ((ImageView) main.findViewById(R.id.mine_icon)).getDrawable();
        if (d instanceof android.graphics.drawable.TransitionDrawable) {
            d = ((android.graphics.drawable.TransitionDrawable) d).getDrawable(1);
        }
        d = d.getCurrent();
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap().getWidth() : -1;
    }
}
