/*
 * Exposes the ten views of comment_detail_list_activity as public final fields and gives static
 * inflate and bind entry points that return this type. A subclass passes the views to the
 * protected constructor, which stores them in field order once the base class is set up. Overloads
 * without a component forward DataBindingUtil's default component to the deprecated ones. Those
 * hand R.layout.comment_detail_list_activity to the base class and cast the result.
 */
package com.belvovia.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;

/**
 * Typed holder for comment_detail_list_activity: the top bar, the question head (icon, name, time,
 * text, count, delete and reply buttons) and the answer list. The layout declares no variables.
 */
public abstract class CommentDetailListActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Fields are alphabetical, matching the constructor's parameter order; a subclass must pass
     * views in that order.
     */
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.TextView callback;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    public final android.widget.TextView delete;
    @NonNull
    public final android.widget.ImageView idIcon;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView q;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView topViewText;
    /**
     * This field is typed as the list class from its own package rather than ListView, so calls
     * specific to that class need no cast.
     */
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected CommentDetailListActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView back, android.widget.TextView callback, android.widget.TextView count, android.widget.TextView delete, android.widget.ImageView idIcon, android.widget.TextView name, android.widget.TextView q, android.widget.TextView time, android.widget.TextView topViewText, com.external.maxwin.view.XListView xlistview) {
        // The base class is set up first, then the ten assignments in parameter order; the fields
        // are unset until super returns.
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.callback = callback;
        this.count = count;
        this.delete = delete;
        this.idIcon = idIcon;
        this.name = name;
        this.q = q;
        this.time = time;
        this.topViewText = topViewText;
        this.xlistview = xlistview;
    }

    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the tree is added under root; with false, root only supplies
        // layout parameters and the view is returned detached.
        return (CommentDetailListActivityBinding)android.databinding.ViewDataBinding.<CommentDetailListActivityBinding>inflateInternal(inflater, R.layout.comment_detail_list_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent: the view is returned unattached and without parent layout parameters.
        return (CommentDetailListActivityBinding)android.databinding.ViewDataBinding.<CommentDetailListActivityBinding>inflateInternal(inflater, R.layout.comment_detail_list_activity, null, false, bindingComponent);
    }
    public static CommentDetailListActivityBinding bind(@NonNull View view) {
        // Wraps a view that already exists, using DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CommentDetailListActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from comment_detail_list_activity.
        return (CommentDetailListActivityBinding)bind(bindingComponent, view, R.layout.comment_detail_list_activity);
    }
}
