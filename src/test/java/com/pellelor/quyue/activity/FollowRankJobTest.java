package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.view.DropListView;
import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import start.Screens;
import stubserver.Follows;
import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow lists from the me tab, and the leaderboard from the home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowRankJobTest {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView page(FollowActivity screen, int tab, int list, final int rows) throws Exception {
        click(screen, tab);
        final ListView view = ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_follow)).findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getChildCount() == rows + 2); // with the pull header and the footer
        return view;
    }

    private View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    @Test
    public void followListsFollowBackAndUnfollow() throws Exception {
        server();
        user("1500021", "13800150021", "secret1");
        for (String id : new String[]{"1500022", "1500023", "1500024"}) {
            user(id, "138001" + id.substring(2), "pw");
        }
        Follows.following.put("1500021", new HashSet<>(Arrays.asList("1500023", "1500024")));
        Follows.following.put("1500022", new HashSet<>(Arrays.asList("1500021")));
        Follows.following.put("1500023", new HashSet<>(Arrays.asList("1500021")));

        MainActivity main = login("1500021", "secret1");
        click(main, R.id.tv_main_my);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        click(main, R.id.rl_attent);
        FollowActivity screen = next(main, FollowActivity.class);

        // following me: 1500022 gets the follow-back button, 1500023 (followed already) doesn't
        ListView fans = page(screen, R.id.tv_follow_item1, R.id.lv_follow_item1, 2);
        View fan = row(fans, 0);
        assertEquals("用户1500022", text(fan, R.id.tv_follow_item1_nickname));
        assertEquals(View.VISIBLE, fan.findViewById(R.id.iv_item1_add).getVisibility());
        assertEquals(View.GONE, row(fans, 1).findViewById(R.id.iv_item1_add).getVisibility());
        Screens.show(screen, "follow");
        fan.findViewById(R.id.iv_item1_add).performClick();
        toast("关注成功");
        assertTrue(Follows.following.get("1500021").contains("1500022"));

        // whom I follow: unfollow 1500024
        ListView mine = page(screen, R.id.tv_follow_item2, R.id.lv_follow_item2, 3);
        for (int i = 0; i < 3; i++) {
            if (text(row(mine, i), R.id.tv_follow_item2_nickname).equals("用户1500024")) {
                row(mine, i).findViewById(R.id.iv_item2_add).performClick();
            }
        }
        waitFor(() -> mine.getAdapter().getCount() == 2 + 2);
        assertFalse(Follows.following.get("1500021").contains("1500024"));

        // both ways: 1500022 now too
        page(screen, R.id.tv_follow_item3, R.id.lv_follow_item3, 2);
    }

    @Test
    public void leaderboardPagesRowsAndRankChange() throws Exception {
        server();
        for (int i = 0; i < 12; i++) {
            String id = "15000" + (31 + i);
            user(id, "138001500" + (31 + i), "secret1");
            Store.gifts.add(new JSONObject().put("uid", id).put("count", 10000 - i * 100));
        }
        MainActivity main = login("1500035", "secret1");
        click(main, R.id.iv_pagei_true);
        ListActivity board = next(main, ListActivity.class);
        final DropListView list = board.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 3);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("5", ((TextView) board.findViewById(R.id.tv_list_rank)).getText().toString());
        assertEquals("9600", ((TextView) board.findViewById(R.id.tv_list_rindex)).getText().toString());
        assertEquals("正在冲榜", ((TextView) board.findViewById(R.id.tv_list_but)).getText().toString());
        assertEquals("用户1500031", text(list.getChildAt(0), R.id.tv_listi_name));
        assertEquals("10000", text(list.getChildAt(0), R.id.tv_listi_ranknum));
        Screens.show(board, "leaderboard");

        // the end of the list loads the next page, then says there is no more
        for (int pages = 0; pages < 2; pages++) {
            list.setSelection(list.getCount() - 1);
            frame();
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        list.setSelection(list.getCount() - 1);
        frame();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        toast("没有更多数据了");

        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.civ_listi_head).performClick();
        Intent space = shadowOf(board).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("1500031", space.getStringExtra("user_id"));
        list.getChildAt(1).findViewById(R.id.iv_listi_tochar).performClick();
        Intent chat = shadowOf(board).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1500032", chat.getStringExtra("user_id"));
        assertEquals("用户1500035", chat.getStringExtra("my_name"));

        // someone passes me: opened again, the board shows me one place down
        Store.gifts.add(new JSONObject().put("uid", "1500040").put("count", 1000));
        final ListActivity again = start(ListActivity.class, board.getIntent());
        waitFor(() -> "6".equals(((TextView) again.findViewById(R.id.tv_list_rank)).getText().toString()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_list_ranknum)).getText().toString());
    }

    @Test
    public void rankRushForSomeoneNotOnTheBoard() throws Exception {
        server();
        user("1500050", "13800150050", "secret1");
        ListActivity board = start(ListActivity.class, new Intent().putExtra("my_id", "1500050"));
        waitFor(() -> board.findViewById(R.id.iv_list_sf).getVisibility() == View.VISIBLE);
        int rank = Integer.parseInt(((TextView) board.findViewById(R.id.tv_list_rank)).getText().toString());
        assertTrue(rank >= 300 && rank < 500);
        click(board, R.id.tv_list_but);
        UpRankActivity rush = next(board, UpRankActivity.class);
        assertEquals("热度 100", ((TextView) rush.findViewById(R.id.tv_uprank_score)).getText().toString());
        click(rush, R.id.tv_uprank_rule);
        next(rush, RankRuleActivity.class);
    }
}
