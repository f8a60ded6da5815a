// Stands for the class the data-binding compiler generates for item_order_detail_layout (variable data: ProductBean, BR id 1).
package com.cydemex.partner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.cydemex.partner.beans.ProductBean;

public class ItemOrderDetailLayoutBinding extends ViewDataBinding {
    /** The cover; OrderItemAdapter loads the image itself. */
    public final ImageView itemHeaderIv;
    public final TextView itemNameTv;
    public final TextView itemSpecTv;
    public final TextView itemPriceTv;
    public final TextView itemQuantityTv;
    private ProductBean mData;
    /**
     * Bit 0x1 marks a new item and bit 0x2 marks invalidateAll. Any nonzero value means bindings
     * are pending.
     */
    private long mDirtyFlags = -1;

    public ItemOrderDetailLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields: ProductBean is never registered, so changes to its fields do not
        // redraw the views.
        super(bindingComponent, root, 0);
        itemHeaderIv = root.findViewById(R.id.item_header_iv);
        itemNameTv = root.findViewById(R.id.item_name_tv);
        itemSpecTv = root.findViewById(R.id.item_spec_tv);
        itemPriceTv = root.findViewById(R.id.item_price_tv);
        itemQuantityTv = root.findViewById(R.id.item_quantity_tv);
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
        // Only variable id 1 is taken. Any other id returns false and leaves mData as it was.
        if (variableId != 1) return false;
        setData((ProductBean) variable);
        return true;
    }

    /**
     * Without updateRegistration, later edits to the item show only after another setData or
     * invalidateAll.
     */
    public void setData(ProductBean data) {
        mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public ProductBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ProductBean d = mData;
        boolean n = d == null;
        itemNameTv.setText(n ? null : d.getName());
        // A null spec gives an empty string, not the prefix alone.
        itemSpecTv.setText(n ? null : str("规格：", d.getSpec()));
        itemPriceTv.setText(n ? null : str("¥", d.getPrice()));
        // A quantity of "2" shows as "x2".
        itemQuantityTv.setText(n ? null : str("x", d.getQuantity()));
    }

    /**
     * Prepends prefix to value, or gives "" when value is null. For example, str("¥", "12.5")
     * gives "¥12.5".
     */
    private static String str(String prefix, String value) {
        return value == null ? "" : prefix + value;
    }
}
