package com.cydemex.partner.beans

/**
 * 登录返回.
 */
data class LoginBean(var auth_key: String? = null,
                     var operator: OperatorBean? = null)
