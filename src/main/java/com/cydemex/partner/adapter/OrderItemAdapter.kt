/*
 * Fills each row of the order-detail list. The row's data binding gets the ProductBean, and the
 * cover image is loaded into the header image view.
 */
package com.cydemex.partner.adapter

import android.databinding.ViewDataBinding
import com.cydemex.partner.R
import com.cydemex.partner.beans.ProductBean
import com.steven.baselibrary.utils.image.ImageLoader
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter
import com.steven.baselibrary.widget.recyclerview.BaseBindHolder

class OrderItemAdapter(data: MutableList<ProductBean>?)
    : BaseBindAdapter<ProductBean>(R.layout.item_order_detail_layout, data) {

    override fun convert(holder: BaseBindHolder?, binding: ViewDataBinding?, item: ProductBean?) {
        // If the holder, binding or item is null, the row is left as it was.
        holder ?: return
        binding ?: return
        item ?: return
        binding.setVariable(1, item)
        ImageLoader.showImage(mContext, holder.getView(R.id.item_header_iv), item.cover)
    }
}
