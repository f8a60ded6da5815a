/*
 * Runs a three-page ViewPager and a RadioGroup of tabs, and keeps the two in step. The first two
 * pages are OrderItemFragment instances, each given a "state" argument from states. The third page
 * is a StatisticFragment. When an order page is selected, its state is posted on the default
 * EventBus as a PagerEvent. onClick opens SearchActivity when the search view is clicked.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup

import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.eventbus.PagerEvent
import com.cydemex.partner.fragment.OrderItemFragment
import com.cydemex.partner.fragment.StatisticFragment

import org.greenrobot.eventbus.EventBus

/**
 * 主页: 配送中、已签收两个订单页和统计页, 以及搜索入口
 */
class MainActivity : BaseActivity() {

    /**
     * The state of each order page, sent as PagerEvent when that page is selected.
     */
    private val states = intArrayOf(1012, 1013)
    /**
     * Tab ids in page order, so an id's index in this array is the pager position, and this lookup
     * is used in both directions.
     */
    private val tabIds = intArrayOf(R.id.main_tab_delivering_rb, R.id.main_tab_signed_rb, R.id.main_tab_statistic_rb)

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = findViewById<ViewPager>(R.id.main_pager)
        val tabs = findViewById<RadioGroup>(R.id.main_tab_rg)
        // All three pages stay alive, so each keeps its list while another is shown.
        pager.offscreenPageLimit = 2
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Positions below states.size are order pages. For example, position 1 gets an
            // OrderItemFragment with state 1013, and position 2 gets the StatisticFragment.
            override fun getItem(position: Int): Fragment = if (position < states.size) {
                OrderItemFragment().apply { arguments = Bundle().apply { putInt("state", states[position]) } }
            } else {
                StatisticFragment()
            }

            // The page count follows tabIds (3), so adding a tab id adds a page.
            override fun getCount(): Int = tabIds.size
        }
        tabs.setOnCheckedChangeListener { _, checkedId ->
            val index = tabIds.indexOf(checkedId)
            // indexOf returns -1 for an id not in tabIds, and that case leaves the pager
            // unchanged.
            if (index >= 0) pager.currentItem = index
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A change of check fires the listener above, which sets currentItem to this same
                // position.
                tabs.check(tabIds[position])
                // The statistic page posts no PagerEvent.
                if (position < states.size) EventBus.getDefault().post(PagerEvent(states[position]))
            }
        })
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.main_search_tv -> openActivity(SearchActivity::class.java)
        }
    }
}
