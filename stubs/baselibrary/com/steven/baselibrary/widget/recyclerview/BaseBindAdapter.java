// Stand-in for the maker's base library (not served): a BaseQuickAdapter whose rows are inflated and bound through data binding.
package com.steven.baselibrary.widget.recyclerview;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseBindAdapter<T> extends BaseQuickAdapter<T, BaseBindHolder> {

    public BaseBindAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseBindHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutResId, parent, false);
        View view = binding != null ? binding.getRoot() : inflater.inflate(layoutResId, parent, false);
        return new BaseBindHolder(view, binding, this);
    }

    @Override
    protected void convert(BaseBindHolder holder, T item) {
        convert(holder, holder.getBinding(), item);
        if (holder.getBinding() != null) holder.getBinding().executePendingBindings();
    }

    protected abstract void convert(BaseBindHolder holder, ViewDataBinding binding, T item);
}
