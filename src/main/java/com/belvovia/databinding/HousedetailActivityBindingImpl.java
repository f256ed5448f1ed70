/*
 * Implements the housedetail_activity binding for a layout with no variables and no bound
 * expressions. The static table maps each view id to a slot, mapBindings walks the root and fills
 * an 11-element array by that table, and the private constructor passes each slot to the base
 * class and keeps slot 0 as the root. After that, mDirtyFlags is the only state: invalidateAll
 * sets it and asks for a rebind, hasPendingBindings reads it, and executeBindings clears it, all
 * under the lock on this.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class HousedetailActivityBindingImpl extends HousedetailActivityBinding  {

    /**
     * Null, so no included layout gets a binding slot of its own.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 10.
        sViewsWithIds.put(R.id.top_view_back, 1);
        sViewsWithIds.put(R.id.top_view_text, 2);
        sViewsWithIds.put(R.id.mainview, 3);
        sViewsWithIds.put(R.id.bmapView, 4);
        sViewsWithIds.put(R.id.realtyName, 5);
        sViewsWithIds.put(R.id.address, 6);
        sViewsWithIds.put(R.id.natives, 7);
        sViewsWithIds.put(R.id.horizontal, 8);
        sViewsWithIds.put(R.id.kong, 9);
        sViewsWithIds.put(R.id.list, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the single bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public HousedetailActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the 10 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HousedetailActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument takes the slot that sViewsWithIds gave its id. For example, address was
        // put at 6, so bindings[6] goes first, matching the first view parameter of the base
        // constructor. A count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.baidu.mapapi.map.MapView) bindings[4]
            , (com.belvovia.view.HorizontalListView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.external.maxwin.view.XListView) bindings[10]
            , (com.belvovia.view.HeaderViewPager) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view; invalidateAll then marks the dirty bit and
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings and does not run it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
