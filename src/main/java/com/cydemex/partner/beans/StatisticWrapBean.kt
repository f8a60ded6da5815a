package com.cydemex.partner.beans

/**
 * 月度统计: 每天的列表与合计.
 */
data class StatisticWrapBean(var list: MutableList<StatisticBean> = mutableListOf(),
                             var totalOrderNum: String? = null,
                             var totalMoney: String? = null)
