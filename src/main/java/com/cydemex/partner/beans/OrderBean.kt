package com.cydemex.partner.beans

/**
 * 订单实体类.
 */
data class OrderBean(var orderId: String? = null,
                     var code: String? = null,
                     var shopName: String? = null,
                     var consigneeName: String? = null,
                     var consigneeTel: String? = null,
                     var consigneeAddressInfo: String? = null,
                     var remark: String? = null,
                     var payTypeShow: String? = null,
                     var orderMoney: String? = null,
                     var discountMoney: String? = null,
                     var payMoney: String? = null,
                     var totalNum: String? = null,
                     var createdAt: String? = null,
                     var payTime: String? = null,
                     var deliveryTime: String? = null,
                     var receivingTime: String? = null,
                     var shipmentStatus: Int? = null,
                     var isDelivery: Int? = null,
                     var isReceiving: Int? = null,
                     var orderProducts: MutableList<ProductBean>? = null)
