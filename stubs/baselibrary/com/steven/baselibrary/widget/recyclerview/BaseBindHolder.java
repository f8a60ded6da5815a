// Stand-in for the maker's base library (not served): a row holder keeping its data binding.
package com.steven.baselibrary.widget.recyclerview;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseBindHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;
    private final BaseQuickAdapter<?, ?> adapter;

    BaseBindHolder(View itemView, ViewDataBinding binding, BaseQuickAdapter<?, ?> adapter) {
        super(itemView);
        this.binding = binding;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Routes clicks (and long clicks) on that child to the adapter's child listeners, with the data position. */
    public BaseBindHolder addOnClickListener(int viewId) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onChildClick(BaseBindHolder.this, v);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return adapter.onChildLongClick(BaseBindHolder.this, v);
                }
            });
        }
        return this;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
