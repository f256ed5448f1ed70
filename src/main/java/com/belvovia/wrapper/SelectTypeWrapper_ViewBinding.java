/*
 * Binds SelectTypeWrapper's tv field to the required R.id.tv TextView inside the given source
 * view, and clears that field again on unbind.
 */
package com.belvovia.wrapper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class SelectTypeWrapper_ViewBinding implements Unbinder {
    private SelectTypeWrapper target;

    public SelectTypeWrapper_ViewBinding(SelectTypeWrapper target, View source) {
        this.target = target;

        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectTypeWrapper target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
    }
}
