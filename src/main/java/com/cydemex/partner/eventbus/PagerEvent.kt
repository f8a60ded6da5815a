package com.cydemex.partner.eventbus

/**
 * ViewPager 切换页面时触发事件
 */
data class PagerEvent(var position: Int)
