// Stand-in for the maker's base library (not served): the list screens' child view click listener, given the item.
package com.steven.baselibrary.widget.recyclerview.listener;

import android.view.View;

public abstract class OnItemChildClickListener<T, A> {
    public abstract boolean onSimpleItemChildClick(A adapter, View view, T item, int position);
}
