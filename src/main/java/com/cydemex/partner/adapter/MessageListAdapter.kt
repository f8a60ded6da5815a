/*
 * Binds each MessageBean row of item_message_list_layout by setting it as binding variable 1, the
 * id ItemMessageListLayoutBinding accepts. A row without a binding is left unbound.
 */
package com.cydemex.partner.adapter

import android.databinding.ViewDataBinding
import com.cydemex.partner.R
import com.cydemex.partner.beans.MessageBean
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter
import com.steven.baselibrary.widget.recyclerview.BaseBindHolder

class MessageListAdapter(data: MutableList<MessageBean>?)
    : BaseBindAdapter<MessageBean>(R.layout.item_message_list_layout, data) {

    override fun convert(holder: BaseBindHolder?, binding: ViewDataBinding?, item: MessageBean?) {
        binding ?: return
        binding.setVariable(1, item)
    }
}
