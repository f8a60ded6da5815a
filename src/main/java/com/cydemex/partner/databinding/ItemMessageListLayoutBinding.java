// Stands for the class the data-binding compiler generates for item_message_list_layout (variable data: MessageBean, BR id 1).
package com.cydemex.partner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.cydemex.partner.beans.MessageBean;

public class ItemMessageListLayoutBinding extends ViewDataBinding {
    public final TextView msgTitleTv;
    public final TextView msgUnreadTv;
    public final TextView msgContentTv;
    public final TextView msgTimeTv;
    private MessageBean mData;
    /**
     * Starts with all bits set. Bit 0x1 marks new or changed data, and bit 0x2 marks
     * invalidateAll. Any nonzero value means bindings are pending.
     */
    private long mDirtyFlags = -1;

    public ItemMessageListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: MessageBean is a BaseObservable.
        super(bindingComponent, root, 1);
        msgTitleTv = root.findViewById(R.id.msg_title_tv);
        msgUnreadTv = root.findViewById(R.id.msg_unread_tv);
        msgContentTv = root.findViewById(R.id.msg_content_tv);
        msgTimeTv = root.findViewById(R.id.msg_time_tv);
        // Clears the layout's tag from the root before setRootTag attaches this binding to it.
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
        // Only variable id 1 is accepted, the id MessageListAdapter sends. Any other id returns
        // false and changes nothing.
        if (variableId != 1) return false;
        setData((MessageBean) variable);
        return true;
    }

    public void setData(MessageBean data) {
        // Observes data as local field 0, so its property changes reach onFieldChange.
        updateRegistration(0, data);
        mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public MessageBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes from the observed MessageBean arrive as field 0. Returning true asks
        // ViewDataBinding to rebind.
        if (localFieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the views are read, so a change during binding marks them
            // dirty again.
            mDirtyFlags = 0;
        }
        MessageBean d = mData;
        // Null data blanks every text and hides the unread badge.
        boolean n = d == null;
        msgTitleTv.setText(n ? null : d.getTitle());
        // The badge shows only when status equals 0. A null status or a status of 1 gives GONE.
        msgUnreadTv.setVisibility(!n && Integer.valueOf(0).equals(d.getStatus()) ? View.VISIBLE : View.GONE);
        msgContentTv.setText(n ? null : d.getContent());
        msgTimeTv.setText(n ? null : d.getCreatedAt());
    }
}
