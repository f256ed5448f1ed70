package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One-line ticker: after startScroll() the text enters from the right edge, runs out at the left
 * and starts again, until the view is detached. One run across the view and the whole text
 * takes the time set with setRndDuration (10 s by default).
 */
public class ScrollTextView extends TextView {
    private Scroller scroller;
    private int rndDuration = 10000;
    private boolean running = false;

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
    }

    /**
     * Duration in milliseconds of one run of the text.
     */
    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }

    /**
     * Starts the text running from the right edge. Before the view has its width, the start waits
     * for the layout.
     */
    public void startScroll() {
        running = true;
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (running && getWidth() > 0) {
                        runOnce();
                    }
                }
            });
            return;
        }
        runOnce();
    }

    private void runOnce() {
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        int textWidth = (int) Math.ceil(getPaint().measureText(getText().toString()));
        int distance = textWidth + getWidth();
        scroller.startScroll(-getWidth(), 0, distance, 0, Math.max(rndDuration, 1));
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (running && scroller != null && scroller.isFinished() && getWidth() > 0) {
            runOnce();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        if (scroller != null) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }
}
