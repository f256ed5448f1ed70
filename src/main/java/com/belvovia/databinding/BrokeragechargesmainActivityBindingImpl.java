/*
 * Builds the concrete binding for brokeragechargesmain_activity. mapBindings fills nineteen slots
 * from the view tree, and the constructor casts eighteen of them into the superclass's fields and
 * keeps slot 0 as the root. The static id table decides each view's slot and is shared by all
 * instances. With no variables or observed fields, the binding cycle is only a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class BrokeragechargesmainActivityBindingImpl extends BrokeragechargesmainActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are numbered in the order put here; each number must be below the slot count of 19
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 18.
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.zhanghu, 2);
        sViewsWithIds.put(R.id.mainview, 3);
        sViewsWithIds.put(R.id.zong, 4);
        sViewsWithIds.put(R.id.yijie, 5);
        sViewsWithIds.put(R.id.yijie1, 6);
        sViewsWithIds.put(R.id.daijie, 7);
        sViewsWithIds.put(R.id.daijie1, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.allbroimg, 10);
        sViewsWithIds.put(R.id.allbrotxt, 11);
        sViewsWithIds.put(R.id.allpronum, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.waitbroimg, 14);
        sViewsWithIds.put(R.id.waitbrotxt, 15);
        sViewsWithIds.put(R.id.view3, 16);
        sViewsWithIds.put(R.id.overbroimg, 17);
        sViewsWithIds.put(R.id.overbrotxt, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public BrokeragechargesmainActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root plus the 18 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private BrokeragechargesmainActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's field order. allbroimg, first, takes bindings[10]
        // (R.id.allbroimg); imgBack, sixth, takes bindings[1]; mainview takes bindings[3] cast to
        // HeaderViewPager. A slot number that disagrees with the table puts the wrong view in a
        // field or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.belvovia.view.HeaderViewPager) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is the root itself, filled by mapBindings rather than by the id table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the view can be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This uses the same lock as invalidateAll and executeBindings, so a read of the long
        // never sees a half-done flag change.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no id is matched and the value is not kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the pending flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
