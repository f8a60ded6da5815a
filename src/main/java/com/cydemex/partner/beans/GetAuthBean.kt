package com.cydemex.partner.beans

/**
 * 授权接口返回的密钥.
 */
data class GetAuthBean(var access_key: String? = null,
                       var secret_key: String? = null)
