/*
 * Checks the paging list behaviour shared by SearchResultActivity and OrderItemFragment. It covers
 * the empty view, footer states, page-by-page loading, item decorations, grid layout and retry
 * after a failed page. search opens results for a key and waits for the progress dialog to close.
 * footer reads the row just past the data and, when it shows loading, waits until currentPage
 * grows. Each footer call may therefore pull in one more page. retryPage2 switches connectivity
 * off and on through the Robolectric shadow around loading page 2.
 */
package com.cydemex.partner.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.cydemex.partner.activity.MainActivity;
import com.cydemex.partner.activity.SearchResultActivity;
import com.cydemex.partner.fragment.OrderItemFragment;
import com.steven.baselibrary.widget.recyclerview.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Through SearchResultActivity: orders by code, 10 a page (PS8801: 26). */
public class ListBaseActivityTest extends AppCase {

    private SearchResultActivity search(String key) {
        SearchResultActivity a = start(SearchResultActivity.class, new Intent(getApplication(),
                SearchResultActivity.class).putExtra(SearchResultActivity.SEARCH_KEY, key));
        waitFor(() -> !a.progressDialog.isShowing());
        return a;
    }

    // the footer's text; showing "正在加载..." asks for the next page
    private static String footer(SearchResultActivity a) {
        // The page is captured before reading, so the wait can tell that a new page arrived. The
        // footer sits at index data size.
        int page = a.currentPage;
        String text = ((TextView) row(a.rv_list, a.adapter.getData().size())).getText().toString();
        if (text.equals("正在加载...")) waitFor(() -> a.currentPage > page && !a.progressDialog.isShowing());
        return text;
    }

    @Test
    public void pagesDividersAndGrid() {
        login();
        SearchResultActivity none = search("XYZ");
        // With no results, row 0 wraps the empty view as its first child.
        assertSame(none.getEmptyView(), ((ViewGroup) row(none.rv_list, 0)).getChildAt(0));
        SearchResultActivity a = search("PS8801102");
        // PS8801102 fits within one page, so the footer already reports no more data.
        assertEquals("没有更多数据了", footer(a));
        a = search("PS8801101");
        // A full first page of 10 makes the footer ask for page 2; afterwards the adapter reports
        // 10 items.
        assertEquals("正在加载...", footer(a));
        assertEquals(10, a.adapter.getItemCount());
        // 26 orders load as 10, then 20, then 26, and only then does the footer report no more.
        a = search("PS8801");
        assertEquals("正在加载...", footer(a));
        assertEquals(20, a.adapter.getData().size());
        assertEquals("正在加载...", footer(a));
        assertEquals(26, a.adapter.getData().size());
        assertEquals("没有更多数据了", footer(a));
        Rect r = new Rect();
        // A first argument of -2 yields a 1-pixel bottom offset, -1 yields no decoration, and 8
        // yields 8.
        a.getItemDecoration(-2, 0).getItemOffsets(r, null, a.rv_list, null);
        assertEquals(1, r.bottom);
        assertNull(a.getItemDecoration(-1, 0));
        a.getItemDecoration(8, -1).getItemOffsets(r, null, a.rv_list, null);
        assertEquals(8, r.bottom);
        a.setGridLayoutCount(3);
        assertEquals(3, ((GridLayoutManager) a.rv_list.getLayoutManager()).getSpanCount());
    }

    // offline while page 2 loads, back online, tap "加载失败，点击重试": page 2 is asked again
    private static void retryPage2(Activity screen, RecyclerView list, BaseQuickAdapter<?, ?> adapter) {
        // The current network info is saved so it can be restored before the retry.
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        // Laying out row 10, the footer, requests page 2 while offline; idling lets the failure
        // replace the footer text.
        row(list, 10);
        ShadowLooper.idleMainLooper();
        TextView footer = (TextView) row(list, 10);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        // Connectivity must be back before the tap, or the retry would fail again.
        net.setActiveNetworkInfo(online);
        footer.performClick();
        waitFor(() -> adapter.getData().size() > 10);
    }

    @Test
    public void retryAfterAFailedPageAsksForThatPageAgain() {
        login();
        SearchResultActivity a = search("PS8801");
        retryPage2(a, a.rv_list, a.adapter);
        // 20 proves page 2 was fetched again; had page 3 been fetched, the count would be 16.
        assertEquals(20, a.adapter.getData().size());
        MainActivity main = start(MainActivity.class);
        OrderItemFragment delivering = (OrderItemFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
        waitFor(() -> delivering.adapter.getData().size() == 10);
        retryPage2(main, delivering.rv_list, delivering.adapter);
        // The delivering list holds 14 orders, so the retried page 2 adds 4.
        assertEquals(14, delivering.adapter.getData().size());
    }
}
