// Stand-in for the maker's base library (not served): the list screens' item click listener, given the item.
package com.steven.baselibrary.widget.recyclerview.listener;

import android.view.View;

public abstract class OnItemClickListener<T, A> {
    public abstract void onSimpleItemClick(A adapter, View view, T item, int position);
}
