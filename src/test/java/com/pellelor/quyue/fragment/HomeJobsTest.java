package com.pellelor.quyue.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.activity.ActivitySummer;
import com.pellelor.quyue.activity.ActivityBar;
import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.ParifActivity;
import com.pellelor.quyue.activity.VideoDynamicSend;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MainDialog;
import com.pellelor.quyue.view.MyDialog19;
import com.pellelor.quyue.view.MyDialog20;
import com.pellelor.yuemo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Screens;
import stubserver.Accounts;
import stubserver.Im;
import stubserver.StubServer;

import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static com.pellelor.quyue.activity.PublishJobsTest.fill;
import static com.pellelor.quyue.activity.PublishJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs after a registration: a girl posts moments, a boy in her city uses the tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** A moment as the publish screens post it (type 1: pictures; 3: cover and video). */
    static void moment(String uid, String sex, String type, String city, String text, String... files) {
        StringBuilder json = new StringBuilder();
        for (String f : files) {
            Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, f.hashCode() & 0xff, 120));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            StubServer.start().putFile("http://img.pictures.example/8/" + f, png.toByteArray());
            json.append(json.length() == 0 ? "[" : ",").append("\"http://img.pictures.example/8/").append(f).append('"');
        }
        List<NameValuePair> p = new ArrayList<>();
        String[] fields = {"uid", uid, "subject", "发布了动态", "type", type, "text", text, "file", json + "]", "topic", "",
                "pro", "重庆", "city", city, "address", city, "longitude", "106.57", "latitude", "29.55", "sex", sex, "verify", "0"};
        for (int i = 0; i < fields.length; i += 2) {
            p.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        Util.ReleaseDynamic(p, new Handler(Looper.getMainLooper()));
    }

    /** Scrolls the list from its top until a row shows that text; the row, or null. */
    static View find(RecyclerView list, String text) {
        list.scrollToPosition(0);
        for (int i = 0; i < 40 && row(list, text) == null; i++) {
            frame();
            list.scrollBy(60, 60);
        }
        return row(list, text);
    }

    /** The row (child of the group) showing that text, or null. */
    static View row(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            group.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v.isShown()) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps a view of a row and returns the screen it starts. */
    static Intent tap(MainActivity main, View row, int id) throws Exception {
        row.findViewById(id).performClick();
        return started(main);
    }

    /** The next screen the main screen starts. */
    static Intent started(MainActivity main) throws Exception {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void feedListsHerMomentsCityFirstAndOpensThem() throws Exception {
        server();
        String her = register("13800008001", "123456", "小美", true, "重庆 渝中").getIntent().getStringExtra("my_id");
        moment(her, "2", "1", "江北", "观音桥", "b1.png");
        moment(her, "2", "1", "渝中", "解放碑", "a1.png", "a2.png");
        moment(her, "2", "3", "渝中", "洪崖洞", "v1.png", "v1.mp4");
        moment(her, "2", "1", "渝中", "长江索道", "a3.png");
        final MainActivity main = register("13800008002", "123456", "小明", false, "重庆 渝中");
        final RecyclerView feed = main.findViewById(R.id.recyclerView);
        waitFor(() -> row(feed, "长江索道") != null);
        // her pictures come from the picture host
        waitFor(() -> ((ImageView) find(feed, "解放碑").findViewById(R.id.pic)).getDrawable() != null);
        Screens.show(main, "home_feed");
        // moments elsewhere come after the city's, on the next page: a swipe at the end loads it
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        frame();
        feed.fling(0, 8000);
        waitFor(() -> find(feed, "观音桥") != null);
        // pull to refresh shows what she posted since
        moment(her, "2", "1", "渝中", "磁器口", "a4.png");
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.swipe_ly))::autoRefresh);
        waitFor(() -> row(feed, "磁器口") != null);

        Intent space = tap(main, row(feed, "磁器口"), R.id.head);
        assertEquals("com.pellelor.quyue.activity.SpaceActivity", space.getComponent().getClassName());
        assertEquals(her, space.getStringExtra("user_id"));
        Intent album = tap(main, find(feed, "解放碑"), R.id.pic);
        assertEquals("com.pellelor.quyue.activity.AlbumShowActivity", album.getComponent().getClassName());
        assertEquals(2, album.getStringArrayListExtra("list").size());
        Intent video = tap(main, find(feed, "洪崖洞"), R.id.hi2_pic);
        assertEquals("com.pellelor.quyue.activity.VideoPlayerActivity", video.getComponent().getClassName());
        assertEquals("http://img.pictures.example/8/v1.mp4", video.getStringExtra("uri"));
    }

    @Test
    public void topRowOpensItsEntries() throws Exception {
        server();
        register("13800008003", "123456", "小丽", true, "重庆 渝中");
        final MainActivity main = register("13800008004", "123456", "小刚", false, "重庆 渝中");
        final RecyclerView top = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> row(top, "超级曝光") != null);
        // the first place shows the recommended users in turn (her, when nobody else is on the server)
        View first = find(top, "超级曝光");
        first = top.getChildAt(top.indexOfChild(first) - 1);
        String name = ((TextView) first.findViewById(R.id.tv_reci_name)).getText().toString();
        assertEquals(name, Accounts.users.get(tap(main, first, R.id.iv_reci_head).getStringExtra("user_id")).name);
        find(top, "超级曝光").findViewById(R.id.iv_reci_head).performClick();
        toast("超级曝光已开启");
        find(top, "超级曝光").findViewById(R.id.iv_reci_head).performClick();
        toast("超级曝光进行中");
        String[][] entries = {{"灵魂配对", "activity.ParifActivity"}, {"好声音", "fragment.VoiceControlActivity"},
                {"推荐榜", "activity.ListActivity"}, {"真心话", "activity.Activity_AskGift"}, {"今日打卡", "activity.ClockInAct"}};
        for (String[] e : entries) {
            Intent opened = tap(main, find(top, e[0]), R.id.iv_reci_head);
            assertEquals("com.pellelor.quyue." + e[1], opened.getComponent().getClassName());
            assertEquals(main.getIntent().getStringExtra("my_id"), opened.getStringExtra("my_id"));
        }
    }

    @Test
    public void inviteAnAuthorWithOrWithoutInvitations() throws Exception {
        server();
        String her = register("13800008005", "123456", "小芳", true, "重庆 渝中").getIntent().getStringExtra("my_id");
        moment(her, "2", "1", "渝中", "来约我", "c1.png");
        MainActivity main = register("13800008006", "123456", "小强", false, "重庆 渝中");
        String me = main.getIntent().getStringExtra("my_id");
        moment(me, "1", "1", "渝中", "我的动态", "c2.png");
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.swipe_ly))::autoRefresh);
        waitFor(() -> find(feed, "我的动态") != null);
        find(feed, "我的动态").findViewById(R.id.rl_hi_yue).performClick();
        toast("不能约自己！");
        // no invitation of mine yet: pick the kind of a new one
        find(feed, "来约我").findViewById(R.id.rl_hi_yue).performClick();
        Dialog kinds = dialog(MyDialog20.class);
        kinds.findViewById(R.id.ll_d20_bar).performClick();
        kinds.findViewById(R.id.tv_d20_send).performClick();
        ActivityBar form = next(main, ActivityBar.class);
        assertEquals(me, form.getIntent().getStringExtra("my_id"));
        // published with his sex, as from the invitations tab; its last step has the feed send it to her
        fill(form, R.id.rl_space, "解放碑酒吧", "周末去喝一杯");
        assertEquals("1", send(form, me).getString("sex"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(her, chat.getStringExtra("user_id"));
        assertEquals(15, DBService.getInstance(main).getMessageLog(her, me).get(0).getType());
        waitFor(() -> Im.inbox.containsKey(her) && !Im.inbox.get(her).isEmpty() // a receiving client makes an empty box
                && Im.inbox.get(her).get(0).text.contains("周末去喝一杯"));

        // with an invitation of mine: pick it
        find(feed, "来约我").findViewById(R.id.rl_hi_yue).performClick();
        ListView invites = dialog(MyDialog19.class).findViewById(R.id.lv_yqyy);
        assertEquals(1, invites.getAdapter().getCount());
        invites.performItemClick(invites.getChildAt(0), 0, 0);
        assertEquals(her, started(main).getStringExtra("user_id"));
        waitFor(() -> Im.inbox.get(her).size() == 2);
    }

    @Test
    public void nearbyPeoplePagesOpensAndFollows() throws Exception {
        server();
        String her = register("13800008007", "123456", "小青", true, "重庆 渝中").getIntent().getStringExtra("my_id");
        for (int i = 11; i <= 20; i++) {
            user("8000" + i, "138000081" + i, "x").sex = 2;
        }
        Accounts.User away = user("800099", "13800008199", "x");
        away.sex = 2;
        away.city = "四川 成都";
        MainActivity main = register("13800008008", "123456", "小军", false, "重庆 渝中");
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView people = main.findViewById(R.id.recycler);
        // the ten newest first, the next page when pulled up
        waitFor(() -> people.getAdapter().getItemCount() == 10);
        assertEquals(null, find(people, "小青"));
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.srl))::autoLoadMore);
        waitFor(() -> find(people, "小青") != null);
        assertEquals(null, find(people, "用户800099"));
        assertEquals(her, tap(main, find(people, "小青"), R.id.relativelayout1).getStringExtra("user_id"));
        find(people, "小青").findViewById(R.id.guanzhu).performClick();
        toast("关注成功");
        assertEquals(2, DBService.getInstance(main).isFollow2(main.getIntent().getStringExtra("my_id"), her));
        // reloaded, her row shows the follow
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.srl))::autoRefresh);
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.srl))::autoLoadMore);
        waitFor(() -> find(people, "小青") != null);
        assertEquals(R.mipmap.guanzhu2, shadowOf(find(people, "小青").findViewById(R.id.guanzhu).getBackground()).getCreatedFromResId());
    }

    /** The latest showing dialog of that class, once there is one. */
    static <T extends Dialog> T dialog(Class<T> cls) throws Exception {
        waitFor(() -> showing(cls) != null);
        return showing(cls);
    }

    private static <T extends Dialog> T showing(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return cls.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Who got a message from that user over the IM stand-in. */
    static List<String> greeted(String from) {
        List<String> to = new ArrayList<>();
        for (List<Im.Msg> box : Im.inbox.values()) {
            for (Im.Msg m : box) {
                if (m.from.equals(from) && m.text.contains("你好")) {
                    to.add(m.to);
                }
            }
        }
        return to;
    }

    @Test
    public void newUserRecommendationsGreetTheTicked() throws Exception {
        server();
        register("13800008009", "123456", "小雪", true, "重庆 渝中");
        for (int i = 21; i <= 25; i++) {
            user("8000" + i, "138000081" + i, "x").sex = 2;
        }
        String me = register("13800008010", "123456", "小东", false, "重庆 渝中").getIntent().getStringExtra("my_id");
        dialog(MainDialog.class).findViewById(R.id.skip).performClick();
        assertEquals(0, greeted(me).size());

        login("13800008010", "123456");
        MainDialog dialog = dialog(MainDialog.class);
        RecyclerView grid = dialog.findViewById(R.id.recycler1);
        waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(0).performClick();
        String unticked = ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString();
        dialog.findViewById(R.id.ok2).performClick();
        waitFor(() -> greeted(me).size() == 5);
        for (String uid : greeted(me)) {
            assertNotEquals(unticked, Accounts.users.get(uid).name);
        }
    }

    @Test
    public void cameraAsksThenOpensThePublishScreensAndMatchOpensParif() throws Exception {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = register("13800008011", "123456", "小北", false, "重庆 渝中");
        main.findViewById(R.id.fg_camare).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Intent camera = started(main);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("isgraph", 0));

        Intent picture = new Intent().putExtra("path", "/sdcard/JCamera/1.jpg").putExtra("longitude", "106.5");
        shadowOf(main).receiveResult(camera, 101, picture);
        Intent summer = started(main);
        assertEquals(ActivitySummer.class.getName(), summer.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/JCamera/1.jpg"), summer.getStringArrayListExtra("pics"));
        assertEquals("106.5", summer.getStringExtra("longitude"));

        main.findViewById(R.id.fg_camare).performClick();
        Intent video = new Intent().putExtra("path", "/sdcard/JCamera/2.mp4");
        shadowOf(main).receiveResult(started(main), 102, video);
        Intent send = started(main);
        assertEquals(VideoDynamicSend.class.getName(), send.getComponent().getClassName());
        assertEquals("/sdcard/JCamera/2.mp4", send.getStringExtra("videourl"));
        assertEquals(3, send.getIntExtra("type", 0));

        main.findViewById(R.id.fg_parif).performClick();
        Intent parif = started(main);
        assertEquals(ParifActivity.class.getName(), parif.getComponent().getClassName());
        assertEquals(1, parif.getIntExtra("sex", 0));
    }
}
