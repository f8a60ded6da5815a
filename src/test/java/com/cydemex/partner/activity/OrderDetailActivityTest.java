/*
 * Tests the order detail screen against the test server. Every event posted on EventBus during a
 * test is collected, and shown turns a set of views into one string of texts and visibility marks,
 * so whole screen states are compared at once. One test walks order 1001 from starting delivery to
 * signed and checks fields, item rows and events. The other opens the screen with only a message
 * id.
 */
package com.cydemex.partner.activity;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.eventbus.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.*;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.cydemex.partner.R.id.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

public class OrderDetailActivityTest extends AppCase {
    /**
     * on takes Object, so every event posted while the test is registered lands here.
     */
    private final List<Object> events = new ArrayList<>();
    private View root;

    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    @Before
    public void subscribe() {
        // Registration follows login, so only events from the test body are collected.
        login();
        EventBus.getDefault().register(this);
    }

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the detail and waits until its button shows as label. */
    private OrderDetailActivity open(String key, String value, String label) {
        OrderDetailActivity d = start(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(key, value));
        root = d.getWindow().getDecorView();
        waitFor(() -> shown(root, od_confirm_tv).equals(label));
        return d;
    }

    /** Each view's text, then "|" when visible or "#" when not. */
    private static String shown(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            View v = root.findViewById(id);
            // A visible TextView reading 在线支付 gives "在线支付|", and a hidden layout gives "#".
            b.append(v instanceof TextView ? ((TextView) v).getText() : "").append(v.getVisibility() == View.VISIBLE ? "|" : "#");
        }
        return b.toString();
    }

    private void confirmThenLeave(OrderDetailActivity d, String shownAfter, int... ids) {
        click(d, od_confirm_tv);
        // Accepts the confirmation dialog, then waits for the screen to update before pressing
        // back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(root, ids).equals(shownAfter));
        d.onBackPressed();
    }

    @Test
    public void startsDeliveryThenSignsReloadingAndPostsSignedOnLeaving() {
        OrderDetailActivity d = open("order_id", "1001", "开始配送|");
        // The discount row is hidden, the pay-time row is visible, and the delivery and receive
        // time rows are hidden.
        assertEquals("订单配送中|好邻居便利店|李明  13912340001|北京市朝阳区建国路88号|请下午送达|在线支付|¥117.80|#"
                        + "共6件商品  小计：|¥117.80|PS88011001||##",
                shown(root, od_state_tv, od_shop_tv, od_contract_tv, od_address_tv, od_remark_tv, od_pay_style_tv,
                        od_amount_per_tv, od_discount_ll, od_piece_tv, od_amount_total_tv, od_num_tv,
                        od_pay_time_ll, od_delivery_time_ll, od_receive_time_ll));
        int[] item = {item_name_tv, item_spec_tv, item_price_tv, item_quantity_tv};
        assertEquals("金龙鱼大米|规格：5kg/袋|¥39.90|x2|", shown(row(root.findViewById(od_list_rv), 0), item));
        assertEquals("海天生抽|规格：500ml/瓶|¥9.50|x4|", shown(row(root.findViewById(od_list_rv), 1), item));
        // Starting delivery shows the delivery time, keeps the receive time hidden and relabels
        // the button 确认签收.
        confirmThenLeave(d, "|#确认签收|", od_delivery_time_ll, od_receive_time_ll, od_confirm_tv);
        assertTrue(shown(root, od_time_delivery_tv).startsWith(LocalDate.now().toString()));
        // Leaving after starting delivery posts nothing.
        assertTrue(events.isEmpty());

        // On the second visit, signing shows the signed state and the receive time and hides the
        // button.
        confirmThenLeave(open("order_id", "1001", "确认签收|"), "订单已签收||确认签收#", od_state_tv, od_receive_time_ll, od_confirm_tv);
        // Exactly one event, OrderEvent(101), is posted over both visits.
        assertEquals(singletonList(new OrderEvent(101)), events);
    }

    @Test
    public void withoutOrderIdShowsEmptySendsNothingButReadsTheMessage() {
        // With only a message id, the confirm button is hidden from the start.
        OrderDetailActivity d = open("message_id", "3", "#");
        waitFor(() -> !events.isEmpty());
        // The message is still marked read, which posts the new unread count of 2.
        assertEquals(singletonList(new NewsNumEvent("2")), events);
        assertEquals("暂无订单信息|", shown(root, empty_view));
        // Clicking the hidden button opens neither the confirmation dialog nor the progress
        // dialog.
        click(d, od_confirm_tv);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ShadowDialog.getShownDialogs().contains(d.progressDialog));
    }
}
