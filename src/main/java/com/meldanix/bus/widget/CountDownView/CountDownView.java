package com.meldanix.bus.widget.CountDownView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that counts down before a code can be sent again. Each second it hands the time
 * left to the TimerListener; at zero it puts back the text it had at start() and calls
 * timerElapsed().
 */
public class CountDownView extends TextView {
    private long mInitialTime;
    private TimerListener mListener;
    private CountDownTimer mTimer;
    private CharSequence mStartText;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialTime(long millis) {
        this.mInitialTime = millis;
    }

    public void setListener(TimerListener listener) {
        this.mListener = listener;
    }

    public boolean isTimerRunning() {
        return mTimer != null;
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mStartText = getText();
        mTimer = new CountDownTimer(mInitialTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onUpdate(CountDownView.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mStartText);
                if (mListener != null) {
                    mListener.timerElapsed();
                }
            }
        }.start();
    }

    /**
     * The timer would otherwise keep calling into a closed screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
