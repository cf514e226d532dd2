package com.meldanix.bus.mine;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** What the Mine tests do on the app's screens: open, click, type, read. */
final class Screens {
    private Screens() {
    }

    /** Starts the app from its launcher and opens the Mine tab. */
    static MainActivity mineTab() {
        MainActivity main = AppRunner.startMain();
        AppRunner.tab(main, 3);
        return main;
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
