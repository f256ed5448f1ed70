package com.belvovia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees of a window on the phone: where each view lies, the controls that are 0 px,
 * off the screen, covered by another view or shown without a word or picture, and taps that land
 * where a finger does.
 */
public final class Screens {

    private Screens() {
    }

    /** A view's place in its window. */
    public static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    /** Every shown view with its class, id, place and text, indented by depth. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName()).append(name(v)).append(' ').append(place(v).toShortString());
        if (v.isClickable()) {
            sb.append(" clickable");
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Saves a picture of the window to target/screens/NAME.png. */
    public static void picture(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean scrollsAcross(Object p) {
        String n = p.getClass().getName();
        // the app's ViewPageIndicator scrolls its tab strip with the pager
        return p instanceof HorizontalScrollView || p instanceof com.belvovia.view.ViewPageIndicator || n.contains("ViewPager") || n.contains("ViewFlow")
                || n.contains("Gallery") || n.contains("Banner")
                || n.contains("RecyclerView") && ((View) p).canScrollHorizontally(1) | ((View) p).canScrollHorizontally(-1);
    }

    private static boolean scrollsDown(Object p) {
        String n = p.getClass().getName();
        return p instanceof ScrollView || p instanceof AbsListView || n.contains("ScrollView")
                || n.contains("RecyclerView") && !scrollsAcross(p);
    }

    /**
     * Whether the view stands wholly inside the screen and inside each parent that clips it, along
     * each way that nothing around it scrolls or pages.
     */
    private static boolean inSight(View v, Rect screen) {
        Rect at = place(v);
        boolean down = false;
        boolean across = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            down |= scrollsDown(p);
            across |= scrollsAcross(p);
            Rect clip = place((View) p);
            if (!across && (at.left < clip.left || at.right > clip.right)
                    || !down && (at.top < clip.top || at.bottom > clip.bottom)) {
                return false;
            }
        }
        return across || at.left >= screen.left && at.right <= screen.right;
    }

    /** The nearest part around the view that scrolls or pages, or null. */
    private static View scroller(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (scrollsDown(p) || scrollsAcross(p)) {
                return (View) p;
            }
        }
        return null;
    }

    /** Whether the middle of the view is in sight now, inside the screen and every parent. */
    private static boolean middleShown(View v, Rect screen) {
        Rect at = place(v);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (!place((View) p).contains(at.centerX(), at.centerY())) {
                return false;
            }
        }
        return screen.contains(at.centerX(), at.centerY());
    }

    /** Whether code set the view, or the part of it that is 0 px, to 0 px on purpose (a pulled header). */
    private static boolean collapsedOnPurpose(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getWidth() != 0 && p.getHeight() != 0) {
                return false;
            }
            ViewGroup.LayoutParams lp = p.getLayoutParams();
            boolean weighted = lp instanceof android.widget.LinearLayout.LayoutParams
                    && ((android.widget.LinearLayout.LayoutParams) lp).weight > 0;
            if (lp != null && !weighted && (p.getHeight() == 0 && lp.height == 0 || p.getWidth() == 0 && lp.width == 0)) {
                return true;
            }
        }
        return false;
    }

    /** What a tap at (x, y) of the window reaches: the view that takes the touch, or null. */
    public static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !place(v).contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() || v instanceof AbsListView ? v : null;
    }

    private static boolean within(View v, View ancestor) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && (((TextView) v).getText().toString().trim().length() > 0
                || v instanceof android.widget.EditText && ((TextView) v).getHint() != null)) {
            return true;
        }
        if (v instanceof TextView) {
            for (Drawable d : ((TextView) v).getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        Drawable bg = v.getBackground();
        if (bg != null && !(bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 0)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return !(v instanceof TextView || v instanceof ImageView || v instanceof ViewGroup);
    }

    /** The colour behind a view's text: its own or its nearest ancestor's plain colour, or 0 when none is plain. */
    private static int behind(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable bg = p.getBackground();
            if (bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 255) {
                return ((ColorDrawable) bg).getColor();
            }
            if (bg != null) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The faults a user meets in the window under root: a control, text or picture that is 0 px,
     * off the screen, covered so that a tap misses it, a control with neither word nor picture,
     * and text in the colour behind it. Views in lists, pagers and scrolling parts are checked
     * where they lie, not for being out of sight.
     */
    public static List<String> faults(View root) {
        List<String> found = new ArrayList<>();
        Rect screen = place(root);
        faults(root, root, screen, found);
        return found;
    }

    private static void faults(View root, View v, Rect screen, List<String> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = v.isClickable() && v.hasOnClickListeners();
        boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
        boolean picture = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        boolean list = v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0;
        Rect at = place(v);
        String what = v.getClass().getSimpleName() + name(v) + (text ? " \"" + ((TextView) v).getText() + "\"" : "")
                + " " + at.toShortString();
        if (control || text || picture || list) {
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                if (!collapsedOnPurpose(v)) {
                    found.add("0 px: " + what);
                }
            } else if (!inSight(v, screen)) {
                found.add("off the screen: " + what);
            } else if (control && middleShown(v, screen)) {
                View h = hit(root, at.centerX(), at.centerY());
                // what floats over a scrolling part (a button, a dropdown) the user scrolls from under
                View scroller = scroller(v);
                if ((h == null || !within(h, v)) && (scroller == null || h != null && within(h, scroller))) {
                    found.add("covered by " + (h == null ? "nothing that takes a tap" : h.getClass().getSimpleName() + name(h))
                            + ": " + what);
                }
            }
            if (control && !showsSomething(v)) {
                found.add("no word or picture: " + what);
            }
            if (text && ((TextView) v).getCurrentTextColor() == behind(v) && behind(v) != 0) {
                found.add("text in the colour behind it: " + what);
            }
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView && v.getWidth() == 0)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                faults(root, ((ViewGroup) v).getChildAt(i), screen, found);
            }
        }
    }

    /** Scrolls what holds the view until the view is in sight, as a user's finger does. */
    public static void scrollTo(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    /**
     * Taps the view with a finger at its middle, as the window gets the touch; fails when the view
     * is 0 px, off the screen or covered there.
     */
    public static void tap(View v) {
        View root = v.getRootView();
        Rect at = place(v);
        if (v.getWidth() == 0 || v.getHeight() == 0 || !place(root).contains(at.centerX(), at.centerY())) {
            throw new AssertionError("a finger can't reach " + v.getClass().getSimpleName() + name(v) + " at " + at.toShortString());
        }
        View h = hit(root, at.centerX(), at.centerY());
        if (h == null || !within(h, v) && !within(v, h)) {
            throw new AssertionError("a tap on " + v.getClass().getSimpleName() + name(v) + " reaches "
                    + (h == null ? "nothing" : h.getClass().getSimpleName() + name(h)));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
