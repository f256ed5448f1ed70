/*
 * Shows a full-screen popup inflated from one layout and forwards each click on its three text
 * views and its ly_ff view to a single listener. The constructor inflates the view, configures the
 * window, then wires clicks, and this order matters because both later steps dereference the
 * inflated view. Callers tell the clicked view apart by its id, may relabel views through
 * setViewContext, and can dim the host activity with setBackgroundAlpha.
 */
package com.veltetia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.R;

public class CustomPopupWindow extends PopupWindow implements
        View.OnClickListener {

    private View mPopView;

    private TextView btnTakePhoto, btnSelect, btnCancel;


    /**
     * Kept so setBackgroundAlpha can reach the host window; that cast requires the popup to be
     * built with an Activity context, or it throws ClassCastException.
     */
    private Context context;


    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        init(context);
        setPopupWindow();

        btnTakePhoto.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        mPopView.findViewById(R.id.ly_ff).setOnClickListener(this);
    }

    private void init(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the
        // window size comes from setPopupWindow instead.
        mPopView = LayoutInflater.from(context).inflate(
                R.layout.my_dilong, null);

        btnTakePhoto = (TextView) mPopView.findViewById(R.id.text_forgive_psw);
        btnSelect = (TextView) mPopView.findViewById(R.id.text_number_shenshu);
        btnCancel = (TextView) mPopView.findViewById(R.id.text_canlce);


    }


    public View getView(int id) {
        return mPopView.findViewById(id);
    }

    /**
     * 设置控件文字
     *
     * @param id
     * @param content
     */
    public void setViewContext(int id, String content) {
        TextView name = (TextView) mPopView.findViewById(id);
        name.setText(content);
    }

    /**
     * 设置控件文字和颜色
     *
     * @param id
     * @param content
     * @param colorId
     */
    public void setViewContext(int id, String content, int colorId) {
        TextView name = (TextView) mPopView.findViewById(id);
        name.setText(content);
        name.setTextColor(colorId);
    }


    /**
     * 设置屏幕的透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, e.g. 0.5f makes it half transparent and
        // 1.0f restores full opacity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(100);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
    }


    private OnItemClickListener mListener;

    public static interface OnItemClickListener {
        public void setOnItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving before setOnItemClickListener is called are dropped rather than queued.
        if (mListener != null) {
            mListener.setOnItemClick(view);
        }
    }
}
