package com.cydemex.partner.beans

import com.google.gson.JsonElement

/**
 * 接口返回的公共结构. code 0 is success; result is kept as JSON and handed out as text.
 */
data class BaseBean(@JvmField var code: Int = 0,
                    var message: String? = null,
                    private var result: JsonElement? = null) {

    /**
     * The result as JSON text, or null when it is absent or JSON null.
     */
    fun getResult(): String? = result?.takeUnless { it.isJsonNull }?.toString()
}
