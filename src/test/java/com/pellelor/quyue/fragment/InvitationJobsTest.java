package com.pellelor.quyue.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelor.quyue.activity.ActivityBar;
import com.pellelor.quyue.activity.ActivityChooseMovies;
import com.pellelor.quyue.activity.ActivityEat;
import com.pellelor.quyue.activity.ActivityGift_Explanation;
import com.pellelor.quyue.activity.ActivityOther;
import com.pellelor.quyue.activity.ActivityPay;
import com.pellelor.quyue.activity.ActivitySearch;
import com.pellelor.quyue.activity.ActivitySinging;
import com.pellelor.quyue.activity.ActivitySports;
import com.pellelor.quyue.activity.ActivityTravel;
import com.pellelor.quyue.activity.Activity_Food_Details;
import com.pellelor.quyue.activity.Activity_Other_Details;
import com.pellelor.quyue.activity.Activity_Sing_Details;
import com.pellelor.quyue.activity.Activity_Top;
import com.pellelor.quyue.activity.Activity_Travel_Details;
import com.pellelor.quyue.activity.Activtiy_Film_Details;
import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.GiftActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog24;
import com.pellelor.quyue.view.MyDialog26;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import start.Screens;
import stubserver.StubServer;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.open;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invitations tab's jobs after a registration, with invitations that another user published as the publish screens
 * post them (screens in target/screens/invitation_*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, 720 x 1280 as the screenshots: the category bar is sized in pixels
public class InvitationJobsTest {

    /**
     * Publishes as the publish screens post it: Util.invitationPic with their fields (the poster's own ones from the
     * login, the rest as given; ysex 0 men, 1 women, 2 anyone; img and audio the uploaded files' addresses). The new
     * invitation's id.
     */
    static String publish(MainActivity poster, String... fields) {
        Intent me = poster.getIntent();
        Map<String, String> f = new LinkedHashMap<>();
        String[] all = {"uid", me.getStringExtra("my_id"), "age", "" + me.getIntExtra("my_age", 0),
                "sex", "" + me.getIntExtra("my_sex", 0), "type", "6", "place", "解放碑", "ntime", "平常周末", "demand", "",
                "fee", "0", "ysex", "2", "isf", "0", "iscar", "0", "label", "约人吃饭", "target", "", "etime", "",
                "style", "", "text", "", "pro", "重庆", "city", "渝中", "verify", "0", "longitude", "106.55", "latitude", "29.56"};
        for (String[] a : new String[][]{all, fields}) {
            for (int i = 0; i < a.length; i += 2) {
                f.put(a[i], a[i + 1]);
            }
        }
        if (!f.containsKey("img") && !f.containsKey("audio")) { // the form without a picture or voice note names its poster
            f.put("nickname", me.getStringExtra("my_name"));
        }
        List<NameValuePair> params = new ArrayList<>();
        for (Map.Entry<String, String> e : f.entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        Util.invitationPic(params, new Handler(Looper.getMainLooper()));
        return Store.invitations.get(Store.invitations.size() - 1).optString("yid");
    }

    static RefreshListView tab(MainActivity main) throws Exception {
        click(main, R.id.tv_main_invitation);
        RefreshListView list = main.findViewById(R.id.invitation_listview);
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && settled(list));
        return list;
    }

    /** The rows the list shows (an ad row counts as "-1"), each as type:location. */
    static List<String> rows(RefreshListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            TextView place = row.findViewById(R.id.location);
            rows.add(place == null ? "-1" : ((TextView) row.findViewById(R.id.title)).getText() + ":" + place.getText());
        }
        return rows;
    }

    /** No load under way: the pull-down indicator is back at rest. */
    static boolean settled(RefreshListView list) {
        return FragMentInvitation.lvEnable && ((SmartRefreshLayout) list.getParent()).getState() == RefreshState.None;
    }

    static void waitRows(RefreshListView list, int count) throws Exception {
        waitFor(() -> settled(list) && rows(list).size() == count && list.getChildCount() > 1);
    }

    /** Taps the row (counted from the first data row) as a finger does: the list's positions count its header. */
    static void tap(RefreshListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        frame();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }


    static JSONObject invitation(String yid) {
        for (JSONObject o : Store.invitations) {
            if (o.optString("yid").equals(yid)) {
                return o;
            }
        }
        return null;
    }

    static String id(MainActivity main) {
        return main.getIntent().getStringExtra("my_id");
    }

    @Test
    public void listByCategoryWithPagingAndTheAdRow() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity poster = register("13800009001", "123456", "小美", true, "重庆 渝中");
        String[][] kinds = {{"5", "三亚 ·  看海"}, {"2", "约人看电影"}, {"3", "约人K歌"}, {"4", "羽毛球"}, {"0", "逛街"}};
        for (String[] k : kinds) {
            publish(poster, "type", k[0], "label", k[1], "place", "地" + k[0]);
        }
        for (int i = 1; i <= 6; i++) {
            publish(poster, "place", "饭馆" + i);
        }
        MainActivity main = register("13800009002", "123456", "小刚", false, "重庆 渝中");
        RefreshListView list = tab(main);

        // the first page: the newest ten, the ad row (no ad from the ad stand-in: its empty frame) fourth
        waitRows(list, 11);
        assertEquals("-1", rows(list).get(3));
        assertEquals("约人吃饭:饭馆6", rows(list).get(0));
        // scrolled to the end: the next page
        list.setSelection(list.getCount() - 1);
        frame();
        list.onScrollStateChanged(list, 0);
        waitRows(list, 12);
        assertEquals("三亚 ·  看海:三亚", rows(list).get(11));
        // pulled down: the newest again
        publish(poster, "place", "新馆");
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        waitFor(() -> rows(list).get(0).equals("约人吃饭:新馆"));

        // each category asks for its own type; the bar (酒吧) has none
        GridView bar = main.findViewById(R.id.recycleView_bar);
        String[] titles = {"全部", "旅行", "吃饭", "电影", "唱歌", "运动", "酒吧", "其他"};
        String[] places = {"", "三亚", "馆", "地2", "地3", "地4", "", "地0"};
        int[] counts = {10, 1, 7, 1, 1, 1, 0, 1};
        ((HorizontalScrollView) main.findViewById(R.id.scrview)).fullScroll(View.FOCUS_RIGHT); // swiped to the end
        for (int i = titles.length - 1; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) bar.getAdapter().getView(i, null, bar).findViewById(R.id.name)).getText().toString());
            bar.performItemClick(null, i, i);
            final int n = counts[i];
            final String place = places[i];
            waitFor(() -> {
                List<String> rows = rows(list);
                rows.removeIf(r -> r.equals("-1"));
                int shown = rows.size();
                rows.removeIf(r -> r.contains(place));
                return settled(list) && rows.isEmpty() && shown == n;
            });
            if (i == 6) {
                Screens.show(main, "invitation_list_empty_tab");
            }
        }
    }

    /** Opens the search from the tab, taps the choices (the province dialog's confirm among them) and searches. */
    static void search(MainActivity main, int... taps) throws Exception {
        click(main, R.id.iv_search);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ActivitySearch search = start(ActivitySearch.class, asked.intent);
        for (int id : taps) {
            if (id == R.id.tv_p4_comfir) {
                ShadowDialog.getLatestDialog().findViewById(id).performClick();
            } else {
                click(search, id);
            }
        }
        click(search, R.id.ll_search);
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void searchSendsTheFiltersAndListsTheServersAnswer() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity poster = register("13800009011", "123456", "小丽", true, "重庆 渝中");
        String gifted = publish(poster, "place", "有礼物的饭局");
        publish(poster, "type", "2", "label", "约人看电影", "place", "没礼物的电影");
        String away = publish(poster, "place", "北京的饭局", "pro", "北京", "city", "朝阳");
        for (String yid : new String[]{gifted, away}) { // as the gift screen adds a gift to one's invitation
            List<NameValuePair> gift = new ArrayList<>();
            gift.add(new BasicNameValuePair("yid", yid));
            gift.add(new BasicNameValuePair("igift", "3"));
            Util.giftInvitaion(gift);
        }
        MainActivity main = register("13800009012", "123456", "小军", false, "重庆 渝中");
        RefreshListView list = tab(main);
        waitRows(list, 2);

        // women's invitations with a gift, in the province the screen starts with (the user's)
        search(main, R.id.rl_girl, R.id.gift);
        waitFor(() -> rows(list).equals(Collections.singletonList("约人吃饭:有礼物的饭局")));
        // the same in the province picked on the wheel (北京 first)
        search(main, R.id.rl_city, R.id.tv_p4_comfir);
        waitFor(() -> rows(list).equals(Collections.singletonList("约人吃饭:北京的饭局")));
        // men's: none
        search(main, R.id.rl_boy);
        toast("没有数据了");
        assertEquals(0, rows(list).size());
    }

    @Test
    public void aRowOpensItsDetailScreenWithTheRowsData() throws Exception {
        StubServer server = server();
        Store.invitations.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Bitmap poster = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        poster.eraseColor(0xFFE57373);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        String pic = "http://img.invite-app.example/invitation/img/2025/06/01/hotpot.png";
        String voice = "http://img.invite-app.example/invitation/audio/2025/06/01/hello.amr";
        server.putFile(pic, png.toByteArray());
        server.putFile(voice, new byte[4096]);
        MainActivity owner = register("13800009021", "123456", "小美", true, "重庆 渝中");
        publish(owner, "type", "2", "label", "约人看电影 ·  看完一起吃饭", "place", "万达影城", "demand", "看完一起吃饭");
        publish(owner, "type", "5", "label", "三亚 ·  看海,潜水&美食", "place", "", "ntime", "十一假期",
                "target", "高富帅", "style", "往返双飞", "etime", "5天");
        publish(owner, "img", pic, "audio", voice, "place", "解放碑火锅", "text", "一起吃火锅", "ntime", "周六晚上");
        MainActivity main = register("13800009022", "123456", "小刚", false, "重庆 渝中");
        RefreshListView list = tab(main);
        waitRows(list, 4); // the ad row last
        Screens.show(main, "invitation_list");

        // on 全部 the row's title picks the screen
        tap(list, 0);
        Activity_Food_Details food = next(main, Activity_Food_Details.class);
        GridView pictures = food.findViewById(R.id.img_grid);
        waitFor(() -> text(food, R.id.voice_duaration).equals("3''") && pictures.getChildCount() == 1);
        assertEquals("约吃饭", text(food, R.id.type));
        assertEquals("约人吃饭", text(food, R.id.title));
        assertEquals("一起吃火锅", text(food, R.id.content));
        assertEquals("周六晚上", text(food, R.id.tv_time));
        assertEquals("解放碑火锅", text(food, R.id.tv_location));
        Screens.show(food, "invitation_detail");
        click(food, R.id.head);
        Intent space = shadowOf(food).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(id(owner), space.getStringExtra("user_id"));

        tap(list, 1);
        Activity_Travel_Details travel = next(main, Activity_Travel_Details.class);
        assertEquals("三亚 ·  看海,潜水", text(travel, R.id.location));
        assertEquals("十一假期", text(travel, R.id.time));
        assertEquals("高富帅", text(travel, R.id.condition));
        assertEquals("往返双飞", text(travel, R.id.style));
        assertEquals("5天", text(travel, R.id.time_yujj));
        assertEquals(3, ((ViewGroup) travel.findViewById(R.id.dtf_hobby)).getChildCount());

        // on a category the tab picks it
        GridView bar = main.findViewById(R.id.recycleView_bar);
        bar.performItemClick(null, 3, 3);
        waitRows(list, 1);
        tap(list, 0);
        Activtiy_Film_Details film = next(main, Activtiy_Film_Details.class);
        assertEquals("看完一起吃饭", text(film, R.id.demand));
        assertEquals("万达影城", text(film, R.id.tv_location));
    }

    @Test
    public void aVoiceNoteTheServerDoesNotHaveLeavesTheDetailScreenQuiet() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity owner = register("13800009061", "123456", "小琳", true, "重庆 渝中");
        publish(owner, "audio", "http://img.invite-app.example/invitation/audio/2025/06/02/lost.amr", "place", "洪崖洞");
        RefreshListView list = tab(owner);
        waitRows(list, 1);
        tap(list, 0);
        Activity_Food_Details food = next(owner, Activity_Food_Details.class);
        // the responders load after the voice note's download (404) has ended
        waitFor(() -> text(food, R.id.persons).equals("(共计0人)"));
        click(food, R.id.rl0); // no voice to play: the row does nothing
        frame();
        assertEquals(View.VISIBLE, food.findViewById(R.id.voice_duaration).getVisibility());
    }

    @Test
    public void interestSpendsAJoinAndTheOwnerSeesWhoAnswered() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity owner = register("13800009031", "123456", "小芳", true, "重庆 渝中");
        String yid = publish(owner, "type", "3", "label", "约人K歌", "place", "唱吧KTV");
        MainActivity main = register("13800009032", "123456", "小强", false, "重庆 渝中");
        String me = id(main);
        // one join and 100 coins bought before (the test plays the paid purchases); the device keeps its copy of the joins
        Store.wallets.put(me, new JSONObject().put("gold", 100).put("key", 3).put("level", 1).put("ujoin", 1).put("ulike", 1).put("vip", 1));
        SharedPreDataBase.saveIntData("ujoin", 1);
        RefreshListView list = tab(main);
        waitRows(list, 1);
        tap(list, 0);
        ActivityController<Activity_Sing_Details> screen = open(main, Activity_Sing_Details.class);
        Activity_Sing_Details sing = screen.get();

        click(sing, R.id.rl_interest);
        toast("响应成功");
        assertEquals(ChatActivity.class.getName(), started(sing));
        waitFor(() -> Store.wallets.get(me).getInt("ujoin") == 0);
        assertEquals(me, invitation(yid).getJSONArray("applies").getJSONObject(0).getString("uid"));

        // none left: the join purchase, which the billing stand-in leaves unpaid (WeChat answers "cancelled")
        click(sing, R.id.rl_interest);
        frame();
        MyDialog26 buy = (MyDialog26) sing.getSupportFragmentManager().findFragmentByTag("my_dialog26");
        buy.getView().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> Store.orders.stream().anyMatch(o -> me.equals(o.optString("uid")) && "0".equals(o.optString("status"))));
        App.getApp().setOnPay(true);
        App.getApp().setPayWxResultCode(-2);
        screen.pause().resume();
        toast("支付失败");
        assertEquals(0, Store.wallets.get(me).getInt("ujoin"));
        assertEquals(1, invitation(yid).getJSONArray("applies").length());

        // a gift with the answer: the gift prompt, then the gift picker for this invitation
        click(sing, R.id.rl_take_gift);
        ActivityGift_Explanation prompt = next(sing, ActivityGift_Explanation.class);
        assertEquals("小芳", text(prompt, R.id.name));
        click(prompt, R.id.tv_pick);
        GiftActivity gifts = next(prompt, GiftActivity.class);
        GridView grid = gifts.findViewById(R.id.gv_gift);
        waitFor(() -> grid.getAdapter().getCount() > 0 && "100".equals(text(gifts, R.id.tv_gift_tv3))); // gifts and gold loaded
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_dialogsend).performClick();
        toast("响应成功");
        assertEquals(ChatActivity.class.getName(), started(gifts));
        assertEquals("1", invitation(yid).getJSONArray("applies").getJSONObject(0).getString("agift"));
        waitFor(() -> Store.wallets.get(me).getInt("gold") == 100 - 1);

        // the owner sees who answered
        MainActivity again = login("13800009031", "123456");
        RefreshListView mine = tab(again);
        waitRows(mine, 1);
        tap(mine, 0);
        Activity_Sing_Details own = next(again, Activity_Sing_Details.class);
        waitFor(() -> text(own, R.id.persons).equals("(共计1人)"));
        ListView who = own.findViewById(R.id.sign_list);
        assertEquals(me, ((TextView) who.getAdapter().getView(0, null, who).findViewById(R.id.tv_sign_uid)).getText().toString());
    }

    @Test
    public void pinningMyInvitationTakesGoldAndPutsItFirst() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity main = register("13800009041", "123456", "小兰", true, "重庆 渝中");
        String me = id(main);
        String yid = publish(main, "type", "0", "label", "逛街", "place", "观音桥");
        publish(main, "place", "新开的饭馆");
        RefreshListView list = tab(main);
        waitRows(list, 2);
        tap(list, 1);
        ActivityController<Activity_Other_Details> detail = open(main, Activity_Other_Details.class);
        click(detail.get(), R.id.rl_zhiding);
        Intent asked = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<Activity_Top> screen = open(detail.get(), Activity_Top.class);
        Activity_Top top = screen.get();

        // no gold yet: off to buy some
        waitFor(() -> text(top, R.id.balance).equals("0"));
        click(top, R.id.get_gold);
        toast("金币不够");
        assertEquals(ActivityPay.class.getName(), started(top));
        // back with 500 (the test plays the paid top-up)
        Store.wallets.get(me).put("gold", 500);
        screen.pause().resume();
        waitFor(() -> text(top, R.id.get_gold).equals("置顶邀约"));
        click(top, R.id.get_gold);
        toast("置顶成功");
        waitFor(() -> Store.wallets.get(me).getInt("gold") == 200);
        assertEquals("1", invitation(yid).getString("top"));
        shadowOf(detail.get()).receiveResult(asked, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        assertEquals("已置顶", text(detail.get(), R.id.tv_zhiding));

        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        waitFor(() -> settled(list) && rows(list).get(0).equals("逛街:观音桥"));
    }

    @Test
    public void publishMenuOpensEachKindUntilFiveArePublished() throws Exception {
        server();
        Store.invitations.clear();
        MainActivity main = register("13800009051", "123456", "小雪", true, "重庆 渝中");
        for (int i = 1; i <= 4; i++) {
            publish(main, "place", "饭馆" + i);
        }
        waitRows(tab(main), 5); // with the ad row
        int[] kinds = {R.id.iv_mp7_travel, R.id.iv_mp7_food, R.id.iv_mp7_movie, R.id.iv_mp7_sing, R.id.iv_mp7_sports,
                R.id.iv_mp7_bar, R.id.iv_mp7_other};
        Class<?>[] screens = {ActivityTravel.class, ActivityEat.class, ActivityChooseMovies.class, ActivitySinging.class,
                ActivitySports.class, ActivityBar.class, ActivityOther.class};
        for (int i = 0; i < kinds.length; i++) {
            click(main, R.id.relases);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(kinds[i]).performClick();
            Intent form = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), form.getComponent().getClassName());
            assertEquals(id(main), form.getStringExtra("my_id"));
            assertTrue(!menu.isShowing());
        }

        // a fifth one: next time the notice instead of the menu
        publish(main, "place", "饭馆5");
        MainActivity again = login("13800009051", "123456");
        waitRows(tab(again), 6);
        click(again, R.id.relases);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof MyDialog24 && notice.isShowing());
        assertEquals("您已经发布满5个邀约了，请删除不需要的邀约后再发布", ((TextView) notice.findViewById(R.id.tv_md24_text)).getText().toString());
    }
}
