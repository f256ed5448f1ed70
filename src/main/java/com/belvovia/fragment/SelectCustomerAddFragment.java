/*
 * Shows a dialog pinned to the bottom of the screen with two add options and a cancel button.
 * Choosing an option dismisses the dialog and then passes the clicked view's id to the listener
 * given to setListener, so the caller tells the options apart by comparing that id with
 * R.id.addFromPhone and R.id.addDirect. Without a listener the options only dismiss, and cancel
 * never calls the listener.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvovia.R;

public class SelectCustomerAddFragment extends DialogFragment {
    private TextView btnAddFromPhone;
    private TextView btnAddDirect;
    private TextView btnCancel;
    private OnSelectChangeListener mOnSelectChangeListener;

    public static SelectCustomerAddFragment newInstance() {
        return new SelectCustomerAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // setStyle has to run before the dialog is created, which is why it is called in onCreate
       // rather than in onCreateView.
       setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_bottom);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.customer_select_add_dialog, container, false);

        // Copies the window's current attributes and overrides only size and gravity, so the
        // dialog spans the full width, wraps its content height and sits at the bottom.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        Window w = getDialog().getWindow();
        wl.copyFrom(w.getAttributes());
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        w.setAttributes(wl);


        btnAddFromPhone = (TextView) v.findViewById(R.id.addFromPhone);
        btnAddFromPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first; the listener then receives the id of this
                // option's view.
                dismiss();
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.OnSelect(btnAddFromPhone.getId());
                }
            }
        });
        btnAddDirect = (TextView) v.findViewById(R.id.addDirect);
        btnAddDirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.OnSelect(btnAddDirect.getId());
                }
            }
        });
        btnCancel = (TextView) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    public void setListener(OnSelectChangeListener mOnSelectChangeListener) {
        this.mOnSelectChangeListener = mOnSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        public void OnSelect(int id);
    }
}
