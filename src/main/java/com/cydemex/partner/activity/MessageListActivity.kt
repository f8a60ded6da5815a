/*
 * Shows the user's messages in a vertical list with load-more turned off. Each fetch asks
 * "user.base.message" for page currentPage and passes the result to setListData. Tapping an item
 * of type "order" opens OrderDetailActivity for its typeValue, and adds the message id when its
 * status is 0; taps on other types do nothing. Returning from the stopped state sets the page back
 * to 1 and fetches again.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cydemex.partner.R
import com.cydemex.partner.adapter.MessageListAdapter
import com.cydemex.partner.app.ListBaseActivity
import com.cydemex.partner.beans.MessageBean
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener

class MessageListActivity : ListBaseActivity<MessageBean, MessageListAdapter>() {

    override fun setLayoutId(): Int {
        return R.layout.activity_message_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter starts with no data; rows arrive later through setListData.
        initListView(MessageListAdapter(null), LinearLayoutManager(this))
        setLoadMoreEnable(false)
        setOnItemClickListener(object :OnItemClickListener<MessageBean,MessageListAdapter>(){
            override fun onSimpleItemClick(adapter: MessageListAdapter?, view: View?, item: MessageBean?,
                                           position: Int) {
                if (item==null) return
                when(item.type){
                    "order" -> if (item.status==0){
                        openActivity(OrderDetailActivity::class.java,OrderDetailActivity.ORDER_ID,item.typeValue,
                                OrderDetailActivity.MESSAGE_ID,item.id!!)
                    }else{
                        openActivity(OrderDetailActivity::class.java,OrderDetailActivity.ORDER_ID,item.typeValue)
                    }
                }
            }
        })
        getListData()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list from page 1 every time the activity comes back from the stopped state.
        currentPage = 1
        getListData()
    }
    override fun getListData() {
        // currentPage is sent as a string. With load-more off, only the page set at creation or in
        // onRestart is requested.
        sendRequestForList(ParamsString("user.base.message")
                .add("page",currentPage.toString()),object : HttpCallback<ArrayList<MessageBean>>(){
            override fun onStart() {
                super.onStart()
                // progressDialog is null-checked here before it is shown, unlike the login screen.
                if (progressDialog!=null){
                    progressDialog.show()
                }
            }

            override fun onSuccess(bean: ArrayList<MessageBean>?) {
                setListData(bean)
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                // Passes the error text on to onFailed after the base handling.
                onFailed(erro)
            }
        })
    }
}
