/*
 * Builds the edityi_infofragment binding from an inflated tree. mapBindings fills a 17-slot array
 * using the static id table, and the private constructor passes slots 1 to 16 to the parent in
 * field order while keeping the root LinearLayout from slot 0. No variables exist, so the only
 * state is a dirty flag, guarded by this object's lock, that construction and invalidateAll set
 * and executeBindings clears.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class EdityiInfofragmentBindingImpl extends EdityiInfofragmentBinding  {

    /**
     * Null: there are no included layouts, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers here must agree with the indexes the constructor reads. R.id.address sits at 2,
     * and bindings[2] is the first view passed on, landing in the address field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 16.
        sViewsWithIds.put(R.id.brandName, 1);
        sViewsWithIds.put(R.id.address, 2);
        sViewsWithIds.put(R.id.edit_tips, 3);
        sViewsWithIds.put(R.id.signed_name, 4);
        sViewsWithIds.put(R.id.signed_num, 5);
        sViewsWithIds.put(R.id.signed_mobile, 6);
        sViewsWithIds.put(R.id.linkman, 7);
        sViewsWithIds.put(R.id.link_moblie, 8);
        sViewsWithIds.put(R.id.duijie_name, 9);
        sViewsWithIds.put(R.id.duijie_mobile, 10);
        sViewsWithIds.put(R.id.duijie_em, 11);
        sViewsWithIds.put(R.id.bank_user, 12);
        sViewsWithIds.put(R.id.bankName, 13);
        sViewsWithIds.put(R.id.bankNum, 14);
        sViewsWithIds.put(R.id.upstep, 15);
        sViewsWithIds.put(R.id.next, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits stay set until the constructor's invalidateAll narrows the flag to one bit; either
     * way, a pass is pending.
     */
    private long mDirtyFlags = -1L;

    public EdityiInfofragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private EdityiInfofragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A wrong index here would hand a view to the wrong field or fail the cast. For example,
        // the view under R.id.next, slot 16, becomes the next field.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so the root can later be mapped back to it without a
        // new tree walk.
        setRootTag(root);
        // Schedules the first pass only after all fields and tags are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock; it only schedules a pass, so executeBindings runs later.
        requestRebind();
    }

    /**
     * Checks under the same lock the writers use, so the answer reflects the latest invalidateAll
     * or executeBindings.
     */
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
        // No variables are declared, so neither argument is read.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never triggered with a real id, since the local field count is 0.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the pending flags.
        long dirtyFlags = 0;
        // Reading and clearing happen together, so no invalidateAll between them is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
