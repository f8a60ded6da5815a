/*
 * Tests SearchActivity's key history and SearchResultActivity's result list. search types a key
 * and taps search, then takes the intent that was started. It then cycles the activity through
 * pause, stop, restart and resume, and idles the looper for 200 ms. This lets the history list
 * redraw from preferences before the assertions read it. History is stored in Preferences as a
 * JSON array string, and clear answers the confirm dialog with the given button. The result test
 * signs two rows whose answers overlap, opens a detail, and reloads on a SIGNED event.
 */
package com.cydemex.partner.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydemex.partner.*;
import com.cydemex.partner.beans.OrderBean;
import com.cydemex.partner.eventbus.OrderEvent;
import com.steven.baselibrary.utils.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;

public class SearchActivityTest extends AppCase {
    /**
     * Built by each test before any helper runs; search, history and clear all act on it.
     */
    private ActivityController<SearchActivity> c;

    private Intent search(String key) {
        type(c.get(), R.id.search_input_et, key);
        click(c.get(), R.id.search_start_tv);
        Intent next = nextIntent();
        c.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return next;
    }

    // a history row as the window laid it out, none forced
    private String history(int i) {
        RecyclerView rv = c.get().findViewById(R.id.search_history_rv);
        // Returns null when the index is past the rows the RecyclerView actually created, instead
        // of throwing.
        return i < rv.getChildCount() ? ((TextView) rv.getChildAt(i)).getText().toString() : null;
    }

    private void clear(int button) {
        click(c.get(), R.id.search_clear_history_tv);
        // Takes the latest alert dialog, so it relies on the clear tap having just shown one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int indexOf(List<OrderBean> rows, String id) {
        // Returns -1 when the id is absent, which lets tests track rows by id while the list
        // shrinks.
        for (int i = 0; i < rows.size(); i++) if (id.equals(rows.get(i).getOrderId())) return i;
        return -1;
    }

    @Test
    public void searchSavesKeyAndResultsSignOpenAndReload() throws InterruptedException {
        login();
        c = Robolectric.buildActivity(SearchActivity.class).setup();
        Intent intent = search("PS8801101");
        assertEquals("PS8801101", history(0));
        SearchResultActivity r = start(SearchResultActivity.class, intent);
        List<OrderBean> rows = r.adapter.getData();
        // PS8801101 fills one page of 10, and every code contains the key.
        waitFor(() -> rows.size() == 10);
        for (OrderBean o : rows) assertTrue(o.getCode().contains("PS8801101"));
        int later = indexOf(rows, "1014");
        assertTrue(later > indexOf(rows, "1013"));
        // Order 1013 is signed first; its reply stays pending while 1014, a later row, is signed.
        row(r.rv_list, indexOf(rows, "1013")).findViewById(R.id.odi_confirm_sign).performClick();
        Thread.sleep(300); // the first answer waits, unread, while a later row is signed
        row(r.rv_list, later).findViewById(R.id.odi_confirm_sign).performClick();
        // Both rows must disappear whatever order the replies are handled in.
        waitFor(() -> indexOf(r.adapter.getData(), "1013") < 0 && indexOf(r.adapter.getData(), "1014") < 0);
        // Reads through the list reference taken earlier, so the two removals must have happened
        // in that same list: 10 - 2 = 8.
        assertEquals(8, rows.size());
        row(r.rv_list, 1).performClick();
        // Tapping row 1 opens the detail with that row's order id.
        assertEquals(r.adapter.getItem(1).getOrderId(), nextIntent().getStringExtra("order_id"));
        EventBus.getDefault().post(new OrderEvent(OrderDetailActivity.SIGNED));
        // A SIGNED event reloads the results to 10, and 1013 comes back with status 2.
        waitFor(() -> r.adapter.getData().size() == 10);
        assertEquals(2, (int) r.adapter.getItem(indexOf(r.adapter.getData(), "1013")).getShipmentStatus());
    }

    @Test
    public void historyAddsKeysOnceAndClearsAfterDialog() {
        // Seeds the history with "A" so the test can show that appending and de-duplication work.
        Preferences.setHistoryKey("[\"A\"]");
        c = Robolectric.buildActivity(SearchActivity.class).setup();
        search("B");
        // The new key "B" shows as the second row, after "A".
        assertEquals("B", history(1));
        search("A");
        // Searching "A" again leaves it stored once.
        assertEquals("[\"A\",\"B\"]", Preferences.getHistoryKey());
        // Cancelling leaves the stored history untouched; confirming empties both the preference
        // and the adapter.
        clear(BUTTON_NEGATIVE);
        assertEquals("[\"A\",\"B\"]", Preferences.getHistoryKey());
        clear(BUTTON_POSITIVE);
        assertEquals("", Preferences.getHistoryKey());
        assertEquals(0, ((RecyclerView) c.get().findViewById(R.id.search_history_rv)).getAdapter().getItemCount());
    }
}
