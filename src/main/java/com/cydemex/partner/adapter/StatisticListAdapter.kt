/*
 * Binds each StatisticBean into a statistics row through data binding, with no other per-row work.
 */
package com.cydemex.partner.adapter

import android.databinding.ViewDataBinding
import com.cydemex.partner.R
import com.cydemex.partner.beans.StatisticBean
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter
import com.steven.baselibrary.widget.recyclerview.BaseBindHolder

class StatisticListAdapter(data: MutableList<StatisticBean>?)
    : BaseBindAdapter<StatisticBean>(R.layout.item_statistic_list_layout, data) {

    override fun convert(holder: BaseBindHolder?, binding: ViewDataBinding?, item: StatisticBean?) {
        // A null binding throws a NullPointerException here instead of skipping the row.
        binding!!

        binding.setVariable(1, item)
    }

}
