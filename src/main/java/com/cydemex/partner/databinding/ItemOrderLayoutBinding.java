// Stands for the class the data-binding compiler generates for item_order_layout (variable data: OrderBean, BR id 1).
package com.cydemex.partner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.cydemex.partner.beans.OrderBean;

/**
 * Binds one OrderBean to an order row: setData stores it and schedules a rebind, and
 * executeBindings writes every field into the row's views in a single pass.
 */
public class ItemOrderLayoutBinding extends ViewDataBinding {
    public final TextView odiCodeTv;
    public final TextView odiTimeTv;
    public final TextView odiShopTv;
    public final TextView odiConsigneeTv;
    public final TextView odiAddressTv;
    public final TextView odiMoneyTv;
    public final Button odiConfirmSign;
    private OrderBean mData;
    /**
     * Bit mask of pending work; starting at -1 sets every bit, so hasPendingBindings is true from
     * construction. Which bit is set does not change what executeBindings writes.
     */
    private long mDirtyFlags = -1;

    public ItemOrderLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        odiCodeTv = root.findViewById(R.id.odi_code_tv);
        odiTimeTv = root.findViewById(R.id.odi_time_tv);
        odiShopTv = root.findViewById(R.id.odi_shop_tv);
        odiConsigneeTv = root.findViewById(R.id.odi_consignee_tv);
        odiAddressTv = root.findViewById(R.id.odi_address_tv);
        odiMoneyTv = root.findViewById(R.id.odi_money_tv);
        odiConfirmSign = root.findViewById(R.id.odi_confirm_sign);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh; it is assigned, not ORed, so it replaces any bits already
            // pending.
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
        // Only variable id 1 is accepted; any other id returns false and leaves the row unchanged,
        // and a value of another type fails the cast with ClassCastException.
        if (variableId != 1) return false;
        setData((OrderBean) variable);
        return true;
    }

    public void setData(OrderBean data) {
        mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public OrderBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes made inside the bean after setData show
        // only after another setData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before mData is read, so a setData arriving during the pass marks
            // the binding dirty again.
            mDirtyFlags = 0;
        }
        OrderBean d = mData;
        boolean n = d == null;
        odiCodeTv.setText(n ? null : str("订单号：", d.getCode()));
        odiTimeTv.setText(n ? null : d.getCreatedAt());
        odiShopTv.setText(n ? null : d.getShopName());
        // Name and phone are joined by two spaces, and each is left out when null: 李明 and
        // 13912340001 give "李明  13912340001", and two nulls give just the two spaces.
        odiConsigneeTv.setText(n ? null : str("", d.getConsigneeName()) + "  " + str("", d.getConsigneeTel()));
        odiAddressTv.setText(n ? null : d.getConsigneeAddressInfo());
        odiMoneyTv.setText(n ? null : str("实付：¥", d.getPayMoney()));
        // The sign button shows only when isReceiving() equals Integer 1; a null or any other
        // value hides it.
        odiConfirmSign.setVisibility(!n && Integer.valueOf(1).equals(d.isReceiving()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Null yields an empty string rather than the bare prefix or "null": str("实付：¥", "117.80")
     * gives "实付：¥117.80".
     */
    private static String str(String prefix, String value) {
        return value == null ? "" : prefix + value;
    }
}
