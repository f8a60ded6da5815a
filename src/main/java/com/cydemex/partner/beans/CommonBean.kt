package com.cydemex.partner.beans

/**
 * 通用返回: id, msg, isStatus (操作是否成功), number (新消息数).
 */
data class CommonBean(var id: String? = null,
                      var msg: String? = null,
                      var isStatus: Boolean = false,
                      var number: String? = null)
