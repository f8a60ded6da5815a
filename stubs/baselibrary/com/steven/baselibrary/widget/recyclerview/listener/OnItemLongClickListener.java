// Stand-in for the maker's base library (not served): the list screens' item long click listener, given the item.
package com.steven.baselibrary.widget.recyclerview.listener;

import android.view.View;

public abstract class OnItemLongClickListener<T, A> {
    public abstract boolean onSimpleItemLongClick(A adapter, View view, T item, int position);
}
