/*
 * Declares typed fields for the views of commentcallback_activity and the static factories that
 * produce them. The inflate overloads all end in ViewDataBinding.inflateInternal with this
 * layout's id, and the bind overloads hand an existing view to the library. In both cases the
 * caller receives the concrete subclass the library's mapper chooses for the layout. The
 * constructor only stores the views it is given; the subclass decides which view fills each field.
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
 * Typed holder for commentcallback_activity: the top bar, the question, the reply input with its
 * counter and the send button. The layout declares no variables.
 */
public abstract class CommentcallbackActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Each view field is final and assigned exactly once in the constructor, so a reference never
     * points at another view for the life of this binding.
     */
    @NonNull
    public final android.widget.EditText comment;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    public final android.widget.TextView q;
    @NonNull
    public final android.widget.TextView send;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected CommentcallbackActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.EditText comment, android.widget.TextView count, android.widget.TextView q, android.widget.TextView send, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        // localFieldCount sizes the base class's table of observed fields; the subclass in this
        // package passes 0.
        super(bindingComponent, root, localFieldCount);
        this.comment = comment;
        this.count = count;
        this.q = q;
        this.send = send;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    @NonNull
    public static CommentcallbackActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's current default component on to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommentcallbackActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CommentcallbackActivityBinding)android.databinding.ViewDataBinding.<CommentcallbackActivityBinding>inflateInternal(inflater, R.layout.commentcallback_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommentcallbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommentcallbackActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller gets a detached root, for
        // example to hand to setContentView.
        return (CommentcallbackActivityBinding)android.databinding.ViewDataBinding.<CommentcallbackActivityBinding>inflateInternal(inflater, R.layout.commentcallback_activity, null, false, bindingComponent);
    }
    public static CommentcallbackActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CommentcallbackActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from commentcallback_activity.
        return (CommentcallbackActivityBinding)bind(bindingComponent, view, R.layout.commentcallback_activity);
    }
}
