/*
 * Binds each OrderBean into an order row and registers the sign-confirmation view for click
 * handling through the holder.
 */
package com.cydemex.partner.adapter

import android.databinding.ViewDataBinding
import com.cydemex.partner.R
import com.cydemex.partner.beans.OrderBean
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter
import com.steven.baselibrary.widget.recyclerview.BaseBindHolder

class OrderListAdapter(data: MutableList<OrderBean>?)
    : BaseBindAdapter<OrderBean>(R.layout.item_order_layout, data) {

    override fun convert(holder: BaseBindHolder?, binding: ViewDataBinding?, item: OrderBean?) {
        // Only the binding and holder are checked, so a null item is still passed to the binding.
        binding ?: return
        holder ?: return
        binding.setVariable(1, item)
        holder.addOnClickListener(R.id.odi_confirm_sign)
    }
}
