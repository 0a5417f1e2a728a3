/*
 * Runs a frame loop while attached: each step moves the horizontal scroll by the speed and wraps
 * around once the text has passed an edge. Attaching starts the loop and detaching stops it.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line marquee: the text moves by the set speed (pixels per frame; negative moves left)
 * and starts again from the other side once it has left the view.
 */
public class ScrollTextView extends TextView {

    private static final long FRAME_MS = 16;

    private int speed = -2;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            float textWidth = getPaint().measureText(getText().toString());
            // Scroll x grows as the content moves left, so subtracting a negative speed moves the
            // text left; at speed -2, x goes 0, 2, 4 on successive frames.
            int x = getScrollX() - speed;
            // Moving left, once x passes the text width the text is fully off the left side, so x
            // jumps to minus the view width and the text re-enters from the right; moving right
            // mirrors this.
            if (speed < 0 && x > textWidth) {
                x = -getWidth();
            } else if (speed > 0 && x < -getWidth()) {
                x = (int) textWidth;
            }
            scrollTo(x, 0);
            postDelayed(this, FRAME_MS);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Removing first stops a reattach from running two loops at double speed.
        removeCallbacks(step);
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
