package com.cydemex.partner.eventbus

/**
 * 通知订单状态变化事件
 */
data class OrderEvent(var state: Int)
