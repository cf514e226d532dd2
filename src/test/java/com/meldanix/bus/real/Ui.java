package com.meldanix.bus.real;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldanix.bus.AppRunner;

import java.util.ArrayList;
import java.util.List;

/** Small steps the real-time tests share: open a screen by a click, reach a list row, read a text. */
final class Ui {
    private Ui() {
    }

    /**
     * Clicks the view {@code id} of {@code on}, lets the app run, and starts the screen it opened. The
     * click comes a frame after the last one, as a user's does (ButterKnife drops clicks within a frame).
     */
    static Activity open(Activity on, int id) {
        AppRunner.idle(0);
        on.findViewById(id).performClick();
        AppRunner.idle(300);
        return AppRunner.follow(on);
    }

    /** Taps the item at {@code position} of a ListView or GridView. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Activity on, int id) {
        return text(on.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    /** The text of view {@code id} in every row of the list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(AppRunner.row(list, i), id));
        return out;
    }
}
