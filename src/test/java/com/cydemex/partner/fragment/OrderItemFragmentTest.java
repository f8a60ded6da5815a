/*
 * Tests the order list fragments held by MainActivity's pager, with delivering at position 0 and
 * signed at 1. page logs in and builds MainActivity once per test, then finds the fragment by its
 * pager tag. It waits for the first page of 10, lays out row 9 to trigger the next page, and waits
 * for more rows. The tests cover cancelling and confirming the sign dialog, and two signs whose
 * replies overlap. They also cover refreshing both lists, and a sign made in the detail screen
 * that removes one row exactly once.
 */
package com.cydemex.partner.fragment;

import android.content.*;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.activity.*;
import com.cydemex.partner.beans.*;
import com.cydemex.partner.eventbus.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.stream.*;

import static android.content.DialogInterface.*;
import static com.cydemex.partner.R.id.*;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;

public class OrderItemFragmentTest extends AppCase {
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // Each test calls page, which builds main, so there is a controller here to close.
        main.pause().stop().destroy();
    }

    private OrderItemFragment page(int i) {
        // main is built only once, so every page comes from the same activity.
        if (main == null) {
            login();
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        OrderItemFragment f = (OrderItemFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main_pager + ":" + i);
        waitFor(() -> f.adapter.getData().size() == 10);
        // Laying out the last row of the first page triggers loading of the next page.
        row(f.rv_list, 9);
        waitFor(() -> f.adapter.getData().size() > 10);
        return f;
    }

    private static List<String> ids(OrderItemFragment f) {
        return f.adapter.getData().stream().map(OrderBean::getOrderId).collect(toList());
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsByStateLoadsMoreSignsInPlaceAndRefreshes() throws InterruptedException {
        OrderItemFragment delivering = page(0), signed = page(1);
        // Every order on the signed page has status 2.
        for (OrderBean o : signed.adapter.getData()) assertEquals(2, (int) o.getShipmentStatus());
        // Delivering holds 1001 through 1014; it is sorted before comparing because list order is
        // not checked here.
        assertEquals(IntStream.rangeClosed(1001, 1014).mapToObj(String::valueOf).collect(toList()),
                ids(delivering).stream().sorted().collect(toList()));

        String id = "1009"; // started: its row has the 确认签收 button
        int p = ids(delivering).indexOf(id);
        row(delivering.rv_list, p).findViewById(odi_confirm_sign).performClick();
        // Cancelling the dialog leaves all 14 orders.
        press(BUTTON_NEGATIVE);
        settle();
        assertEquals(14, delivering.adapter.getData().size());
        int later = ids(delivering).indexOf("1010");
        assertTrue(later > p);
        row(delivering.rv_list, p).findViewById(odi_confirm_sign).performClick();
        // The reply to the first sign is deliberately left unprocessed, so the looper is not idled
        // here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Thread.sleep(300); // the first answer waits, unread, while a later row is signed
        row(delivering.rv_list, later).findViewById(odi_confirm_sign).performClick();
        press(BUTTON_POSITIVE);
        // 14 - 2 = 12: both signed orders leave the list.
        waitFor(() -> delivering.adapter.getData().size() == 12);
        assertFalse(ids(delivering).contains(id) || ids(delivering).contains("1010"));
        signed.onRefresh();
        // After a refresh, the two newly signed orders appear among the first two rows of the
        // signed list.
        waitFor(() -> ids(signed).subList(0, 2).containsAll(Arrays.asList(id, "1010")));
        delivering.onRefresh();
        // A refresh reloads only the first page, giving 10.
        waitFor(() -> delivering.adapter.getData().size() == 10);
    }

    @Test
    public void signedDetailDropsItsRowButLaterEventsDoNot() {
        OrderItemFragment delivering = page(0);
        String id = "1010";
        int p = ids(delivering).indexOf(id);
        row(delivering.rv_list, p).performClick();
        // Pausing and stopping main stands in for it being covered by the detail screen.
        main.pause().stop();
        Intent intent = nextIntent();
        assertEquals(id, intent.getStringExtra("order_id"));
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(od_confirm_tv).isShown());
        click(detail, od_confirm_tv);
        press(BUTTON_POSITIVE);
        waitFor(() -> !detail.findViewById(od_confirm_tv).isShown());
        detail.onBackPressed();
        // 14 - 1 = 13, without any refresh.
        assertEquals(13, delivering.adapter.getData().size());
        assertFalse(ids(delivering).contains(id));

        main.start().resume();
        EventBus.getDefault().post(new OrderEvent(OrderDetailActivity.SIGNED));
        // A later SIGNED event, received while main is resumed again, removes no further row.
        assertEquals(13, delivering.adapter.getData().size());
    }
}
