/*
 * The concrete binding for allbrokeragecharges_fragment. Its static id table sends the indicator
 * to slot 1 and the pager to slot 2, mapBindings fills those slots from the view tree, and the
 * constructor passes them to the parent. No variables or observed fields exist, so the only state
 * is the dirty flag that hasPendingBindings reports.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class AllbrokeragechargesFragmentBindingImpl extends AllbrokeragechargesFragmentBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_viewPageIndicator, 1);
        // Slot 0 is the root LinearLayout, so mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.id_viewpager, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor finishes.
     */
    private long mDirtyFlags = -1L;

    public AllbrokeragechargesFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AllbrokeragechargesFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to ViewPageIndicatorb and slot 2 to ViewPager, matching the parent's
        // parameter order.
        super(bindingComponent, root, 0
            , (com.belvovia.view.ViewPageIndicatorb) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, where a later bind call looks for it.
        setRootTag(root);
        // Sets the single dirty bit and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so both the initial -1 and 0x1 return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so no field change ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only takes and clears the flags and sets no view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
