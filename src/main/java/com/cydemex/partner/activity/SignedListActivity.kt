/*
 * Lists the signed orders for one date passed in the intent, paged through ListBaseActivity, and
 * opens the order detail when a row is tapped. When no date is given, no request is made and the
 * list receives null data. It uses the same order list endpoint as search, filtered by shipment
 * status and by receiving time.
 */
package com.cydemex.partner.activity

import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle
import android.view.View
import com.cydemex.partner.R
import com.cydemex.partner.adapter.OrderListAdapter
import com.cydemex.partner.app.ListBaseActivity
import com.cydemex.partner.beans.OrderBean
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener

/**
 * 已签收订单
 */
class SignedListActivity : ListBaseActivity<OrderBean, OrderListAdapter>() {
    /**
     * Set from the intent in onCreate. A missing extra becomes an empty string.
     */
    private lateinit var orderDate: String
    companion object {
        const val ORDER_DATE = "order_date"
    }

    override fun setLayoutId(): Int = R.layout.activity_signed_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListView(OrderListAdapter(null), LinearLayoutManager(this))
        setLoadMoreEnable(true)
        setOnItemClickListener(object : OnItemClickListener<OrderBean, OrderListAdapter>() {
            override fun onSimpleItemClick(adapter: OrderListAdapter?, view: View?, item: OrderBean?, position: Int) {
                // Rows without an orderId are ignored, because the detail screen is opened by that
                // id.
                if (item ==null || item.orderId.isNullOrBlank()) return
                openActivity(OrderDetailActivity::class.java, OrderDetailActivity.ORDER_ID, item.orderId!!)
            }
        })
        if (intent != null) {
            orderDate = intent.getStringExtra(ORDER_DATE) ?: ""
        }
        // A blank date skips the network call, and null is passed straight to the base list
        // handling instead.
        if (!orderDate.isBlank()) {
            getListData()
        } else {
            setListData(null)
        }
    }

    override fun getListData() {
        // The page comes from the base class, and receivingTime limits the results to the chosen
        // date.
        val params = ParamsString("order.base.list")
                .add("page", "$currentPage")
                .add("shipmentStatus", "2")
                .add("receivingTime", orderDate)
        sendRequestForList(params, object : HttpCallback<ArrayList<OrderBean>>() {
            override fun onStart() {
                super.onStart()
                if (progressDialog != null) progressDialog.show()
            }

            override fun onSuccess(t: ArrayList<OrderBean>?) {
                setListData(t)
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                onFailed(erro)
            }
        })
    }
}
