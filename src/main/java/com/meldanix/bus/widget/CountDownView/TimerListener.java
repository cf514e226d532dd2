/*
 * Callback interface receiving a CountDownView with its remaining milliseconds, plus timerElapsed.
 */
package com.meldanix.bus.widget.CountDownView;

public interface TimerListener {
    void onUpdate(CountDownView view, long timeLeftInMilliseconds);

    void timerElapsed();
}
