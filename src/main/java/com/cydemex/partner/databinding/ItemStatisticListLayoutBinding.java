// Stands for the class the data-binding compiler generates for item_statistic_list_layout (variable data: StatisticBean, BR id 1).
package com.cydemex.partner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.cydemex.partner.beans.StatisticBean;

/**
 * Binds one StatisticBean to a statistics row of date, order count and amount, rewriting all three
 * views whenever setData or invalidateAll runs.
 */
public class ItemStatisticListLayoutBinding extends ViewDataBinding {
    public final TextView stDateTv;
    public final TextView stNumTv;
    public final TextView stMoneyTv;
    private StatisticBean mData;
    /**
     * All bits are set initially, so hasPendingBindings is true until the first bind; any nonzero
     * value means a rebind is due.
     */
    private long mDirtyFlags = -1;

    public ItemStatisticListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        stDateTv = root.findViewById(R.id.st_date_tv);
        stNumTv = root.findViewById(R.id.st_num_tv);
        stMoneyTv = root.findViewById(R.id.st_money_tv);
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
        // Only variable id 1 is accepted, the same id the order row uses for its data; other ids
        // return false.
        if (variableId != 1) return false;
        setData((StatisticBean) variable);
        return true;
    }

    public void setData(StatisticBean data) {
        mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public StatisticBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared under the lock before mData is read, so a setData during the pass schedules
        // another rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        StatisticBean d = mData;
        boolean n = d == null;
        stDateTv.setText(n ? null : d.getReceivingDate());
        // The count gets the suffix 单, so 14 becomes "14单"; a null bean or null count empties the
        // view instead of showing "null单".
        stNumTv.setText(n || d.getOrderNum() == null ? null : d.getOrderNum() + "单");
        // The amount gets a ¥ prefix, so 117.80 becomes "¥117.80"; a null amount is handled as for
        // the count.
        stMoneyTv.setText(n || d.getOrderMoney() == null ? null : "¥" + d.getOrderMoney());
    }
}
