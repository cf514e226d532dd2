package com.meldanix.bus.transfer;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.homepage.TransferFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the transfer and map tests share: what a user does on the screens, as the screens join. */
final class Screens {
    private Screens() {
    }

    /** The user has allowed the app to locate the device. */
    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static TransferFragment transfer(MainActivity main) {
        return (TransferFragment) AppRunner.tab(main, 1);
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** Hands the finished child's result to the parent that started it for a result. */
    static void deliver(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRunner.idle(200);
    }

    /** The next screen from opened, passing over the system's permission requests; null when none. */
    static android.content.Intent opened(Activity from) {
        android.content.Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    static void clickRow(RecyclerView list, int position) {
        AppRunner.idle(200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.idle(200);
    }

    /** Types the keyword on the address search that the button opens and taps the tip named name. */
    static void pick(MainActivity main, int button, String keyword, String name) {
        click(transfer(main), button);
        Activity search = AppRunner.follow(main);
        ((EditText) search.findViewById(R.id.search_address)).setText(keyword);
        RecyclerView tips = search.findViewById(R.id.recycler_view);
        clickRow(tips, AppRunner.rows(tips).indexOf(name));
        deliver(main, search);
    }

    static List<String> texts(Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    /** The texts under view that are shown, also those scrolled out of sight, joined with "|". */
    static String shown(View view) {
        if (view instanceof android.widget.TextView && view.isShown()) return ((android.widget.TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = shown(((android.view.ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) texts.add(text);
        }
        return String.join("|", texts);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
