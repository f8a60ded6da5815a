/*
 * Keeps a history of search keys and starts a search from the input's search action, the search
 * button or a tapped history row. The history is stored in Preferences as a JSON array. onCreate
 * loads it into historyKeyList, which the adapter shows directly, so each change to the list is
 * followed by notifyDataSetChanged and, where it must match storage, a rewrite of the preference.
 * startSearch is the only way to SearchResultActivity and is where new keys are added. The soft
 * keyboard is requested shortly after each resume and hidden on pause.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydemex.partner.R
import com.cydemex.partner.adapter.SimpleTextAdapter
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.utils.MyDividerItemDecoration
import com.steven.baselibrary.utils.AppHelper
import com.steven.baselibrary.utils.Preferences
import com.steven.baselibrary.utils.ScreenUtils
import com.steven.baselibrary.utils.StringUtils
import com.steven.baselibrary.widget.dialog.DialogAction
import com.steven.baselibrary.widget.dialog.MaterialDialog
import com.steven.baselibrary.widget.recyclerview.WrapContentLinearLayoutManager

class SearchActivity : BaseActivity() {

    private lateinit var adapterHistory: SimpleTextAdapter
    /**
     * This list is the adapter's backing data, so after the adapter is built it has to be changed
     * in place, not reassigned.
     */
    private var historyKeyList = ArrayList<String>()


    override fun setLayoutId(): Int = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<LinearLayout>(R.id.search_title_ll)).setPadding(0, ScreenUtils.getSystemBarHeight() + ScreenUtils.dp2px(6f), 0, ScreenUtils.dp2px(6f))
        (findViewById<LinearLayout>(R.id.search_title_ll)).invalidate()
        // An empty stored string means there is no history, so the section is hidden and the list
        // stays empty.
        if (StringUtils.isEmpty(Preferences.getHistoryKey())) {
            findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.VISIBLE
            // Gson parses the stored array, for example ["a","b"], into the list. This has to
            // happen before the adapter is built at 47.
            historyKeyList = Gson().fromJson<List<String>>(Preferences.getHistoryKey(), object : TypeToken<List<String>>() {}.type) as ArrayList<String>
        }
        findViewById<RecyclerView>(R.id.search_history_rv).layoutManager = WrapContentLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.search_history_rv).addItemDecoration(
                MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_horizontal_shape))
        adapterHistory = SimpleTextAdapter(historyKeyList)
        findViewById<RecyclerView>(R.id.search_history_rv).adapter = adapterHistory
        // Tapping a row puts that key in the input and searches for it. The key is already in the
        // list, so it is not added again.
        adapterHistory.setOnItemClickListener { adapter, _, position ->
            findViewById<EditText>(R.id.search_input_et).setText(adapter.getItem(position) as String)
            startSearch()
        }
        // Returning true marks every editor action as handled, not only the search action.
        findViewById<EditText>(R.id.search_input_et).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch()
            }
            true
        }
    }

    /**
     * The section may have been hidden in onCreate because there was no history. A search made
     * since then fills the list, so the section is shown again on return.
     */
    override fun onRestart() {
        super.onRestart()
        if (historyKeyList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.VISIBLE
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.search_back_iv -> finish()
            // Nothing happens when the history is empty. Otherwise a dialog asks for confirmation,
            // and only the positive button clears the preference and the list and hides the
            // section.
            R.id.search_clear_history_tv -> {
                if (historyKeyList.isEmpty())
                    return
                MaterialDialog.Builder(this)
                        .content("确定要删除全部历史记录？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny { dialog, which ->
                            dialog.dismiss()
                            if (which == DialogAction.POSITIVE) {
                                Preferences.setHistoryKey("")
                                historyKeyList.clear()
                                adapterHistory.notifyDataSetChanged()
                                findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.GONE
                            }
                        }
                        .show()
            }
            R.id.search_start_tv -> startSearch()
        }
    }

    /**
     * Empty input is ignored. Each key is stored once: with history ["a"], searching "a" adds
     * nothing, while searching "b" gives ["a","b"], which is saved as JSON. The result screen
     * opens in both cases.
     */
    private fun startSearch() {
        val cnText = findViewById<EditText>(R.id.search_input_et).text.toString()
        if (StringUtils.isEmpty(cnText))
            return
        var existHistory = false
        for (key in historyKeyList) {
            if (cnText == key) {
                existHistory = true
                break
            }
        }
        if (!existHistory) {
            historyKeyList.add(cnText)
            adapterHistory.notifyDataSetChanged()
            Preferences.setHistoryKey(Gson().toJson(historyKeyList))
        }
        openActivity(SearchResultActivity::class.java, SearchResultActivity.SEARCH_KEY, cnText)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request is posted to run 100 ms after onResume returns.
        Handler().postDelayed({ AppHelper.getInstance().showSoftInput(this@SearchActivity) }, 100)
    }


    override fun onPause() {
        super.onPause()
        AppHelper.getInstance().hideSoftInput(this)
    }
}
