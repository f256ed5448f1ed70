/*
 * A bottom dialog offering take-photo, gallery and cancel, plus an optional extra button set up
 * through addOther. Take and gallery taps go to the OnDialogItemClickListener from
 * setOnDialogItemClickListener, and cancel dismisses. onCreateView reads the addOther values once,
 * so addOther must be called before the dialog's view is created.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.belvovia.R;

public class ChoosePhotoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * When null, take and gallery taps do nothing.
     */
    private OnDialogItemClickListener listener;
    private String otherName;
    private View.OnClickListener otherlistener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.dialog_bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.dialog_choose_photo,
                container, false);

        LayoutParams lp = new LayoutParams();
        Dialog dialog = getDialog();
        // Copies the window's attributes and overrides width, height and gravity so the dialog
        // fills the width at the bottom.
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        rootView.findViewById(R.id.dialog_choose_photo_take).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_choose_photo_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_choose_photo_cancel).setOnClickListener(this);

        // Only a non-null listener from addOther adds the extra button; the gallery button's
        // background is changed and a second view shown along with it.
        if (otherlistener != null) {

            rootView.findViewById(R.id.dialog_choose_photo_gallery).setBackgroundResource(R.drawable.btn_white2_simple);
            rootView.findViewById(R.id.dialog_choose_photo_secondview).setVisibility(View.VISIBLE);

            TextView otherView = (TextView) rootView.findViewById(R.id.dialog_choose_photo_other);
            otherView.setText(otherName);
            // The extra button gets the caller's own listener, so its taps do not pass through
            // onClick and do not dismiss the dialog.
            otherView.setOnClickListener(otherlistener);

            otherView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Take and gallery leave the dialog open; only cancel, or any other view routed here,
        // dismisses it.
        switch (v.getId()) {
            case R.id.dialog_choose_photo_cancel:
                dismiss();
                break;
            case R.id.dialog_choose_photo_gallery:
                if (listener == null) {
                    return;
                }
                listener.onGallery();
                break;
            case R.id.dialog_choose_photo_take:
                if (listener == null) {
                    return;
                }
                listener.onTake();
                break;
            default:
                dismiss();
                break;
        }
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogItemClickListener {

        public void onTake();

        public void onGallery();
    }

    /**
     * A call made after the view is created has no effect on the shown dialog.
     */
    public void addOther(String name, View.OnClickListener listener) {
        this.otherlistener = listener;
        this.otherName = name;
    }
}
