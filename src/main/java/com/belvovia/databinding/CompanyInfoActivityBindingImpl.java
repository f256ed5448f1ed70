/*
 * Resolves the 21 id-bearing views of company_info_activity, plus its root, into the fields of
 * CompanyInfoActivityBinding. The static block fixes a slot for each id, and mapBindings fills a
 * 22-entry array by those slots. The private constructor casts and reorders the entries into the
 * superclass constructor, then tags the root and schedules a first pass. With nothing to bind from
 * data, mDirtyFlags is the only mutable state: invalidateAll sets it, hasPendingBindings reads it
 * and executeBindings clears it, each under the lock on this.
 */
package com.belvovia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvovia.R;

public class CompanyInfoActivityBindingImpl extends CompanyInfoActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay unique and within 1 to 21; a slot at or above the 22 passed to
        // mapBindings would fall outside the array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root LinearLayout, so the ids take slots 1 to 21.
        sViewsWithIds.put(R.id.top_view_back, 1);
        sViewsWithIds.put(R.id.top_view_text, 2);
        sViewsWithIds.put(R.id.companystatus, 3);
        sViewsWithIds.put(R.id.companyname, 4);
        sViewsWithIds.put(R.id.companytype, 5);
        sViewsWithIds.put(R.id.checkyesinfo, 6);
        sViewsWithIds.put(R.id.checkyes, 7);
        sViewsWithIds.put(R.id.checkno, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.layout1, 10);
        sViewsWithIds.put(R.id.get_content, 11);
        sViewsWithIds.put(R.id.get_contentdetail, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.layout2, 14);
        sViewsWithIds.put(R.id.nomsg, 15);
        sViewsWithIds.put(R.id.tips, 16);
        sViewsWithIds.put(R.id.pkbxy, 17);
        sViewsWithIds.put(R.id.adminview, 18);
        sViewsWithIds.put(R.id.managername, 19);
        sViewsWithIds.put(R.id.managerphone, 20);
        sViewsWithIds.put(R.id.changemanager, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public CompanyInfoActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root plus the 21 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Worked example: the superclass's first parameter is adminview, which R.id.adminview put in
     * slot 18, so bindings[18] leads; the second, changemanager, comes from slot 21. view1 and
     * view2 are cast only to View, so any View subclass in the layout satisfies them.
     */
    private CompanyInfoActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the mapping has read it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view as its tag, which is how the library later finds
        // an existing binding for that view.
        setRootTag(root);
        // Sets the single dirty bit and requests a pass, so the binding counts as pending right
        // after construction.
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
            // Any nonzero value reports a pending pass.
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
