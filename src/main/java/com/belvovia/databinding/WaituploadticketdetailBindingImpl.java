/*
 * Turns a view tree inflated from waituploadticketdetail into its binding. The static table gives
 * each of the fourteen ids a slot, and mapBindings fills a 15-entry array from the tree by that
 * table. The private constructor casts the entries to their view types and passes them up in the
 * superclass's field order. invalidateAll then starts a rebind cycle that only sets and clears one
 * dirty bit, since the layout binds no data.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class WaituploadticketdetailBindingImpl extends WaituploadticketdetailBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-to-slot table read by mapBindings; each number must be the index the private
        // constructor reads for that view.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 14.
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.jinE, 2);
        sViewsWithIds.put(R.id.brand, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.bankNum, 5);
        sViewsWithIds.put(R.id.bankName, 6);
        sViewsWithIds.put(R.id.excleLayout, 7);
        sViewsWithIds.put(R.id.listLayout, 8);
        sViewsWithIds.put(R.id.ticketlist, 9);
        sViewsWithIds.put(R.id.upload, 10);
        sViewsWithIds.put(R.id.step, 11);
        sViewsWithIds.put(R.id.operator, 12);
        sViewsWithIds.put(R.id.opContent, 13);
        sViewsWithIds.put(R.id.uploadtbn, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Every bit is set until invalidateAll in the constructor leaves just one.
     */
    private long mDirtyFlags = -1L;

    public WaituploadticketdetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the 14 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WaituploadticketdetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is the superclass field order: bankName comes first from bindings[6] because
        // R.id.bankName has slot 6, opContent is ninth from slot 13, and uploadtbn is last from
        // slot 14.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Ties the binding to the root view so DataBindingUtil can find it from there.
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
        // No watched fields, so no change notice leads to a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the pending flags.
        long dirtyFlags = 0;
        // Reads and clears under the same lock as invalidateAll, so a bit set concurrently is
        // either cleared by this pass or left for the pass it requested.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
