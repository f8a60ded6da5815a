/*
 * Shows a paged list of orders that match a search key passed in the intent. The user can open an
 * order, or sign for it from a child view in its row. getListData sends the key and the current
 * page through ListBaseActivity's request helper, and the reply goes to setListData or onFailed.
 * Signing posts the order id and, on success, removes that row locally. The activity stays
 * registered on EventBus from start until destroy, so an OrderEvent in the signed state clears the
 * list and reloads it.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cydemex.partner.R
import com.cydemex.partner.adapter.OrderListAdapter
import com.cydemex.partner.app.ListBaseActivity
import com.cydemex.partner.beans.CommonBean
import com.cydemex.partner.beans.OrderBean
import com.cydemex.partner.eventbus.OrderEvent
import com.steven.baselibrary.utils.ScreenUtils
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import com.steven.baselibrary.widget.recyclerview.listener.OnItemChildClickListener
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultActivity : ListBaseActivity<OrderBean, OrderListAdapter>() {

    override fun setLayoutId(): Int = R.layout.activity_search_result

    /**
     * Holds the key from the intent, or an empty string when the extra is missing. It is sent
     * unchanged as the code parameter.
     */
    private var hotKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<LinearLayout>(R.id.search_title_ll)).setPadding(0, ScreenUtils.getSystemBarHeight() + ScreenUtils.dp2px(6f), 0, ScreenUtils.dp2px(6f))
        (findViewById<LinearLayout>(R.id.search_title_ll)).invalidate()
        hotKey = intent.getStringExtra(SEARCH_KEY) ?: ""
        findViewById<TextView>(R.id.search_text_tv).text = hotKey
        // The adapter starts with no data. Rows arrive only through setListData once getListData
        // gets a reply.
        initListView(OrderListAdapter(null), LinearLayoutManager(this))
        setLoadMoreEnable(true)
        setOnItemClickListener(object : OnItemClickListener<OrderBean, OrderListAdapter>() {
            override fun onSimpleItemClick(adapter: OrderListAdapter?, view: View?, item: OrderBean?, position: Int) {
                if (item == null) return
                openActivity(OrderDetailActivity::class.java, OrderDetailActivity.ORDER_ID, item.orderId)
            }
        })
        // A child click on any row with a non-blank orderId starts signing. Returning true marks
        // the click as handled.
        setOnItemChildClickListener(object :OnItemChildClickListener<OrderBean, OrderListAdapter>(){
            override fun onSimpleItemChildClick(adapter: OrderListAdapter?, view: View?, item: OrderBean?, position: Int): Boolean {
                if (item != null && !item.orderId.isNullOrBlank()) {
                    confirmSign(item.orderId!!)
                }
                return true
            }
        })
        getListData()
    }
    /**
     * The list can change before the reply, so the success branch drops the row by orderId
     * locally instead of reloading the page.
     */
    private fun confirmSign(orderId: String) {
        val params = ParamsString("order.base.startReceiving")
                .add("orderId", orderId)
        sendRequest(params, object : HttpCallback<CommonBean>() {
            override fun onStart() {
                super.onStart()
                if (progressDialog != null) progressDialog.show()
            }

            override fun onSuccess(t: CommonBean?) {
                // A null body counts as failure and shows a generic error toast.
                if (t == null) {
                    MyToast.showError("签收失败，请重试！")
                } else {
                    // isStatus decides the outcome, and the server's msg is shown in both cases.
                    if (t.isStatus) {
                        MyToast.showOk(t.msg)
                        adapter.data.removeAll { it.orderId == orderId }
                        adapter.notifyDataSetChanged()
                    } else {
                        MyToast.showError(t.msg)
                    }
                }
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError(erro)
            }
        })
    }


    fun onClick(view: View) {
        when (view.id) {
            // Both the back icon and the key text close this screen.
            R.id.search_back_iv,R.id.search_text_tv -> finish()
        }
    }

    /**
     * currentPage belongs to ListBaseActivity, which advances it or resets it for load-more and
     * refresh.
     */
    override fun getListData() {
        val params = ParamsString("order.base.list")
                .add("page", "$currentPage")
                .add("code", hotKey)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailBackEvent(backEvent: OrderEvent) {
        // Only SIGNED reloads. The list is emptied first so old rows are not shown while
        // onRefresh fetches again.
        if (backEvent.state == OrderDetailActivity.SIGNED) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            onRefresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns, so this check prevents a second registration.
        // Unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped, for example while the detail screen is in front.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * This is the intent extra name that SearchActivity uses to pass the typed key.
         */
        const val SEARCH_KEY = "hot_key"
    }
}
