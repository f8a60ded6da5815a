/*
 * Shows one page of orders filtered by shipment status, chosen by the "state" argument read in
 * onCreate. initViews builds the list, sends row taps to the order detail screen and child-view
 * taps to a sign-for confirmation dialog, then loads the first page through getListData. Tapping a
 * row stores its position in clickPosition, and onDetailBackEvent later uses that position to drop
 * the row when an OrderEvent arrives. Confirming the dialog calls confirmSign, which removes the
 * order by id once the server reports success. Registration in onStart is what lets the two
 * subscriber methods receive PagerEvent and OrderEvent.
 */
package com.cydemex.partner.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cydemex.partner.R
import com.cydemex.partner.activity.OrderDetailActivity
import com.cydemex.partner.adapter.OrderListAdapter
import com.cydemex.partner.app.ListBaseFragment
import com.cydemex.partner.beans.CommonBean
import com.cydemex.partner.beans.OrderBean
import com.cydemex.partner.eventbus.OrderEvent
import com.cydemex.partner.eventbus.PagerEvent
import com.cydemex.partner.utils.CommonRequest
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import com.steven.baselibrary.widget.dialog.DialogAction
import com.steven.baselibrary.widget.dialog.MaterialDialog
import com.steven.baselibrary.widget.recyclerview.listener.OnItemChildClickListener
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单列表（按发货状态区分）
 */
class OrderItemFragment : ListBaseFragment<OrderBean, OrderListAdapter>() {

    /**
     * Stays 1012 when no arguments are set. 1012 is the only value that requests shipmentStatus
     * "1", and the only value for which onDetailBackEvent removes signed orders.
     */
    private var orderState = 1012
    /**
     * Stays -1 until an item is opened, and is -1 again once the page is back (onResume);
     * onDetailBackEvent ignores it while out of range.
     */
    private var clickPosition = -1

    override fun onResume() {
        super.onResume()
        clickPosition = -1
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_item_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments lack a "state" int, getInt returns 0, so orderState becomes 0 and the
        // list requests shipmentStatus "2".
        arguments?.let { orderState = it.getInt("state") }
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // The adapter starts empty; rows arrive later through setListData in the callback of
        // getListData.
        initListView(OrderListAdapter(null), LinearLayoutManager(activity))
        setLoadMoreEnable(true)
        onItemClickListener = object : OnItemClickListener<OrderBean, OrderListAdapter>() {
            override fun onSimpleItemClick(adapter: OrderListAdapter?, view: View?, item: OrderBean?, position: Int) {
                // A null item leaves clickPosition unchanged and opens nothing.
                item ?: return
                clickPosition = position
                openActivity(OrderDetailActivity::class.java, OrderDetailActivity.ORDER_ID, item.orderId)
            }
        }
        onItemChildClickListener = object : OnItemChildClickListener<OrderBean, OrderListAdapter>() {
            override fun onSimpleItemChildClick(adapter: OrderListAdapter?, view: View?,
                                                item: OrderBean?, position: Int): Boolean {
                item ?: return true
                // Returning true for a null item or a blank id marks the click handled without
                // showing the dialog. This check is what lets the !! below assume the id is
                // present.
                if (item.orderId.isNullOrBlank()) return true
                MaterialDialog.Builder(activity)
                        .title("提示")
                        .content("确定签收该订单？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onAny { dialog, which ->
                            dialog.dismiss()
                            // Only the positive button signs for the order; any other button just
                            // closes the dialog.
                            if (which.compareTo(DialogAction.POSITIVE) == 0) {
                                confirmSign(item.orderId!!)
                            }
                        }
                        .show()
                return true
            }
        }
        getListData()
    }

    fun confirmSign(id: String) {
        sendRequest(ParamsString("order.base.startReceiving").add("orderId", id),
                object : HttpCallback<CommonBean>() {
                    override fun onStart() {
                        super.onStart()
                        // progressDialog is nullable, so when it is absent the request runs with
                        // no progress indicator.
                        progressDialog?.show()
                    }

                    override fun onSuccess(t: CommonBean?) {
                        // A null response body is treated as a failed signing.
                        if (t == null) {
                            MyToast.showError("签收失败，请重试！")
                            return
                        }
                        if (t.isStatus) {
                            MyToast.showOk(t.msg)
                            // Rows are removed by id rather than by position, so every row with
                            // this orderId goes even if the list changed during the request. For
                            // example, ids [a, b, a] become [b] after signing a.
                            adapter.data.removeAll { it.orderId == id }
                            adapter.notifyDataSetChanged()
                        } else {
                            MyToast.showError(t.msg)
                        }
                    }

                    override fun onErro(erro: String?) {
                        super.onErro(erro)
                        MyToast.showError(erro)
                    }
                })
    }

    override fun getListData() {
        // Example: orderState 1012 sends shipmentStatus "1", while 1013 or 0 sends "2".
        sendRequestForList(ParamsString("order.base.list")
                .add("page", currentPage.toString())
                .add("shipmentStatus", if (orderState == 1012) "1" else "2"),
                object : HttpCallback<ArrayList<OrderBean>>() {
                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onSuccess(t: ArrayList<OrderBean>?) {
                        setListData(t)
                    }

                    override fun onErro(erro: String?) {
                        super.onErro(erro)
                        // The error text is handed to the base class's onFailed.
                        onFailed(erro)
                    }
                })
    }

    override fun onRefresh() {
        super.onRefresh()
        // Besides the base refresh, this also requests the message count for this fragment.
        CommonRequest.getMessageNum(this)
    }

    /**
     * ViewPager 切换页面时触发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPagerSelectedEvent(event: PagerEvent) {
        // A refresh runs only when the pager position equals this fragment's orderState.
        if (event.position == orderState) onRefresh()
    }

    /**
     * 通知订单发生变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailBackEvent(event: OrderEvent) {
        // Only the 1012 list drops the row, and only when the reported state is SIGNED.
        if (orderState == 1012 && event.state == OrderDetailActivity.SIGNED) {
            // The range check skips an unset position or a list that has shrunk since the tap. For
            // example, with size 3 only positions 0 to 2 pass, so a stored 3 or -1 is ignored.
            if (clickPosition >= 0 && clickPosition <= adapter.data.size - 1) {
                adapter.data.removeAt(clickPosition)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible, so the isRegistered check avoids a
        // second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because unregistering happens only here, the subscribers keep receiving events while the
        // fragment is stopped, for example while OrderDetailActivity covers the list.
        EventBus.getDefault().unregister(this)
    }
}
