package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.view.MyDialog19;
import com.pellelor.quyue.view.MyDialog20;
import com.pellelor.quyue.view.MyDialog23;
import com.pellelor.yuemo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import start.Screens;

import stubserver.Accounts;
import stubserver.Follows;
import stubserver.Im;
import stubserver.StubServer;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's space (target/screens/space_other.png): what it shows, the visit it records, the VIP gate; inviting,
 * following and chatting from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceJobTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture of one colour on the file store. */
    static String picture(StubServer server, String url, int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        server.putFile(url, out.toByteArray());
        return url;
    }

    /** A man with a filled space. */
    static Accounts.User him(StubServer server, String id, String tel) throws Exception {
        Accounts.User him = user(id, tel, "123456");
        him.name = "阿杰";
        him.age = 28;
        him.city = "重庆 江北";
        him.icon = picture(server, "http://img.test.example/12/icon.png", Color.rgb(70, 110, 200));
        him.verify = 1;
        Store.profiles.put(him.id, new JSONObject().put("signtext", "周末一起爬山").put("zodiac", "狮子座")
                .put("wechat", "ajie_1990").put("job", "工程师").put("tolove", "日久生情")
                .put("video", "http://img.test.example/12/" + id + ".mp4")
                .put("photos", new JSONArray().put(picture(server, "http://img.test.example/12/p1.png", Color.rgb(240, 160, 60)))
                        .put(picture(server, "http://img.test.example/12/p2.png", Color.rgb(90, 180, 120))).toString()));
        Store.dynamics.add(new JSONObject().put("uid", him.id)
                .put("file", new JSONArray().put(picture(server, "http://img.test.example/12/d1.png", Color.rgb(200, 90, 160))).toString()));
        Store.gifts.add(new JSONObject().put("uid", him.id).put("giftid", 2).put("count", 3));
        Store.invitations.add(new JSONObject().put("uid", him.id).put("yid", Store.nextId()).put("type", "6")
                .put("label", "约人吃饭").put("text", "火锅走起").put("place", "解放碑"));
        return him;
    }

    /** His space as a list of people opens it (the home row, follows, visitors). */
    static SpaceActivity open(MainActivity main, String uid) throws Exception {
        Intent intent = new Intent(main, SpaceActivity.class).putExtra("isMyself", false).putExtra("user_id", uid)
                .putExtra("my_id", main.getIntent().getStringExtra("my_id"))
                .putExtra("my_icon", main.getIntent().getStringExtra("my_icon"))
                .putExtra("my_name", main.getIntent().getStringExtra("my_name"));
        final SpaceActivity space = start(SpaceActivity.class, intent);
        waitFor(() -> ((ListView) space.findViewById(R.id.lv_sp_info)).getAdapter() != null);
        return space;
    }

    @Test
    public void anotherUsersSpaceShowsTheirProfileAndTheVisitReachesTheirVisitors() throws Exception {
        StubServer server = server();
        MainActivity main = register("13800120001", "123456", "小美", true, "重庆 渝中");
        final String me = main.getIntent().getStringExtra("my_id");
        Accounts.User him = him(server, "1200001", "13800120002");

        SpaceActivity space = open(main, him.id);
        assertEquals("阿杰", text(space, R.id.tv_sp_username));
        assertEquals("28", text(space, R.id.tv_sp_age));
        assertEquals("狮子座", text(space, R.id.tv_sp_constellation));
        assertEquals("重庆 江北", text(space, R.id.tv_sp_add));
        assertEquals("周末一起爬山", text(space, R.id.tv_sp_signtext));
        assertEquals("2", text(space, R.id.tv_sp_photonum));
        assertEquals("1", text(space, R.id.tv_sp_dynamicnum));
        assertEquals("3", text(space, R.id.tv_sp_gifnum));
        assertEquals("1", text(space, R.id.tv_sp_invitnum));
        assertEquals("手机＆微信号已填写", text(space, R.id.tv_sp_weixin));
        GridView album = space.findViewById(R.id.gv_sp);
        assertEquals(3, album.getAdapter().getCount()); // two pictures and the "invite to upload" tile
        waitFor(() -> Store.visits.stream().anyMatch(v -> me.equals(v.optString("uid")) && him.id.equals(v.optString("vuid"))));
        Screens.show(space, "space_other");

        // his private fields stay behind the VIP check
        click(space, R.id.tv_sp_ck);
        toast("VIP才能查看微信");
        click(space, R.id.rl_sp_comvideo);
        final FragmentManager fragments = space.getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag("my_dialog25") != null);
        assertNull(shadowOf(space).getNextStartedActivity());
        ((DialogFragment) fragments.findFragmentByTag("my_dialog25")).dismiss();
        waitFor(() -> fragments.findFragmentByTag("my_dialog25") == null);
        ListView info = space.findViewById(R.id.lv_sp_info);
        int tolove = -1;
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            if ("对爱情的看法".equals(((com.pellelor.quyue.bean.InfoItem) info.getAdapter().getItem(i)).getName())) {
                tolove = i;
            }
        }
        TextView value = info.getAdapter().getView(tolove, null, info).findViewById(R.id.tv_infoi_value);
        assertEquals("查看", value.getText().toString());
        value.performClick();
        waitFor(() -> fragments.findFragmentByTag("my_dialog25") != null);

        // a VIP sees his WeChat id
        main.getSharedPreferences(me + "info", 0).edit().putInt("my_vip", 2).commit();
        SpaceActivity again = open(main, him.id);
        click(again, R.id.tv_sp_ck);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog23);
        assertEquals("ajie_1990", ((TextView) dialog.findViewById(R.id.tv_md23)).getText().toString());
        click(again, R.id.rl_sp_comvideo);
        assertEquals("http://img.test.example/12/1200001.mp4", shadowOf(again).getNextStartedActivity().getStringExtra("uri"));

        // the visit shows among his visitors on his me tab
        MainActivity his = login(him.id, "123456");
        click(his, R.id.tv_main_my);
        final GridView visitors = his.findViewById(R.id.gv_mf_visitor);
        waitFor(() -> visitors.getAdapter() != null);
        assertEquals(1, visitors.getAdapter().getCount());
    }

    @Test
    public void fromTheirSpaceISendAnInvitationPublishANewOneFollowAndChat() throws Exception {
        StubServer server = server();
        MainActivity main = register("13800120031", "123456", "小美", true, "重庆 渝中");
        String me = main.getIntent().getStringExtra("my_id");
        Accounts.User him = him(server, "1200002", "13800120032");
        Store.invitations.add(new JSONObject().put("uid", me).put("yid", Store.nextId()).put("type", "6")
                .put("label", "约人吃饭").put("text", "一起吃火锅").put("place", "解放碑"));
        Im.inbox.remove(him.id);
        final SpaceActivity space = open(main, him.id);
        final Field mine = SpaceActivity.class.getDeclaredField("myInvite");
        mine.setAccessible(true);
        waitFor(() -> mine.get(space) != null);

        // one of my invitations, sent to him: it goes out as a chat message and the chat opens
        click(space, R.id.rl_space_cellvoice);
        Dialog invites = ShadowDialog.getLatestDialog();
        assertTrue(invites instanceof MyDialog19);
        ListView rows = invites.findViewById(R.id.lv_yqyy);
        assertEquals("约人吃饭", ((Invite) rows.getAdapter().getItem(0)).getLabel());
        rows.performItemClick(null, 0, 0);
        Intent chat = shadowOf(space).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Arrays.asList(me, "小美", him.id, "阿杰", him.icon), Arrays.asList(chat.getStringExtra("my_id"),
                chat.getStringExtra("my_name"), chat.getStringExtra("user_id"), chat.getStringExtra("user_name"),
                chat.getStringExtra("user_icon")));
        waitFor(() -> Im.inbox.containsKey(him.id) && !Im.inbox.get(him.id).isEmpty());
        JSONObject sent = new JSONObject(Im.inbox.get(him.id).get(0).text);
        assertEquals(15, sent.getInt("type"));
        assertEquals("一起吃火锅", new JSONObject(sent.getString("text")).getString("title"));

        // a new one: the publishing screen opens with my details
        click(space, R.id.rl_space_cellvoice);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yqyy_send).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        assertTrue(kinds instanceof MyDialog20);
        kinds.findViewById(R.id.ll_d20_food).performClick();
        kinds.findViewById(R.id.tv_d20_send).performClick();
        Intent publish = shadowOf(space).getNextStartedActivity();
        assertEquals(ActivityEat.class.getName(), publish.getComponent().getClassName());
        assertEquals(Arrays.asList(me, "小美", "重庆 渝中", 2, 24, 1), Arrays.asList(publish.getStringExtra("my_id"),
                publish.getStringExtra("my_name"), publish.getStringExtra("my_city"), publish.getIntExtra("my_sex", 0),
                publish.getIntExtra("my_age", 0), publish.getIntExtra("cantoChat", 0)));

        // follow him
        click(space, R.id.ll_sp_addfollow);
        toast("关注成功");
        assertTrue(Follows.following.get(me).contains(him.id));

        // chat with him
        click(space, R.id.rl_sp_chat);
        chat = shadowOf(space).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Arrays.asList(me, him.id, "阿杰"), Arrays.asList(chat.getStringExtra("my_id"),
                chat.getStringExtra("user_id"), chat.getStringExtra("user_name")));
    }
}
