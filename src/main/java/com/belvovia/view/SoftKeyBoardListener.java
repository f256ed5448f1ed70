package com.belvovia.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard opens or closes, by watching the visible height of the
 * activity's window: a drop of more than 200 px is the keyboard showing, a rise of as much its
 * hiding. The height passed is the change in pixels.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    int change = visibleHeight - height;
                    visibleHeight = height;
                    if (listener != null) {
                        listener.onKeyBoardShow(change);
                    }
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    int change = height - visibleHeight;
                    visibleHeight = height;
                    if (listener != null) {
                        listener.onKeyBoardHide(change);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShow(int height);

        void onKeyBoardHide(int height);
    }
}
