package com.cydemex.partner.beans

/**
 * 某天的签收统计, receivingDate is "yyyy-MM-dd".
 */
data class StatisticBean(var receivingDate: String? = null,
                         var orderNum: String? = null,
                         var orderMoney: String? = null)
