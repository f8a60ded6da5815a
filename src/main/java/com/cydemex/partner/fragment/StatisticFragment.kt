package com.cydemex.partner.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.addapp.pickers.picker.DatePicker

import com.cydemex.partner.R
import com.cydemex.partner.activity.MessageListActivity
import com.cydemex.partner.activity.SettingActivity
import com.cydemex.partner.activity.SignedListActivity
import com.cydemex.partner.adapter.StatisticListAdapter
import com.cydemex.partner.app.ListBaseFragment
import com.cydemex.partner.beans.CommonBean
import com.cydemex.partner.beans.StatisticBean
import com.cydemex.partner.beans.StatisticWrapBean
import com.cydemex.partner.eventbus.NewsNumEvent
import com.steven.baselibrary.utils.Preferences
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatisticFragment : ListBaseFragment<StatisticBean, StatisticListAdapter>() {

    private val calendar = Calendar.getInstance()
    private var currentYear = 2018
    private var currentMonth = 1
    private var selectYear = 2018
    private var selectMonth = 1
    private lateinit var yearMonth: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_statistic
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        requireView().findViewById<TextView>(R.id.title_name_tv).text = Preferences.getUserName()
        requireView().findViewById<LinearLayout>(R.id.st_total_amount_ll).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.st_total_order_tv).visibility = View.GONE
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH) + 1 //0-11
        selectYear = currentYear
        selectMonth = currentMonth
        val cMonth = if (currentMonth < 10) "0$currentMonth" else "$currentMonth"
        yearMonth = "$currentYear-$cMonth"
        requireView().findViewById<TextView>(R.id.title_search_tv).text = "${currentYear}年$cMonth" + "月"
        initListView(StatisticListAdapter(null), LinearLayoutManager(activity))
        setLoadMoreEnable(false)
        setOnItemClickListener(object : OnItemClickListener<StatisticBean, StatisticListAdapter>() {
            override fun onSimpleItemClick(adapter: StatisticListAdapter?, view: View?, item: StatisticBean?, position: Int) {
                if (item == null) {
                    return
                }
                openActivity(SignedListActivity::class.java, SignedListActivity.ORDER_DATE, item.receivingDate)
            }
        })

        requireView().findViewById<TextView>(R.id.title_search_tv).setOnClickListener { yearMonthPicker() }
        requireView().findViewById<ImageView>(R.id.title_message_iv).setOnClickListener { openActivity(MessageListActivity::class.java) }
        requireView().findViewById<ImageView>(R.id.title_setting_iv).setOnClickListener { openActivity(SettingActivity::class.java) }
        getListData()
    }

    override fun getListData() {
        sendRequest(ParamsString("user.base.deliveryReport").add("yearMonth", yearMonth),
                object : HttpCallback<StatisticWrapBean?>() {
                    override fun onSuccess(t: StatisticWrapBean?) {
                        if (t == null) {
                            setListData(null)
                            return
                        }
                        if (t.list.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.st_total_amount_ll).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.st_total_order_tv).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.st_total_amount_ll).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.st_total_order_tv).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.st_total_order_tv).text = "订单总数：" + t.totalOrderNum
                            requireView().findViewById<TextView>(R.id.st_total_amount_tv).text = "¥" + t.totalMoney
                        }
                        setListData(t.list)
                        // The report has no pages: a full month must not turn load more on.
                        setLoadMoreEnable(false)
                        getMessageNum()
                    }

                    override fun onErro(erro: String?) {
                        super.onErro(erro)
                        onFailed(erro)
                    }
                })
    }

    private fun yearMonthPicker() {
        // mode 1: year and month only
        val picker = DatePicker(activity, 1)
        picker.setGravity(Gravity.CENTER)
        picker.setWidth((0.8 * picker.screenWidthPixels).toInt())
        picker.setRangeStart(2017, 7)
        picker.setRangeEnd(currentYear, currentMonth)
        picker.setSelectedItem(selectYear, selectMonth)
        picker.setCanLinkage(true)
        picker.setWeightEnable(true)
        picker.setWheelModeEnable(true)
        picker.setCanLoop(false)
        picker.setLabel("年", "月    ", "")
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
            override fun onDatePicked(year: String, month: String) {
                selectYear = year.toInt()
                selectMonth = month.toInt()
                requireView().findViewById<TextView>(R.id.title_search_tv).text = "$year" + "年$month"+ "月"
                yearMonth = "$year-$month"
                getListData()
            }
        })
        picker.show()
    }

    private fun getMessageNum() {
        sendRequest(ParamsString("user.base.newMessageNumber"), object : HttpCallback<CommonBean?>() {
            override fun onSuccess(t: CommonBean?) {
                if (t != null) {
                    if (!t.number.isNullOrBlank()) {
                        if (t.number == "0") {
                            requireView().findViewById<TextView>(R.id.title_message_count_tv).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.title_message_count_tv).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.title_message_count_tv).text = t.number
                        }
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageNumEvent(event: NewsNumEvent) {
        if (!event.num.isBlank() && event.num != "0") {
            requireView().findViewById<TextView>(R.id.title_message_count_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_message_count_tv).text = event.num
        } else {
            requireView().findViewById<TextView>(R.id.title_message_count_tv).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
