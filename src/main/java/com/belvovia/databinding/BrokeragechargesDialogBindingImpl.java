/*
 * Builds the concrete binding for brokeragecharges_dialog by mapping its view tree into fourteen
 * slots and handing each slot to the matching field of the superclass. The static table links each
 * view id to a slot. The constructor casts slots into the superclass's argument order, keeps the
 * root, tags it and marks everything dirty. Since the layout has no variables or observed fields,
 * a binding pass only clears mDirtyFlags.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class BrokeragechargesDialogBindingImpl extends BrokeragechargesDialogBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The table is shared by every instance and built once when the class loads; mapBindings
        // reads it to place each view with a listed id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 13.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.createDate, 2);
        sViewsWithIds.put(R.id.deal_pro, 3);
        sViewsWithIds.put(R.id.produt_latout, 4);
        sViewsWithIds.put(R.id.product_name, 5);
        sViewsWithIds.put(R.id.deal_date, 6);
        sViewsWithIds.put(R.id.deal_start_time, 7);
        sViewsWithIds.put(R.id.deal_end_time, 8);
        sViewsWithIds.put(R.id.finish_img, 9);
        sViewsWithIds.put(R.id.finish_start_time, 10);
        sViewsWithIds.put(R.id.finish_end_time, 11);
        sViewsWithIds.put(R.id.rest, 12);
        sViewsWithIds.put(R.id.comfirm, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1, all bits set, so a pending pass is reported until executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public BrokeragechargesDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the 13 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BrokeragechargesDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass field order, not slot order: close takes bindings[1],
        // but comfirm, second, takes bindings[13], matching R.id.comfirm put at 13 above. Adding a
        // view means a new slot here, a new put, and a slot count of 15.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This call stays last, after every field and the root tag are in place, because it
        // requests a rebind.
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
