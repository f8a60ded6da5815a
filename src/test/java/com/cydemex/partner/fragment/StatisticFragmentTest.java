/*
 * Tests the statistics tab: the title month, total orders and amount, daily rows and the month
 * picker. It also checks opening one day's list, the unread badge, and a signed list shown without
 * a date. The first test edits PartnerServer's static seed list through reflection, appending ten
 * dated copies of one order. This gives last month 13 distinct report days. days computes the
 * expected rows as date=count pairs in date order, and rows formats the adapter in the same way.
 */
package com.cydemex.partner.fragment;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.activity.*;
import com.cydemex.partner.beans.*;
import com.cydemex.partner.eventbus.*;
import com.cydemex.partner.server.*;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.*;
import java.util.*;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.cydemex.partner.R.id.*;
import static java.time.format.DateTimeFormatter.ofPattern;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StatisticFragmentTest extends AppCase {

    private StatisticFragment open() {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, main_tab_statistic_rb);
        StatisticFragment f = (StatisticFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main_pager + ":2");
        waitFor(() -> !f.adapter.getData().isEmpty());
        return f;
    }

    private static String shown(StatisticFragment f, int id) {
        TextView v = f.requireView().findViewById(id);
        // Appends "|" when the view is visible and "#" otherwise, so one string checks both text
        // and visibility.
        return v.getText() + (v.getVisibility() == View.VISIBLE ? "|" : "#");
    }

    private static List<String> rows(StatisticFragment f) {
        return f.adapter.getData().stream().map(b -> b.getReceivingDate() + "=" + b.getOrderNum()).collect(toList());
    }

    /** Report rows of orders signed on these days of upTo's month (the seed moves later days to upTo). */
    private static List<String> days(LocalDate upTo, int... days) {
        TreeMap<String, Integer> m = new TreeMap<>();
        // merge counts repeated days, and TreeMap orders the ISO dates. For example, with upTo on
        // the 5th, days 1, 3, 3, 6, 9, 12 become 1=1, 3=2, 5=3.
        for (int d : days) m.merge(upTo.withDayOfMonth(Math.min(d, upTo.getDayOfMonth())).toString(), 1, Integer::sum);
        return m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(toList());
    }

    @Test
    public void showsThisMonthPicksAFullLastMonthAndOpensADay() throws Exception {
        // Day 28 exists in every month, so last never clamps any day of 28 or below.
        LocalDate now = LocalDate.now(), last = now.minusMonths(1).withDayOfMonth(28);
        Field orders = PartnerServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        List<JsonObject> seed = (List<JsonObject>) orders.get(null);
        for (int d = 13; d <= 22; d++) { // copies of order 1021 fill last month up to 13 days
            // deepCopy keeps the seed's own order unchanged while the copies get new dates.
            JsonObject o = seed.get(20).deepCopy();
            o.addProperty("receivingTime", last.withDayOfMonth(d) + " 08:00:00");
            seed.add(o);
        }
        StatisticFragment f = open();
        // This month shows 6 orders totalling ¥589.80.
        assertEquals(now.format(ofPattern("yyyy年MM月|")) + "订单总数：6|¥589.80|",
                shown(f, title_search_tv) + shown(f, st_total_order_tv) + shown(f, st_total_amount_tv));
        assertEquals(days(now, 1, 3, 3, 6, 9, 12), rows(f));

        click(f.getActivity(), title_search_tv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        // Picker child 0 is the year and child 2 is the month.
        NumberPicker year = (NumberPicker) pickers.getChildAt(0);
        year.setValue(last.getYear());
        // NumberPicker.setValue does not notify the listener, so the change is delivered by hand.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, last.getYear()); // as a user's turn
        ((NumberPicker) pickers.getChildAt(2)).setValue(last.getMonthValue());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Seed days 4, 12, 12, 20 and 28 plus copies for 13 to 22 give 13 distinct days; 12 and 20
        // each count 2.
        List<String> lastDays = days(last, 4, 12, 12, 20, 28, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22);
        waitFor(() -> rows(f).equals(lastDays));
        assertEquals(last.format(ofPattern("yyyy年MM月|")), shown(f, title_search_tv));
        // Laying out the last row and settling leaves the 13 rows unchanged, with no extra item
        // counted.
        row(f.rv_list, 12);
        settle();
        assertEquals(lastDays, rows(f));
        assertEquals(13, f.adapter.getItemCount());

        // Row 1 is day 12, which holds two orders, listed as 1023 then 1022.
        row(f.rv_list, 1).performClick();
        SignedListActivity day = (SignedListActivity) startNext();
        waitFor(() -> day.adapter.getData().size() == 2);
        assertEquals(asList("1023", "1022"), day.adapter.getData().stream().map(OrderBean::getOrderId).collect(toList()));
    }

    @Test
    public void badgeShowsUnreadCountAndHidesOnZero() {
        StatisticFragment f = open();
        waitFor(() -> shown(f, title_message_count_tv).equals("3|"));
        // A count of "0" hides the badge but leaves its previous text.
        EventBus.getDefault().post(new NewsNumEvent("0"));
        assertEquals("3#", shown(f, title_message_count_tv));
        EventBus.getDefault().post(new NewsNumEvent("5"));
        assertEquals("5|", shown(f, title_message_count_tv));
    }

    @Test
    public void signedListWithoutDateSendsNothingAndShowsEmpty() {
        SignedListActivity s = start(SignedListActivity.class);
        settle();
        // Without a date extra, no progress dialog is shown, and row 0 is the empty view.
        assertFalse(ShadowDialog.getShownDialogs().contains(s.progressDialog));
        assertNotNull(row(s.rv_list, 0).findViewById(tv_empty));
    }
}
