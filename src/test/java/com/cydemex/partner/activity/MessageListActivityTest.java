/*
 * Tests the message list: the unread count on the statistics page badge, what each row opens, how
 * reading a message updates the badge and the list, and the error row shown when offline.
 */
package com.cydemex.partner.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cydemex.partner.*;
import com.cydemex.partner.eventbus.NewsNumEvent;
import com.cydemex.partner.fragment.StatisticFragment;
import com.cydemex.partner.utils.CommonRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

// newest first: row 0 is unread message 6 (order 1001), row 2 read message 4 (order 1003)
public class MessageListActivityTest extends AppCase {

    private static void loaded(MessageListActivity m) {
        // Loaded means the progress dialog has closed and all 6 messages are in the adapter.
        waitFor(() -> !m.progressDialog.isShowing() && m.adapter.getData().size() == 6);
    }

    @Test
    public void orderMessageOpensDetailAndComingBackShowsItRead() {
        login();
        StatisticFragment st = null;
        for (Fragment f : start(MainActivity.class).getSupportFragmentManager().getFragments())
            if (f instanceof StatisticFragment) st = (StatisticFragment) f;
        TextView badge = st.requireView().findViewById(R.id.title_message_count_tv);
        waitFor(() -> "3".contentEquals(badge.getText()));
        st.requireView().findViewById(R.id.title_message_iv).performClick();
        // Built through a controller instead of start, so the test can later drive it through stop
        // and restart.
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class, nextIntent()).setup();
        MessageListActivity m = c.get();
        loaded(m);
        row(m.rv_list, 2).performClick();
        // A read message passes only its order id.
        assertEquals("Bundle[{order_id=1003}]", nextIntent().getExtras().toString());
        row(m.rv_list, 0).performClick();
        Intent unread = nextIntent();
        // An unread message also passes its message id.
        assertEquals("Bundle[{message_id=6, order_id=1001}]", unread.getExtras().toString());
        // Opening the detail with a message id marks that message read and drops the badge from 3
        // to 2.
        start(OrderDetailActivity.class, unread);
        waitFor(() -> "2".contentEquals(badge.getText()));
        m.currentPage = 2; // as if a second page had been loaded
        // Restarting reloads the list, and row 0 is now drawn without the unread marker.
        c.pause().stop().restart().resume();
        loaded(m);
        assertEquals(View.GONE, row(m.rv_list, 0).findViewById(R.id.msg_unread_tv).getVisibility());
        // A count of 0 hides the badge instead of showing it.
        EventBus.getDefault().post(new NewsNumEvent("0"));
        assertEquals(View.GONE, badge.getVisibility());
        // A fresh count request shows the badge again with the server's count of 2.
        CommonRequest.getMessageNum(st);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
    }

    @Test
    public void offlineShowsErrorView() {
        shadowOf((ConnectivityManager) getApplication().getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, the list shows one error row holding the offline message.
        View error = row(start(MessageListActivity.class).rv_list, 0).findViewById(R.id.empty_error_tv);
        assertEquals("当前网络不可用，请检网络后重试！", ((TextView) error).getText().toString());
    }
}
