package com.pellelor.quyue.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screens;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;

/** The main screen after a registration: each tab press shows that tab's page (screens in target/screens/main_*.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsJobTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        server();
        register("13800000201", "123456", "小红", true, "重庆 渝中");
        final MainActivity main = register("13800000202", "123456", "小明", false, "重庆 渝中");
        ViewPager pager = main.findViewById(R.id.vp_main_content);

        // home: the row's first place is the newest user of the other sex, from the server
        assertEquals(0, pager.getCurrentItem());
        final RecyclerView row = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> row.getAdapter().getItemCount() == 7 && row.getChildCount() > 0
                && "小红".equals(((TextView) row.getChildAt(0).findViewById(R.id.tv_reci_name)).getText().toString()));
        Screens.show(main, "main_home");

        click(main, R.id.tv_main_invitation);
        assertEquals(1, pager.getCurrentItem());
        final RefreshListView invitations = main.findViewById(R.id.invitation_listview);
        waitFor(() -> invitations.getAdapter() != null);
        Screens.show(main, "main_invitation");

        click(main, R.id.tv_main_message);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("消息", text(main, R.id.tv_main_message));
        Screens.show(main, "main_message");

        click(main, R.id.tv_main_my);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("小明", text(main, R.id.tv_name));
        assertEquals(main.getIntent().getStringExtra("my_id"), text(main, R.id.tv_uid));
        Screens.show(main, "main_my");
    }
}
