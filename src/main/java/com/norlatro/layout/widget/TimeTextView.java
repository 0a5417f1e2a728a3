package com.norlatro.layout.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The get-code button's countdown: starRun() shows the seconds left (60 down to 1) and keeps the
 * button disabled; at the end, or on stopRun(), its own text comes back and it is enabled again.
 */
public class TimeTextView extends TextView {

    private static final int SECONDS = 60;

    private CountDownTimer timer;
    private CharSequence idleText;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void starRun() {
        if (timer != null) {
            return;
        }
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                stopRun();
            }
        };
        setText(SECONDS + "s");
        timer.start();
    }

    public void stopRun() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        setText(idleText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRun();
    }
}
