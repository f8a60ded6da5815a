/*
 * Logs in, opens the main screen and checks its three pages: the two order lists with states 1012
 * and 1013, and the statistics page. It also checks paging in the first list, the PagerEvents
 * posted by tab switches, and that the search field opens SearchActivity.
 */
package com.cydemex.partner.activity;

import android.support.v4.app.*;
import android.support.v4.view.*;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.cydemex.partner.eventbus.*;
import com.cydemex.partner.fragment.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class MainActivityTest extends AppCase {
    /**
     * Filled by on only while this test is registered with EventBus.
     */
    private final List<PagerEvent> events = new ArrayList<>();

    @Subscribe
    public void on(PagerEvent e) {
        events.add(e);
    }

    @Test
    public void tabsSwitchPagesRefreshOrderPagesAndSearchOpens() {
        login();
        MainActivity main = start(MainActivity.class);
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertEquals(1012, pages.get(0).getArguments().getInt("state"));
        assertEquals(1013, pages.get(1).getArguments().getInt("state"));
        assertTrue(pages.get(2) instanceof StatisticFragment);
        OrderItemFragment delivering = (OrderItemFragment) pages.get(0);
        waitFor(() -> delivering.adapter.getData().size() == 10);
        // Laying out up to row 9 reaches the end of the first 10 rows, which loads the next page
        // and brings the list to 14.
        row(delivering.rv_list, 9);
        waitFor(() -> delivering.adapter.getData().size() == 14);

        EventBus.getDefault().register(this);
        click(main, R.id.main_tab_signed_rb);
        click(main, R.id.main_tab_statistic_rb);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        click(main, R.id.main_tab_delivering_rb);
        EventBus.getDefault().unregister(this);
        // Only the switches to the signed and delivering tabs post an event; the statistics tab
        // posts none.
        assertEquals(asList(new PagerEvent(1013), new PagerEvent(1012)), events);
        // Returning to the first tab reloads it from its first page, back to 10 rows.
        waitFor(() -> delivering.adapter.getData().size() == 10);

        click(main, R.id.main_search_tv);
        assertEquals(SearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
