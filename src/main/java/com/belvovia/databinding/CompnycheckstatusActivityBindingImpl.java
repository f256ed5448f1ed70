/*
 * Turns an inflated layout into the typed binding declared by its parent class. One tree walk
 * fills a 31-slot array, and the private constructor hands slots 1 to 30 to the parent while
 * keeping slot 0, the root LinearLayout, for itself. The layout has no variables or expressions,
 * so the dirty flag only records whether a pass is pending: construction and invalidateAll set it,
 * and executeBindings clears it. The static id-to-slot table is built once per class load and
 * shared by every instance.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class CompnycheckstatusActivityBindingImpl extends CompnycheckstatusActivityBinding  {

    /**
     * Null tells mapBindings the layout has no included layouts to bind as child bindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the array slot where mapBindings stores that view. The constructor
     * reads views back by slot, so a slot changed here must change there too.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 30.
        sViewsWithIds.put(R.id.top_view_back, 1);
        sViewsWithIds.put(R.id.top_view_text, 2);
        sViewsWithIds.put(R.id.img1, 3);
        sViewsWithIds.put(R.id.view1, 4);
        sViewsWithIds.put(R.id.view2, 5);
        sViewsWithIds.put(R.id.img2, 6);
        sViewsWithIds.put(R.id.view3, 7);
        sViewsWithIds.put(R.id.view4, 8);
        sViewsWithIds.put(R.id.img3, 9);
        sViewsWithIds.put(R.id.txt1, 10);
        sViewsWithIds.put(R.id.txt2, 11);
        sViewsWithIds.put(R.id.txt3, 12);
        sViewsWithIds.put(R.id.img, 13);
        sViewsWithIds.put(R.id.status, 14);
        sViewsWithIds.put(R.id.tips, 15);
        sViewsWithIds.put(R.id.tips2, 16);
        sViewsWithIds.put(R.id.tipse, 17);
        sViewsWithIds.put(R.id.remark, 18);
        sViewsWithIds.put(R.id.step2view, 19);
        sViewsWithIds.put(R.id.companyName, 20);
        sViewsWithIds.put(R.id.bankAccount, 21);
        sViewsWithIds.put(R.id.openBlank, 22);
        sViewsWithIds.put(R.id.areaName, 23);
        sViewsWithIds.put(R.id.income_name, 24);
        sViewsWithIds.put(R.id.income_id, 25);
        sViewsWithIds.put(R.id.copy, 26);
        sViewsWithIds.put(R.id.income_blank, 27);
        sViewsWithIds.put(R.id.price, 28);
        sViewsWithIds.put(R.id.timetip, 29);
        sViewsWithIds.put(R.id.btn, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public CompnycheckstatusActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots: the root plus the 30 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view class in the layout, or construction fails with a
     * ClassCastException. Arguments are not in slot order: the first, bindings[23], is the view
     * stored under R.id.areaName.
     */
    private CompnycheckstatusActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup from that root finds this
        // instance instead of mapping the tree again.
        setRootTag(root);
        // Runs last, so the first pass is scheduled only after every field and tag is in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the layout, which has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules a pass for later rather than running
        // executeBindings now.
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll.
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
        // The lock pairs with invalidateAll, so a bit set during a pass is either taken here or
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
