package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order history (what one paid for, VIP orders on one tab and coin orders on the other) and the push messages,
 * both a page at a time; a push message opens its page.
 */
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

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    private static void scrollToEnd(final RefreshListView list) throws Exception {
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void ordersAndPushMessagesComePageByPage() throws Exception {
        StubServer server = server();
        user("1400041", "13800140061", "pass14");
        for (int i = 1; i <= 11; i++) {
            order("1400041", "2", String.valueOf(i));
            Store.pushes.add(new JSONObject().put("uid", "1400041").put("url", "http://www.yuemo.example/push/" + i + ".html"));
        }
        server.putFile("http://www.yuemo.example/push/11.html", "<html><body>新活动</body></html>".getBytes("UTF-8"));
        MainActivity main = login("1400041", "pass14");
        click(main, R.id.tv_main_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tab loads 600 ms after it shows

        click(main, R.id.ll_order);
        OrderListActivity orders = next(main, OrderListActivity.class);
        final RefreshListView coins = orders.findViewById(R.id.yuebi_listview);
        waitFor(() -> rows(coins).getCount() == 10);
        assertEquals("11", money(coins, 0));
        click(orders, R.id.ll_yuebi);
        scrollToEnd(coins);
        waitFor(() -> rows(coins).getCount() == 11);

        click(main, R.id.ll_message);
        PushActivity pushes = next(main, PushActivity.class);
        final RefreshListView messages = pushes.findViewById(R.id.push_list);
        waitFor(() -> rows(messages).getCount() == 10);
        scrollToEnd(messages);
        waitFor(() -> rows(messages).getCount() == 11);
        messages.performItemClick(null, messages.getHeaderViewsCount(), 0);
        WebActivity page = next(pushes, WebActivity.class);
        assertEquals("http://www.yuemo.example/push/11.html", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
