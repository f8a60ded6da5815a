// Stand-in for the maker's base library (not served): the list screens' child view long click listener, given the item.
package com.steven.baselibrary.widget.recyclerview.listener;

import android.view.View;

public abstract class OnItemChildLongClickListener<T, A> {
    public abstract boolean onSimpleItemChildLongClick(A adapter, View view, T item, int position);
}
