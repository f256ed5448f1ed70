/*
 * Wraps a PopupWindow around an inflated layout, either a default one or one passed by id, and
 * sends clicks on its text views to one OnItemClickListener. Each constructor first inflates the
 * layout in init, then applies the window settings in setPopupWindow. It then registers this popup
 * as the click listener on whichever of the five popup_tv_* views the layout contains. The item
 * listener can be set at any time after construction, because onClick reads it only when a click
 * arrives. More views can be looked up with getView or getTextView and sent to the same listener
 * through setTextViewOnCilck.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.R;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These hold the views with ids popup_tv_1 to popup_tv_5. Any of them is null when the
     * inflated layout lacks that id, which is why the constructors check each one before adding
     * the click listener.
     */
    private TextView btnTakePhoto, btnSelect, btnCancel, popup_tv_4, popup_tv_5;
    private OnItemClickListener mListener;
    private Context context;
    private View mPopView;
    private int layout = 0;
    /**
     * Width in pixels, applied once at construction. A later change takes effect only through
     * setPopWidth, which also calls setWidth.
     */
    private int popWidth = 100;
    private int popHeight = LinearLayout.LayoutParams.WRAP_CONTENT;


    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        init(context, 0);
        setPopupWindow();
        if (btnTakePhoto != null) {
            btnTakePhoto.setOnClickListener(this);
        }
        if (btnSelect != null) {
            btnSelect.setOnClickListener(this);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        if (popup_tv_4 != null) {
            popup_tv_4.setOnClickListener(this);
        }
        if (popup_tv_5 != null) {
            popup_tv_5.setOnClickListener(this);
        }
    }

    public CustomPopupWindow(Context context, int layout) {
        super(context);
        this.context = context;
        init(context, layout);
        setPopupWindow();
        if (btnTakePhoto != null) {
            btnTakePhoto.setOnClickListener(this);
        }
        if (btnSelect != null) {
            btnSelect.setOnClickListener(this);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        if (popup_tv_4 != null) {
            popup_tv_4.setOnClickListener(this);
        }
        if (popup_tv_5 != null) {
            popup_tv_5.setOnClickListener(this);
        }
    }


    /**
     * Returns null when no view has this id. The cast fails with ClassCastException when the view
     * found is not a TextView.
     */
    public TextView getTextView(int id) {
        return (TextView) mPopView.findViewById(id);
    }

    public View getView(int id) {
        return mPopView.findViewById(id);
    }

    public void setPopWidth(int width) {
        this.popWidth = width;
        this.setWidth(width);
    }

    public void setPopHeight(int height) {
        this.popHeight = height;
        this.setHeight(height);
    }

    /**
     * Makes one more view report through onClick to the same item listener. The id must exist in
     * the inflated layout, or getTextView returns null and this call throws.
     */
    public void setTextViewOnCilck(int id) {
        getTextView(id).setOnClickListener(this);
    }

    private void init(Context context, int layout) {
        // 0 means the default layout
        layout = layout == 0 ? R.layout.custom_popup_window : layout;
        mPopView = LayoutInflater.from(context).inflate(layout, null);
        btnTakePhoto = (TextView) mPopView.findViewById(R.id.popup_tv_1);
        btnSelect = (TextView) mPopView.findViewById(R.id.popup_tv_2);
        btnCancel = (TextView) mPopView.findViewById(R.id.popup_tv_3);
        popup_tv_4 = (TextView) mPopView.findViewById(R.id.popup_tv_4);
        popup_tv_5 = (TextView) mPopView.findViewById(R.id.popup_tv_5);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(popWidth);
        this.setHeight(popHeight);
        // Focusable and outside touchable, together with a transparent background, let a touch
        // outside the content dismiss the popup while only the inflated view is visible.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Passes on the clicked view itself, so the listener can tell items apart by its id.
        // Clicks are dropped while no listener is set.
        if (mListener != null)
            mListener.setOnItemClick(v);
    }
}
