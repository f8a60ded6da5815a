/*
 * Shows one order's detail screen for a partner. On create it reads the order and message ids from
 * the launching intent, loads the order with "order.base.detail" and fills the views and product
 * list, and marks the message read. One confirm button either starts delivery or confirms receipt,
 * depending on the flags of the loaded order. On click the action is read back from the button's
 * text, and after success the order is reloaded. Leaving by back press, the title-bar end button
 * or a slide posts OrderEvent(SIGNED) on the default EventBus once receipt has been confirmed.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cydemex.partner.R
import com.cydemex.partner.adapter.OrderItemAdapter
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.beans.CommonBean
import com.cydemex.partner.beans.OrderBean
import com.cydemex.partner.eventbus.OrderEvent
import com.cydemex.partner.utils.CommonRequest
import com.cydemex.partner.utils.MyDividerItemDecoration
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import com.steven.baselibrary.widget.dialog.DialogAction
import com.steven.baselibrary.widget.dialog.MaterialDialog

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus

//订单详情页
class OrderDetailActivity : BaseActivity() {

    companion object {
        const val MESSAGE_ID = "message_id"
        const val ORDER_ID = "order_id"

        /**
         * Event code posted on exit when hasSigned is true.
         */
        const val SIGNED = 101
    }

    override fun setLayoutId() = R.layout.activity_order_detail

    private lateinit var adapterProduct: OrderItemAdapter
    private lateinit var orderId: String
    private lateinit var messageId: String
    /**
     * Set to true only by a successful receipt request. A later successful start-delivery request
     * sets it back to false, since it stores !isDelivery.
     */
    private var hasSigned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        isSlideable = true
        super.onCreate(savedInstanceState)

        titleBar.setNoBack(true)

        // Routes the title-bar end button through backEvent, so this exit also posts the SIGNED
        // event.
        titleBar.setOnTitleEndClickListener { backEvent() }

        od_list_rv.layoutManager = LinearLayoutManager(this)
        od_list_rv.addItemDecoration(MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_horizontal_shape))

        // Starts with no data; getData fills it when the detail request succeeds.
        adapterProduct = OrderItemAdapter(null)
        od_list_rv.adapter = adapterProduct

        // A missing extra becomes "", so the blank checks below decide whether each request is
        // sent.
        intent?.run {
            orderId = getStringExtra(ORDER_ID) ?: ""
            messageId = getStringExtra(MESSAGE_ID) ?: ""
        }

        // With a blank order id no request is made and the empty view shows at once.
        if (!orderId.isBlank()) {
            getData(orderId)
        } else {
            empty_view.visibility = View.VISIBLE
        }
        // Marking the message read does not depend on the order request.
        if (!messageId.isBlank()) {
            readMessage(messageId)
        }
    }

    //阅读消息
    private fun readMessage(messageId: String) {
        // Sends the message id with status "0". After success it calls CommonRequest.getMessageNum
        // with this activity.
        sendRequest(ParamsString("user.base.readMessage").apply {
            add("id", messageId)
            add("status", "0")
        }, object : HttpCallback<CommonBean>() {
            override fun onSuccess(bean: CommonBean?) {
                CommonRequest.getMessageNum(this@OrderDetailActivity)
            }
        })
    }

    //获取订单信息
    private fun getData(orderId: String) {
        // Also called again by confirmSign after a successful action, so every view below is
        // rewritten on each reload.
        sendRequest(ParamsString("order.base.detail").add("orderId", orderId), object : HttpCallback<OrderBean>() {
            override fun onStart() {
                super.onStart()
                progressDialog?.show()
            }

            override fun onSuccess(bean: OrderBean?) {
                if (bean == null) {
                    empty_view.visibility = View.VISIBLE
                    return
                }
                empty_view.visibility = View.GONE

                // 1 shows "delivering", 2 shows "signed", and any other value hides the status
                // line.
                when (bean.shipmentStatus) {
                    1 -> {
                        od_state_tv.visibility = View.VISIBLE
                        od_state_tv.text = "订单配送中"
                    }
                    2 -> {
                        od_state_tv.text = "订单已签收"
                        od_state_tv.visibility = View.VISIBLE
                    }
                    else -> {
                        od_state_tv.visibility = View.GONE
                    }
                }

                when {
                    // isDelivery is checked first, so when both flags are 1 the button offers
                    // "start delivery". onClick relies on the text set here.
                    bean.isDelivery == 1 -> {
                        od_confirm_tv.visibility = View.VISIBLE
                        od_confirm_tv.text = "开始配送"
                    }
                    bean.isReceiving == 1 -> {
                        od_confirm_tv.visibility = View.VISIBLE
                        od_confirm_tv.text = "确认签收"
                    }
                    else -> od_confirm_tv.visibility = View.GONE
                }

                //****************订单信息

                od_shop_tv.text = bean.shopName

                //联系人
                od_contract_tv.text = bean.consigneeName + "  " + bean.consigneeTel

                //地址
                od_address_tv.text = bean.consigneeAddressInfo

                //备注
                if (bean.remark.isNullOrBlank()) {
                    // Hides the remark row when the remark is null or blank.
                    od_remark_ll.visibility = View.GONE
                } else {
                    od_remark_tv.text = bean.remark
                }

                //****************支付信息

                //支付方式
                od_pay_style_tv.text = bean.payTypeShow

                //商品金额
                od_amount_per_tv.text = "¥${bean.orderMoney}"

                //优惠费
                if (bean.discountMoney.isNullOrBlank() || bean.discountMoney == "0") {
                    // Hides both discount rows when the value is null, blank or exactly "0". A
                    // value such as "0.00" is still shown.
                    od_discount_divide.visibility = View.GONE
                    od_discount_ll.visibility = View.GONE
                } else {
                    od_discount_tv.text = "¥${bean.discountMoney}"
                }

                //商品的件数，小计也是实得
                od_piece_tv.text = "共${bean.totalNum}件商品  小计："
                od_amount_total_tv.text = "¥${bean.payMoney}"

                //******************订单编号与时间

                //订单编号
                od_num_tv.text = bean.code

                //下单时间
                od_time_confirm_tv.text = bean.createdAt

                //付款时间
                if (bean.payTime.isNullOrBlank()) {
                    // The time rows are set both ways because a reload after an action can add a
                    // delivery or receiving time.
                    od_pay_time_ll.visibility = View.GONE
                } else {
                    od_pay_time_ll.visibility = View.VISIBLE
                    od_time_pay_tv.text = bean.payTime
                }

                //配送时间
                if (bean.deliveryTime.isNullOrBlank()) {
                    od_delivery_time_ll.visibility = View.GONE
                } else {
                    od_delivery_time_ll.visibility = View.VISIBLE
                    od_time_delivery_tv.text = bean.deliveryTime
                }

                //签收时间
                if (bean.receivingTime.isNullOrBlank()) {
                    od_receive_time_ll.visibility = View.GONE
                } else {
                    od_receive_time_ll.visibility = View.VISIBLE
                    od_time_receive_tv.text = bean.receivingTime
                }

                //******************商品列表
                if (!bean.orderProducts.isNullOrEmpty()) {
                    // A null or empty product list leaves the adapter's previous data in place.
                    adapterProduct.setNewData(bean.orderProducts)
                }
            }

            // A failed request shows the empty view on top of whatever was loaded before.
            override fun onErro(erro: String?) {
                super.onErro(erro)
                empty_view.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Handles only the confirm button, and does nothing when there is no order id.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.od_confirm_tv -> {
                if (orderId.isBlank()) return

                // "开始配送" contains "配送", so it picks start delivery. "确认签收" does not, so it picks
                // receipt.
                val isDelivery = od_confirm_tv.text.contains("配送")

                MaterialDialog.Builder(this)
                        .title("提示")
                        .content(if (isDelivery) "确定开始配送？" else "确定签收该订单？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onAny { dialog, which ->
                            dialog.dismiss()
                            // Any button closes the dialog, but only the positive button sends the
                            // request.
                            if (which == DialogAction.POSITIVE) {
                                confirmSign(orderId, isDelivery)
                            }
                        }.show()
            }
        }
    }

    //做签收或配送操作
    private fun confirmSign(orderId: String, isDelivery: Boolean) {
        // Picks the endpoint from the action chosen in onClick. Both endpoints take only the order
        // id.
        sendRequest(ParamsString(if (isDelivery) "order.base.startDelivery" else "order.base.startReceiving").add("orderId", orderId), object : HttpCallback<CommonBean>() {
            override fun onStart() {
                super.onStart()
                progressDialog?.show()
            }

            override fun onSuccess(bean: CommonBean?) {
                bean.run {
                    // A null response ends the callback with no toast.
                    if (this == null) return
                    if (isStatus) {
                        MyToast.showOk(msg)
                        // Confirming receipt passes isDelivery = false, so hasSigned becomes true.
                        // Starting delivery leaves it false.
                        hasSigned = !isDelivery
                        // Reloads the order so the status text, button and time rows match the new
                        // server state.
                        getData(this@OrderDetailActivity.orderId)
                    } else {
                        MyToast.showError(msg)
                    }
                }
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError(erro)
            }
        })
    }

    /**
     * Posts the event before super.onSlideBack, as backEvent does before finish.
     */
    override fun onSlideBack() {
        if (hasSigned) {
            EventBus.getDefault().post(OrderEvent(SIGNED))
        }
        super.onSlideBack()
    }

    /**
     * Replaces the default back handling so the SIGNED event can be posted before the activity
     * finishes.
     */
    override fun onBackPressed() = backEvent()

    private fun backEvent() {
        if (hasSigned) {
            EventBus.getDefault().post(OrderEvent(SIGNED))
        }
        finish()
    }
}
