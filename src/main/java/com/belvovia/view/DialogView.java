package com.belvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvovia.R;

/**
 * Dialog made from a layout of the caller's. Its buttons report to one OnBtnClickListener by
 * number: the view with id confirm reports 0 and the view with id cancel reports 1; any view
 * whose android:tag is a whole number reports that number instead (for example the login
 * button of liquanadminlogin, tagged "1"). The listener decides whether the dialog closes.
 */
public class DialogView extends Dialog {
    private final View contentView;
    private OnBtnClickListener onBtnClickListener;

    public DialogView(Context context, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // The layout draws its own card, corners included.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindButton(contentView.findViewById(R.id.confirm), 0);
        bindButton(contentView.findViewById(R.id.cancel), 1);
        bindTaggedButtons(contentView);
    }

    private void bindTaggedButtons(View view) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            try {
                bindButton(view, Integer.parseInt(((String) tag).trim()));
            } catch (NumberFormatException e) {
                // Not a button number.
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTaggedButtons(group.getChildAt(i));
            }
        }
    }

    private void bindButton(View button, final int number) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onclick(number);
                }
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * The view with this id in the dialog's layout, or null.
     */
    public View getView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Sets the text of the TextView with this id.
     */
    public void setViewContent(int id, String content) {
        View view = contentView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
    }

    /**
     * Fills the list (ListView or GridView) with this id from adapter.
     */
    public void setListData(int id, ListAdapter adapter) {
        View view = contentView.findViewById(id);
        if (view instanceof AbsListView) {
            ((AbsListView) view).setAdapter(adapter);
        }
    }

    public interface OnBtnClickListener {
        void onclick(int position);
    }
}
