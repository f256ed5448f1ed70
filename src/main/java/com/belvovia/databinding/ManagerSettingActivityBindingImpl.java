/*
 * Builds a ManagerSettingActivityBinding from a tree inflated from manager_setting_activity and
 * keeps its pending-rebind state. The id table fixes each view's slot in a 20-slot array.
 * mapBindings fills that array, and the private constructor casts each slot into the argument the
 * superclass expects. No variables or observable fields exist, so the rebind cycle only sets and
 * clears one dirty bit.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class ManagerSettingActivityBindingImpl extends ManagerSettingActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slot numbers must stay unique and below the array size of 20 passed to mapBindings, or a
        // view would overwrite another or fall outside the array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 19.
        sViewsWithIds.put(R.id.top_view_back, 1);
        sViewsWithIds.put(R.id.top_view_text, 2);
        sViewsWithIds.put(R.id.gerenxinxi, 3);
        sViewsWithIds.put(R.id.top_view_right, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.phone, 6);
        sViewsWithIds.put(R.id.brandName, 7);
        sViewsWithIds.put(R.id.renzheng, 8);
        sViewsWithIds.put(R.id.view9, 9);
        sViewsWithIds.put(R.id.companyinfo, 10);
        sViewsWithIds.put(R.id.brand_info, 11);
        sViewsWithIds.put(R.id.zhanghaoguanli, 12);
        sViewsWithIds.put(R.id.clean_cash, 13);
        sViewsWithIds.put(R.id.Updatereminder, 14);
        sViewsWithIds.put(R.id.version, 15);
        sViewsWithIds.put(R.id.adoutus, 16);
        sViewsWithIds.put(R.id.loginviewline, 17);
        sViewsWithIds.put(R.id.loginview, 18);
        sViewsWithIds.put(R.id.out, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 marks every bit pending before the constructor body reaches invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings is static, so it can run in the this(...) call before the object is built.
     */
    public ManagerSettingActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus the 19 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ManagerSettingActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.adoutus sits in slot 16 and goes first, into adoutus, and R.id.out
        // sits in slot 19 and goes tenth, into out. Reordering these arguments would put views
        // into the wrong fields, or fail a cast where the types differ.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Slot 0 is the root itself, kept here because no superclass field takes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the view can lead back to it.
        setRootTag(root);
        // Called last, after every field is set, so the scheduled pass never sees a half-built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the pass does not hold this object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a pass has been requested but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists to match, so the value is ignored whatever id is given.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch follows from the 0 passed as localFieldCount: no field id is ever
        // registered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the pending flags.
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping to zero under the lock lets an invalidate that arrives after this point set
            // the bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
