/*
 * Event-bus payload that carries a news count, held as a String.
 */
package com.cydemex.partner.eventbus

data class NewsNumEvent(var num: String)
