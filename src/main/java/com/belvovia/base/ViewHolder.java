/*
 * Inflates one list row and caches its child views by id, so each findViewById runs only once per
 * row. The holder stores itself as the row's tag; get takes it back from a recycled row and
 * updates its position, or else inflates a new row. The setters find their view through getView
 * and return this for chaining. CommonAdapter gets a holder in each getView call and hands it to
 * convert.
 */
package com.belvovia.base;

import android.content.Context;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one list row, found once by id and kept. The setters return the holder, so calls
 * can be chained.
 */
public class ViewHolder {
    /**
     * Cache of child views by id; on a miss the view is looked up in the row and stored, even when
     * the lookup returns null.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    /**
     * Updated on each reuse, so it names the row this holder bound last.
     */
    private int mPosition;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false so that the list view, not the inflater, adds the row to parent.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises a recycled row as having a holder.
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView when it has one, moved to position; else a new row from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof check also turns away rows tagged with some other object; those are not
        // reused, and a fresh row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not in the layout gives null, which is cached and returned, so the setters
        // would then throw NullPointerException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public LinearLayout getLinearLayoutView(int viewId) {
        return getView(viewId);
    }

    /** The ImageView with that id. */
    public ImageView setImage(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Size in sp. */
    public ViewHolder setTextSize(int viewId, float size) {
        TextView view = getView(viewId);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackRoundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        view.addTextChangedListener(watcher);
        return this;
    }

    public ViewHolder onEditorActionListener(int viewId, TextView.OnEditorActionListener listener) {
        TextView view = getView(viewId);
        view.setOnEditorActionListener(listener);
        return this;
    }
}
