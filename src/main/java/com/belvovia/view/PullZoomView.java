/*
 * Turns downward drags at the top of the scroll into header growth. Both touch methods record
 * where the finger went down. onTouchEvent sets the header's layout height from the drag and
 * consumes those moves, and on release springBack animates the height back. The header is found
 * lazily and cached, and its starting height is captured on the first pull; start() drops both so
 * they are taken again. onScrollChanged uses the same header for parallax and for splitting scroll
 * reports between header and content.
 */
package com.belvovia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header, the first view inside its content, stretches when the page is pulled
 * down at the top and springs back when let go. The header grows by the pull divided by the
 * sensitivity (1.5 unless set), up to maxheight pixels when that is set; the spring back takes
 * the zoom time. With parallax on, the header moves up at half the scrolling speed. The
 * OnScrollListener hears every scroll, and whether it moved the header or the content below it;
 * the OnPullZoomListener hears the header's height while pulled and the end of each spring back.
 */
public class PullZoomView extends ScrollView {
    /** Most the header may be stretched to, in pixels; 0 for no limit. */
    public int maxheight = 0;

    private boolean parallax = true;
    private boolean zoomEnable = true;
    private float sensitive = 1.5f;
    private long zoomTime = 500;
    private OnScrollListener onScrollListener;
    private OnPullZoomListener onPullZoomListener;

    private View header;
    /**
     * -1 until the first pull captures the header's measured height. Later pulls and every spring
     * back reuse it until start() resets it.
     */
    private int originHeight = -1;
    /** The header's layout height before the first pull (may be wrap_content). */
    private int originParamHeight = 0;
    /**
     * -1 means no down position is known, so the next move takes its own position as the start.
     */
    private float downY = -1;
    /**
     * True from the first move that stretches the header until the finger lifts. While true, moves
     * are still consumed even if the finger goes back above its start.
     */
    private boolean zooming = false;
    private ValueAnimator springBack;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onHeaderScroll(int currentY, int maxY);

        void onContentScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnPullZoomListener {
        void onPullZoom(int originHeight, int currentHeight);

        void onZoomFinish();
    }

    public void setIsParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setIsZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void setSensitive(float sensitive) {
        // A zero or negative divisor is replaced by 1, where the header grows one pixel for each
        // pixel pulled.
        this.sensitive = sensitive <= 0 ? 1f : sensitive;
    }

    public void setZoomTime(int zoomTime) {
        // Negative times become 0, which makes the spring back jump straight to the original
        // height.
        this.zoomTime = Math.max(0, zoomTime);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    /**
     * Takes the header afresh from the content and puts it back to its own height, as when the
     * page is shown again.
     */
    public void start() {
        if (springBack != null) {
            springBack.cancel();
        }
        // Restores the layout height the header had before its first pull, which may be
        // wrap_content, before the header is forgotten.
        if (header != null && originHeight >= 0) {
            setHeaderHeight(originParamHeight);
        }
        header = null;
        originHeight = -1;
        zooming = false;
        findHeader();
    }

    private View findHeader() {
        if (header == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                header = content.getChildAt(0);
            }
        }
        return header;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View h = findHeader();
        int headerHeight = h == null ? 0 : h.getHeight();
        // For a header 400 px high scrolled by 100, it moves down 50, so on screen it rises at
        // half speed. Past 400 it keeps its last offset.
        if (h != null && parallax && t <= headerHeight) {
            h.setTranslationY(t / 2f);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
            if (t <= headerHeight) {
                onScrollListener.onHeaderScroll(t, headerHeight);
            } else {
                // Content offsets are measured from the header's bottom: scrolled 500 under a 400
                // px header reports 100.
                onScrollListener.onContentScroll(l, t - headerHeight, oldl, oldt - headerHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A child may take the down event, so it is recorded here too. Otherwise onTouchEvent
            // would not see where the drag began.
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zoomEnable || findHeader() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (downY < 0) {
                    downY = ev.getY();
                }
                float pull = ev.getY() - downY;
                // Zooming happens only at the very top. A downward pull starts it, and once
                // zooming, every move is handled here, so the header follows the finger both ways.
                if (getScrollY() == 0 && (pull > 0 || zooming)) {
                    if (!zooming) {
                        zooming = true;
                        // A new pull during a spring back stops it, so the animation and the
                        // finger don't both set the height.
                        if (springBack != null) {
                            springBack.cancel();
                        }
                        if (originHeight < 0) {
                            originHeight = header.getHeight();
                            originParamHeight = header.getLayoutParams() == null
                                    ? originHeight : header.getLayoutParams().height;
                        }
                    }
                    // Origin 400, pull 300 and sensitivity 1.5 give 600; with maxheight 500 it
                    // stops at 500. A maxheight below the origin caps at the origin, so the header
                    // never shrinks.
                    int height = originHeight + (int) (Math.max(0, pull) / sensitive);
                    if (maxheight > 0) {
                        height = Math.min(height, Math.max(originHeight, maxheight));
                    }
                    setHeaderHeight(height);
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoom(originHeight, height);
                    }
                    // Consuming the move keeps ScrollView from scrolling the content during the
                    // stretch.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Starts from the height the last move set and ends at the captured pixel height, so
        // afterwards the header keeps a fixed pixel height even if it was wrap_content.
        final int from = header.getLayoutParams() == null ? originHeight : header.getLayoutParams().height;
        springBack = ValueAnimator.ofInt(from, originHeight);
        springBack.setDuration(zoomTime);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (header != null) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            }
        });
        springBack.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too. This flag keeps onZoomFinish
            // for spring backs that ran to the end.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && onPullZoomListener != null) {
                    onPullZoomListener.onZoomFinish();
                }
            }
        });
        springBack.start();
    }
}
