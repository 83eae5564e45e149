package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelor.quyue.fragment.FragMentInvitation;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import start.Screens;

import stubserver.Accounts;
import stubserver.StubServer;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing each kind of invitation from where users start it, through its pickers, to the invitations tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobsTest {

    /** A user logged in, on the invitations tab once its list has loaded. */
    private static MainActivity invitationsTab(String id) throws Exception {
        return invitationsTab(id, "重庆 渝中");
    }

    /** The same for a user whose city is the one given. */
    private static MainActivity invitationsTab(String id, String city) throws Exception {
        Accounts.User u = user(id, "1380010" + id.substring(3), "pw" + id);
        u.city = city;
        MainActivity main = login(id, "pw" + id);
        click(main, R.id.tv_main_invitation);
        waitFor(() -> ((RefreshListView) main.findViewById(R.id.invitation_listview)).getAdapter() != null
                && FragMentInvitation.lvEnable);
        return main;
    }

    /** Opens the tab's publish menu (MyPopWin7, once the tab knows my invitations) and taps one kind. */
    private static <T extends Activity> T publishMenu(MainActivity main, int item, Class<T> cls) throws Exception {
        waitFor(() -> {
            click(main, R.id.relases);
            frame();
            return popup() != null && popup().isShowing();
        });
        popup().getContentView().findViewById(item).performClick();
        return next(main, cls);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Hands the finished picker's answer back to the screen that started it. */
    private static void back(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        frame();
    }

    /** The place picker, typed in. */
    private static void place(Activity form, int row, String place) throws Exception {
        click(form, row);
        ActivityPlace picker = next(form, ActivityPlace.class);
        type(picker, R.id.et_place, place);
        click(picker, R.id.tv_place_ok);
        back(form, picker);
    }

    /** The time dialog's "pick a date" row and the date picker's day as it stands. */
    private static void date(Activity form) throws Exception {
        click(form, R.id.shijian);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_date).performClick();
        DateActivity picker = next(form, DateActivity.class);
        click(picker, R.id.tv_date_ok);
        back(form, picker);
    }

    /**
     * Holds the record button down and lets go. Robolectric's recorder writes nothing, so a short note is put where
     * the app's recorder writes its file while the button is held.
     */
    private static void recordVoice(Activity form) throws Exception {
        View bt = form.findViewById(R.id.bt);
        bt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Object recorder = ReflectionHelpers.getField(form, "mAudioRecoderUtils");
        Files.write(Paths.get((String) ReflectionHelpers.getField(recorder, "filePath")), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        bt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        frame();
    }

    /** The newest invitation the server holds for the user. */
    private static JSONObject published(String uid) throws Exception {
        waitFor(() -> Store.invitations.stream().anyMatch(o -> uid.equals(o.optString("uid"))));
        return Store.invitations.stream().filter(o -> uid.equals(o.optString("uid"))).reduce((a, b) -> b).get();
    }

    /** Taps a city of the destination list's first section; the travel form it opens. */
    private static ActivityReleaseTravel city(ActivityTravel destinations, int index) throws Exception {
        ViewGroup sections = (ViewGroup) destinations.findViewById(R.id.recycler_title_item);
        waitFor(() -> sections.getChildCount() > 0);
        RecyclerView cities = (RecyclerView) sections.getChildAt(0).findViewById(R.id.recycler_city_item);
        waitFor(() -> cities.getChildCount() > index);
        cities.getChildAt(index).performClick();
        return next(destinations, ActivityReleaseTravel.class);
    }

    /** Publishes the form: the screen that follows asks for a gift; the invitation as the server stored it. */
    public static JSONObject send(Activity form, String uid) throws Exception {
        click(form, R.id.ok);
        next(form, Activity_AddGift.class);
        return published(uid);
    }

    /** Taps the tab's category and waits for the list to show the invitation with that text. */
    private static void listShows(MainActivity main, int category, String text) throws Exception {
        AdapterView<?> bar = (AdapterView<?>) main.findViewById(R.id.recycleView_bar);
        bar.performItemClick(bar.getAdapter().getView(category, null, bar), category, category);
        RefreshListView list = (RefreshListView) main.findViewById(R.id.invitation_listview);
        waitFor(() -> {
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                TextView content = (TextView) rows.getView(i, null, list).findViewById(R.id.content);
                if (content != null && text.equals(content.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Fills the form's common part: the place picker, any time, anyone, AA, and the text. */
    public static void fill(Activity form, int placeRow, String place, String text) throws Exception {
        place(form, placeRow, place);
        click(form, R.id.shijian);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_time).performClick();
        click(form, R.id.rl_none);
        click(form, R.id.AA);
        type(form, R.id.et_input, text);
    }

    @Test
    public void mealWithAVoiceNoteFromTheTabsMenu() throws Exception {
        StubServer server = server();
        MainActivity main = invitationsTab("1090001");
        ActivityEat form = publishMenu(main, R.id.iv_mp7_food, ActivityEat.class);
        place(form, R.id.didian, "老火锅");
        date(form);
        click(form, R.id.rl_none);
        click(form, R.id.AA);
        recordVoice(form);
        click(form, R.id.ok);
        toast("请填写说明");
        type(form, R.id.et_input, "一起吃火锅");
        Screens.show(form, "publish_meal");
        click(form, R.id.ok);

        Activity_AddGift gift = next(form, Activity_AddGift.class);
        JSONObject o = published("1090001");
        assertEquals("6", o.getString("type"));
        assertEquals("老火锅", o.getString("place"));
        assertEquals("约人吃饭", o.getString("label"));
        assertEquals("2", o.getString("ysex"));
        assertNotNull(server.files.get(new URL(o.getString("audio")).getPath()));
        // the day's first invitation: 3 active points, level 1 and its dialog; the first ever: a coin
        SharedPreferences info = main.getSharedPreferences("1090001info", 0);
        assertEquals(3, info.getInt("active", 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog10);
        assertEquals("LV. 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_md10_level)).getText().toString());
        waitFor(() -> Store.wallets.get("1090001").optInt("gold") == 1);
        click(gift, R.id.tv_pick);
        Intent pick = shadowOf(gift).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(o.getString("yid"), pick.getStringExtra("yid"));
        assertEquals(25, pick.getIntExtra("age", 0));
        assertEquals("1", pick.getStringExtra("sex"));
        listShows(main, 2, "一起吃火锅");
        Screens.show(main, "publish_list");
    }

    @Test
    public void mealWithItsVoiceNoteDeletedGoesOutWithoutOne() throws Exception {
        server();
        MainActivity main = invitationsTab("1090008");
        ActivityEat form = publishMenu(main, R.id.iv_mp7_food, ActivityEat.class);
        fill(form, R.id.didian, "老火锅", "吃火锅");
        recordVoice(form);
        click(form, R.id.iv_delete);
        assertEquals("", send(form, "1090008").optString("audio"));
    }

    @Test
    public void barWithASensitiveWordMaskedBeforeItGoesOut() throws Exception {
        server();
        MainActivity main = invitationsTab("1090002");
        ActivityBar form = publishMenu(main, R.id.iv_mp7_bar, ActivityBar.class);
        fill(form, R.id.rl_space, "解放碑酒吧", "来赌博吧");
        click(form, R.id.ok);
        toast("你的言论包涵敏感词句");
        assertEquals("来**吧", ((TextView) form.findViewById(R.id.et_input)).getText().toString());
        JSONObject o = send(form, "1090002");
        assertEquals("1", o.getString("type"));
        assertEquals("来**吧", o.getString("text"));
        listShows(main, 6, "来**吧");
    }

    @Test
    public void singingTheSameDayEarnsNoSecondBonus() throws Exception {
        server();
        MainActivity main = invitationsTab("1090003");
        main.getSharedPreferences("first", 0).edit()
                .putString("firstInvi", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        ActivitySinging form = publishMenu(main, R.id.iv_mp7_sing, ActivitySinging.class);
        fill(form, R.id.didian, "星光KTV", "一起唱歌");
        assertEquals("3", send(form, "1090003").getString("type"));
        assertEquals(0, main.getSharedPreferences("1090003info", 0).getInt("active", 0));
        listShows(main, 4, "一起唱歌");
    }

    @Test
    public void singingByAUserWhoseCityIsOneWord() throws Exception {
        server();
        MainActivity main = invitationsTab("1090009", "重庆");
        ActivitySinging form = publishMenu(main, R.id.iv_mp7_sing, ActivitySinging.class);
        fill(form, R.id.didian, "星光KTV", "唱一晚");
        assertEquals("3", send(form, "1090009").getString("type"));
    }

    @Test
    public void singingForAGirlWhoComesWithoutAFriend() throws Exception {
        server();
        MainActivity main = invitationsTab("1090010");
        ActivitySinging form = publishMenu(main, R.id.iv_mp7_sing, ActivitySinging.class);
        fill(form, R.id.didian, "星光KTV", "两个人唱");
        // 不限 first, then 女生 with 可带闺蜜 left unticked ("0" is the details screens' 可带闺蜜)
        click(form, R.id.rl_girl);
        JSONObject o = send(form, "1090010");
        assertEquals("1", o.getString("ysex"));
        assertEquals("1", o.getString("isf"));
    }

    @Test
    public void movieWithTheFilmChoice() throws Exception {
        server();
        MainActivity main = invitationsTab("1090004");
        ActivityChooseMovies form = publishMenu(main, R.id.iv_mp7_movie, ActivityChooseMovies.class);
        click(form, R.id.rl_object);
        popup().getContentView().findViewById(R.id.rl_discuss).performClick();
        fill(form, R.id.rl_space, "万达影城", "看新片");
        JSONObject o = send(form, "1090004");
        assertEquals("2", o.getString("type"));
        assertEquals("可商议", o.getString("demand"));
        assertEquals("约人看电影 ·  可商议", o.getString("label"));
        listShows(main, 3, "看新片");
    }

    @Test
    public void sportsPickedThenPublished() throws Exception {
        server();
        MainActivity main = invitationsTab("1090005");
        ActivitySports sports = publishMenu(main, R.id.iv_mp7_sports, ActivitySports.class);
        AdapterView<?> grid = (AdapterView<?>) ((ViewPager) sports.findViewById(R.id.sports_pager)).getChildAt(0);
        grid.performItemClick(null, 1, 1);
        click(sports, R.id.ok);
        ActivityReleaseBase form = next(sports, ActivityReleaseBase.class);
        assertEquals("羽毛球", ((TextView) form.findViewById(R.id.project)).getText().toString());
        click(form, R.id.rl_object);
        ActivitySports again = next(form, ActivitySports.class);
        ((AdapterView<?>) ((ViewPager) again.findViewById(R.id.sports_pager)).getChildAt(0)).performItemClick(null, 0, 0);
        click(again, R.id.ok);
        back(form, again);
        fill(form, R.id.rl_space, "奥体中心", "打球");
        JSONObject o = send(form, "1090005");
        assertEquals("4", o.getString("type"));
        assertEquals("健身", o.getString("label"));
        listShows(main, 5, "打球");
    }

    @Test
    public void otherWithItsContentPickedAndAVoiceNote() throws Exception {
        StubServer server = server();
        MainActivity main = invitationsTab("1090006");
        ActivityOther form = publishMenu(main, R.id.iv_mp7_other, ActivityOther.class);
        click(form, R.id.rl_object);
        Travel_custom_type content = next(form, Travel_custom_type.class);
        click(content, R.id.tennis);
        click(content, R.id.ok);
        back(form, content);
        fill(form, R.id.rl_space, "朝天门", "去江边");
        recordVoice(form);
        JSONObject o = send(form, "1090006");
        assertEquals("0", o.getString("type"));
        assertEquals("看海", o.getString("label"));
        assertNotNull(server.files.get(new URL(o.getString("audio")).getPath()));
        listShows(main, 7, "去江边");
    }

    @Test
    public void travelWithItsLabelsCompanionAndTransport() throws Exception {
        server();
        MainActivity main = invitationsTab("1090007");
        ActivityReleaseTravel first = city(publishMenu(main, R.id.iv_mp7_travel, ActivityTravel.class), 0);
        assertEquals("三亚", ((TextView) first.findViewById(R.id.city)).getText().toString());
        click(first, R.id.rl_aim);
        ActivityReleaseTravel form = city(next(first, ActivityTravel.class), 1);
        assertTrue(first.isFinishing());
        assertEquals("九寨沟", ((TextView) form.findViewById(R.id.city)).getText().toString());

        click(form, R.id.rl_label);
        ActivityLabel labels = next(form, ActivityLabel.class);
        AdapterView<?> meanings = (AdapterView<?>) labels.findViewById(R.id.label_gride);
        meanings.performItemClick(null, 1, 1);
        click(labels, R.id.more_like);
        ActivityLikeLabel like = next(labels, ActivityLikeLabel.class);
        type(like, R.id.et_otherlabel, "吃海鲜");
        click(like, R.id.tv_otherlabel_ok);
        back(labels, like);
        AdapterView<?> likes = (AdapterView<?>) labels.findViewById(R.id.label_like);
        likes.performItemClick(null, 7, 7);
        click(labels, R.id.ok);
        back(form, labels);

        click(form, R.id.rl_beau);
        ActivityBeau beau = next(form, ActivityBeau.class);
        AdapterView<?> types = (AdapterView<?>) beau.findViewById(R.id.grid1);
        waitFor(() -> types.getChildCount() > 2);
        types.performItemClick(types.getChildAt(2), 2, 2);
        String chosen = ((TextView) types.getChildAt(2).findViewById(R.id.beau)).getText().toString();
        click(beau, R.id.ok);
        back(form, beau);
        click(form, R.id.rl_go_time);
        popup().getContentView().findViewById(R.id.rl_recently).performClick();
        click(form, R.id.rl_expect);
        popup().getContentView().findViewById(R.id.tday).performClick();
        click(form, R.id.travel_mode);
        ActivtiyTravel_mode mode = next(form, ActivtiyTravel_mode.class);
        click(mode, R.id.ok);
        back(form, mode);
        type(form, R.id.et_input, "海边走走");
        Screens.show(form, "publish_travel");
        click(form, R.id.ok);

        next(form, Activity_AddGift.class);
        JSONObject o = published("1090007");
        assertEquals("5", o.getString("type"));
        assertEquals("九寨沟", o.getString("place"));
        assertEquals("九寨沟 ·  说走就走的旅行,亲近自然&找个超5星级的酒店/私人沙滩,趟在沙发上喝喝红酒看看书,吃海鲜", o.getString("label"));
        assertEquals("近期出发", o.getString("ntime"));
        assertEquals("一两天", o.getString("etime"));
        assertEquals("往返双飞", o.getString("style"));
        assertEquals("1", o.getString("fee"));
        assertEquals(chosen, o.getString("target"));
        listShows(main, 1, "海边走走");
    }
}
