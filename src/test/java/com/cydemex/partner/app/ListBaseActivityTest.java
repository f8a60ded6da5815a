package com.cydemex.partner.app;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.cydemex.partner.activity.SearchResultActivity;

import org.junit.Test;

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
        int page = a.currentPage;
        String text = ((TextView) row(a.rv_list, a.adapter.getData().size())).getText().toString();
        if (text.equals("正在加载...")) waitFor(() -> a.currentPage > page && !a.progressDialog.isShowing());
        return text;
    }

    @Test
    public void pagesDividersAndGrid() {
        login();
        assertNotNull(row(search("XYZ").rv_list, 0).findViewById(R.id.tv_empty));
        SearchResultActivity a = search("PS8801102");
        assertEquals("没有更多数据了", footer(a));
        a = search("PS8801101");
        assertEquals("正在加载...", footer(a));
        assertEquals(10, a.adapter.getItemCount());
        a = search("PS8801");
        assertEquals("正在加载...", footer(a));
        assertEquals(20, a.adapter.getData().size());
        assertEquals("正在加载...", footer(a));
        assertEquals(26, a.adapter.getData().size());
        assertEquals("没有更多数据了", footer(a));
        a = search("PS8801");
        shadowOf((ConnectivityManager) a.getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        footer(a);
        assertEquals("加载失败，点击重试", footer(a));
        Rect r = new Rect();
        a.getItemDecoration(-2, 0).getItemOffsets(r, null, a.rv_list, null);
        assertEquals(1, r.bottom);
        assertNull(a.getItemDecoration(-1, 0));
        a.getItemDecoration(8, -1).getItemOffsets(r, null, a.rv_list, null);
        assertEquals(8, r.bottom);
        a.setGridLayoutCount(3);
        assertEquals(3, ((GridLayoutManager) a.rv_list.getLayoutManager()).getSpanCount());
    }
}
