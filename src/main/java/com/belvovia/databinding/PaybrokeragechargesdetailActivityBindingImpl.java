/*
 * Concrete binding for paybrokeragechargesdetail_activity. The static table gives each of
 * twenty-three view ids a slot from 1 to 23, after the root's slot 0. The public constructor has
 * the library walk the tree once to fill a 24-entry array. The private constructor casts each
 * entry and hands it up in the base class's field order. With no variables or observed fields,
 * construction or invalidateAll sets one bit and schedules a rebind, and the pass clears the bit.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class PaybrokeragechargesdetailActivityBindingImpl extends PaybrokeragechargesdetailActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 23.
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.scollview, 2);
        sViewsWithIds.put(R.id.brand, 3);
        sViewsWithIds.put(R.id.yingjie_commission, 4);
        sViewsWithIds.put(R.id.daijieCommission, 5);
        sViewsWithIds.put(R.id.yijie_commission, 6);
        sViewsWithIds.put(R.id.Product, 7);
        sViewsWithIds.put(R.id.sn, 8);
        sViewsWithIds.put(R.id.customerName, 9);
        sViewsWithIds.put(R.id.customerRealName, 10);
        sViewsWithIds.put(R.id.daikansn, 11);
        sViewsWithIds.put(R.id.viewMan, 12);
        sViewsWithIds.put(R.id.viewTel, 13);
        sViewsWithIds.put(R.id.daikanzhuan, 14);
        sViewsWithIds.put(R.id.dealTime, 15);
        sViewsWithIds.put(R.id.roomNo, 16);
        sViewsWithIds.put(R.id.apartment, 17);
        sViewsWithIds.put(R.id.area, 18);
        sViewsWithIds.put(R.id.payment, 19);
        sViewsWithIds.put(R.id.totalPrice, 20);
        sViewsWithIds.put(R.id.unitPrice, 21);
        sViewsWithIds.put(R.id.excleLayout, 22);
        sViewsWithIds.put(R.id.gridView, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so the binding is pending until the constructor's invalidateAll
     * narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public PaybrokeragechargesdetailActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root plus the 23 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private PaybrokeragechargesdetailActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered here to match the base constructor. Its first parameter, apartment,
        // reads slot 17 because R.id.apartment was given 17 above. imgBack, twelfth in the list,
        // reads slot 1. If a slot number changes in the table, the matching index in this list
        // must change with it.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (com.belvovia.view.MyGridView) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The cast requires the layout's root element to be a LinearLayout. Any other root fails
        // here with ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so DataBindingUtil.getBinding can find it from
        // that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. It only schedules a pass and does not run executeBindings
        // itself.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays nonzero from construction or invalidateAll until a pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing, since the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With a field count of 0, no change notification arrives here, and returning false asks
        // for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the pending flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are zeroed under the lock that invalidateAll also takes. An invalidation
            // during the pass therefore leaves the binding pending for the next one.
            mDirtyFlags = 0;
        }
    }
}
