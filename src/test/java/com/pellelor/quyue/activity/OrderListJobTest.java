package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;

/** The order history: what one paid for, VIP orders on one tab and coin orders on the other. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {

    private static void order(String uid, String type, String money) {
        // as the pay screens record a paid order
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("goid", "1"));
        params.add(new BasicNameValuePair("money", money));
        params.add(new BasicNameValuePair("time", "2026-12-17 10:00:00"));
        params.add(new BasicNameValuePair("status", "1"));
        Util.getOrder(params);
    }

    private static String money(ListView list, int position) {
        ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = orders.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_order_adapter_money)).getText().toString();
    }

    @Test
    public void showsEachTabsOwnOrders() throws Exception {
        server();
        user("300001", "13900000301", "pass01");
        order("300001", "1", "68");
        order("300001", "2", "30");
        order("300002", "1", "188");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("uid", "300001");
        OrderListActivity screen = start(OrderListActivity.class, intent);
        final ListView vip = screen.findViewById(R.id.vip_listview);
        final ListView coins = screen.findViewById(R.id.yuebi_listview);
        waitFor(() -> ((HeaderViewListAdapter) vip.getAdapter()).getWrappedAdapter().getCount() == 1
                && ((HeaderViewListAdapter) coins.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("68", money(vip, 0));
        assertEquals("30", money(coins, 0));
    }
}
