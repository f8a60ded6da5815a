// Stands for the class the data-binding compiler generates for item_simple_text_layout (variable name: String, BR id 2).
package com.cydemex.partner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a single String to a row whose root view is itself the TextView.
 */
public class ItemSimpleTextLayoutBinding extends ViewDataBinding {
    public final TextView itemSimpleTextTv;
    private String mName;
    /**
     * Starts with every bit set, so the binding reports pending work until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public ItemSimpleTextLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root is cast directly, so this layout's root must be a TextView or construction
        // throws ClassCastException.
        itemSimpleTextTv = (TextView) root;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 2; any other id returns false and the name is untouched.
        if (variableId != 2) return false;
        setName((String) variable);
        return true;
    }

    public void setName(String name) {
        mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public String getName() {
        return mName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed; a new name shows only through setName or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null name leaves the text empty.
        itemSimpleTextTv.setText(mName);
    }
}
