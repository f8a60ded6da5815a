/*
 * Shows each String of the list in item_simple_text_layout by passing it to the row's binding as
 * variable id 2. A null binding leaves the row untouched.
 */
package com.cydemex.partner.adapter

import android.databinding.ViewDataBinding
import com.cydemex.partner.R
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter
import com.steven.baselibrary.widget.recyclerview.BaseBindHolder

class SimpleTextAdapter(data: MutableList<String>?)
    : BaseBindAdapter<String>(R.layout.item_simple_text_layout, data) {

    override fun convert(holder: BaseBindHolder?, binding: ViewDataBinding?, item: String?) {
        binding ?: return
        binding.setVariable(2, item)
    }
}
