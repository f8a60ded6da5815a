package com.cydemex.partner.beans

/**
 * 订单中的商品.
 */
data class ProductBean(var name: String? = null,
                       var spec: String? = null,
                       var price: String? = null,
                       var quantity: String? = null,
                       var cover: String? = null)
