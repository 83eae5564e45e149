package com.pellelor.quyue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.adapter.ChatAdapter;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.view.HorizontalListView;
import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import start.Screens;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab and the chat between two users registered through the app (screens in target/screens/chat_*.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** me's chat with other, started as a space's chat button starts it (SpaceActivity rl_sp_chat). */
    private static ChatActivity chat(MainActivity me, MainActivity other) {
        Intent intent = new Intent();
        intent.putExtra("user_id", other.getIntent().getStringExtra("my_id"));
        intent.putExtra("user_icon", other.getIntent().getStringExtra("my_icon"));
        intent.putExtra("user_name", other.getIntent().getStringExtra("my_name"));
        intent.putExtra("my_id", me.getIntent().getStringExtra("my_id"));
        intent.putExtra("my_icon", me.getIntent().getStringExtra("my_icon"));
        intent.putExtra("my_name", me.getIntent().getStringExtra("my_name"));
        intent.putExtra("isrobot", 0);
        return start(ChatActivity.class, intent);
    }

    private static List<Chat> log(MainActivity main, String other) {
        return DBService.getInstance(main).getMessageLog(other, main.getIntent().getStringExtra("my_id"));
    }

    /** Starts the server; 小红 and then 小明 register through the app (phones 1380011 + first, and the next). */
    private static MainActivity[] users(int first) throws Exception {
        server();
        return new MainActivity[]{register(String.format("1380011%04d", first), "123456", "小红", true, "重庆 渝中"),
                register(String.format("1380011%04d", first + 1), "123456", "小明", false, "重庆 渝中")};
    }

    private static String my(MainActivity main) {
        return main.getIntent().getStringExtra("my_id");
    }

    /** Taps the conversation row at position on the messages tab. */
    private static void row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lv_message);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void conversationListWithUnreadCountsOpensEachRow() throws Exception {
        MainActivity[] users = users(1);
        final MainActivity girl = users[0];
        final MainActivity boy = users[1];
        // the speed match's 点点 row (ParifActivity stores it so) and the visitors row "4", which no code here writes
        DBService db = DBService.getInstance(girl);
        db.addUser(new Chat_User("3", "", "点点", System.currentTimeMillis() + "", "速配未聊天", 1, 1, 0), true, my(girl));
        db.addUser(new Chat_User("1100001", "", "小兰", System.currentTimeMillis() + "&24&1.2km&你好", "", 3, 1, 0), false, my(girl));
        db.addUser(new Chat_User("4", "", "来访", System.currentTimeMillis() + "", "有人看过你", 1, 1, 0), false, my(girl));

        ChatActivity chat = chat(boy, girl);
        type(chat, R.id.et_chat_con, "你好");
        click(chat, R.id.tv_chat_send);
        click(girl, R.id.tv_main_message);
        waitFor(() -> "消息(2)".equals(text(girl.getWindow().getDecorView(), R.id.tv_main_message)));
        ListView list = girl.findViewById(R.id.lv_message);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("小明", text(row, R.id.tv_mi_name));
        assertEquals("你好", text(row, R.id.tv_mi_text));
        assertEquals("1", text(row, R.id.tv_mi_num));
        Screens.show(girl, "chat_list");

        row(girl, 2);
        ChatActivity open = next(girl, ChatActivity.class);
        assertEquals("小明", text(open.getWindow().getDecorView(), R.id.tv_user_name));
        ListView history = open.findViewById(R.id.lv_ca_chat);
        assertEquals("你好", text(history.getAdapter().getView(0, null, history), R.id.tv_cil1_chat));

        row(girl, 1);
        final DianActivity dian = next(girl, DianActivity.class);
        waitFor(() -> ((ListView) dian.findViewById(R.id.lv_dian)).getAdapter().getCount() == 1);
        row(girl, 0);
        waitFor(() -> girl.getSupportFragmentManager().findFragmentByTag("my_dialog26") != null);
        SharedPreDataBase.saveIntData("ulike", 2);
        row(girl, 0);
        assertEquals(RecentVisitActivity.class.getName(), shadowOf(girl).getNextStartedActivity().getComponent().getClassName());

        click(girl, R.id.ll_super_exposure);
        toast("超级曝光已开启");
        waitFor(() -> text(girl.getWindow().getDecorView(), R.id.tv_super_exposure).startsWith("29:"));
        assertEquals(View.VISIBLE, girl.findViewById(R.id.super_exposure_progress).getVisibility());
    }

    /** The device's picture gallery (MediaStore): the pictures a test put there. */
    public static class Gallery extends ContentProvider {
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Holds the speak button, plays the microphone (writes the file the recorder records, ms long) and lets go at x
     * (from the button's left; below its top by y).
     */
    private static String speak(ChatActivity chat, float x, float y, int ms) throws Exception {
        View button = chat.findViewById(R.id.iv_chat_speak);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field recorder = ChatActivity.class.getDeclaredField("audioRecoderUtils");
        recorder.setAccessible(true);
        Field path = AudioRecoderUtils.class.getDeclaredField("filePath");
        path.setAccessible(true);
        String file = (String) path.get(recorder.get(chat));
        Files.write(new File(file).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(ms, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return file;
    }

    /** Android hands a receiver the context that registered it, Robolectric the base one: delivers so to screen. */
    private static void newMessage(Activity screen) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.matchAction("com.pellelor.queyue.newMessage")) {
                w.broadcastReceiver.onReceive(screen, new Intent("com.pellelor.queyue.newMessage"));
            }
        }
    }

    private static int dp(Activity screen, int dp) {
        return (int) (dp * screen.getResources().getDisplayMetrics().density);
    }

    @Test
    public void textEmojiVoiceAndPicturesArriveOnTheOtherSide() throws Exception {
        MainActivity[] users = users(3);
        final MainActivity girl = users[0];
        final MainActivity boy = users[1];
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.pictures.add(picture("gallery1.png"));
        ChatActivity hers = chat(girl, boy);
        final ChatActivity chat = chat(boy, girl);
        final String boyId = my(boy);

        // an empty text sends nothing; a text with a face
        click(chat, R.id.tv_chat_send);
        type(chat, R.id.et_chat_con, "你好");
        click(chat, R.id.iv_chat_emoji);
        frame();
        GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.vp_chat_emoji)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        click(chat, R.id.tv_chat_send);
        waitFor(() -> log(girl, boyId).size() == 1);
        assertEquals("<img src=\"f000\">&#20320;&#22909;", log(girl, boyId).get(0).getText());

        // voice: sent; listened to, then cancelled; dropped on the right; sent again
        click(chat, R.id.iv_chat_voice);
        frame();
        View button = chat.findViewById(R.id.iv_chat_speak);
        int side = (chat.findViewById(R.id.rl_chat_voice).getWidth() - button.getWidth()) / 2;
        speak(chat, button.getWidth() / 2f, button.getHeight() / 2f, 3000);
        speak(chat, -(side - dp(chat, 40)), dp(chat, 40), 2000);
        assertEquals("00:02", text(chat.getWindow().getDecorView(), R.id.tv_audition_time));
        click(chat, R.id.tv_audition_cancel);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_chat_voice).getVisibility());
        assertFalse(new File(speak(chat, button.getWidth() + side - dp(chat, 40), dp(chat, 40), 1000)).exists());
        speak(chat, button.getWidth() / 2f, button.getHeight() / 2f, 5000);

        // a picture from the gallery strip, one from the camera
        click(chat, R.id.iv_chat_img);
        final HorizontalListView strip = chat.findViewById(R.id.gv_chat_img);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1);
        strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
        click(chat, R.id.tv_chat_imgsend);
        click(chat, R.id.iv_chatpic_take);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture("tempImage.jpg");
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor(() -> log(girl, boyId).size() == 5);
        List<Chat> got = log(girl, boyId);
        assertEquals(3000, got.get(1).getImgW());
        assertEquals(5000, got.get(2).getImgW());
        assertEquals(4, got.get(3).getType());
        assertEquals(4, got.get(4).getType());
        assertTrue(new File(got.get(4).getText()).isFile());
        newMessage(hers);
        final ListView history = hers.findViewById(R.id.lv_ca_chat);
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("5\'\'", text(history.getAdapter().getView(2, null, history), R.id.tv_cil2_voicetime));
        // the last picture shown (Glide loads it in the background)
        waitFor(() -> history.getChildCount() > 0 && ((ImageView) history.getChildAt(history.getChildCount() - 1)
                .findViewById(R.id.iv_cil4_img)).getDrawable() != null);
        Screens.show(chat, "chat_sent");
        Screens.show(hers, "chat_received");
    }

    /** Gold on the user's server wallet, once the main screen has cached the gifts. */
    private static void gold(final MainActivity main, int gold) throws Exception {
        waitFor(() -> DBService.getInstance(main).getAllGift().size() == 13);
        Store.wallets.put(my(main), new JSONObject().put("gold", gold).put("key", 3).put("level", 1).put("vip", 1));
    }

    private static View bound(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.lv_ca_chat);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void giftAboveTheGoldIsRefusedOthersAreSentAndTaken() throws Exception {
        MainActivity[] users = users(5);
        final MainActivity girl = users[0];
        final MainActivity boy = users[1];
        gold(boy, 30);
        final ChatActivity chat = chat(boy, girl);
        // the first text offers a gift (MyDialog29), which opens the gift panel
        type(chat, R.id.et_chat_con, "你好");
        click(chat, R.id.tv_chat_send);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("dialog29") != null);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog29")).getDialog()
                .findViewById(R.id.tv_pick).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_chat_gift).getVisibility());
        waitFor(() -> "30".equals(text(chat.getWindow().getDecorView(), R.id.tv_chat_gold)));
        GridView gifts = chat.findViewById(R.id.gv_chat_gift);

        gifts.performItemClick(null, 4, 4);
        toast("金币不够");
        Intent pay = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityPay.class.getName(), pay.getComponent().getClassName());
        assertEquals(30, pay.getIntExtra("gold", 0));

        gifts.performItemClick(null, 3, 3);
        assertEquals("10", text(chat.getWindow().getDecorView(), R.id.tv_chat_gold));
        waitFor(() -> Store.wallets.get(my(boy)).getInt("gold") == 10);
        assertEquals(-3, ((ChatAdapter) ((ListView) chat.findViewById(R.id.lv_ca_chat)).getAdapter()).getItemViewType(1));

        final String boyId = my(boy);
        waitFor(() -> log(girl, boyId).size() == 2);
        click(girl, R.id.tv_main_message);
        waitFor(() -> ((ListView) girl.findViewById(R.id.lv_message)).getAdapter().getCount() == 1);
        row(girl, 0);
        ChatActivity hers = next(girl, ChatActivity.class);
        bound(hers, 1).findViewById(R.id.tv_cil3_agree).performClick();
        waitFor(() -> Store.wallets.get(my(girl)).has("gifts") && Store.wallets.get(my(girl)).getJSONObject("gifts").getInt("4") == 1);
        assertEquals(View.VISIBLE, bound(hers, 1).findViewById(R.id.tv_cil3_re).getVisibility());
    }

    @Test
    public void vipEmojiAndTheChatUnlockStayLockedUnpaid() throws Exception {
        MainActivity[] users = users(7);
        final MainActivity girl = users[0];
        final MainActivity boy = users[1];
        final ChatActivity chat = chat(boy, girl);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bt_chat_needkey).getVisibility());

        click(chat, R.id.iv_chat_emoji);
        click(chat, R.id.rl_emoji_2);
        frame();
        GridView vip = chat.findViewById(R.id.vp_chat_emoji).findViewById(R.id.gv_chatitem2_emoji);
        vip.performItemClick(null, 0, 0);
        toast("只有VIP才能发送专属表情");
        assertEquals(MyAccountActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ListView) chat.findViewById(R.id.lv_ca_chat)).getAdapter().getCount());

        click(chat, R.id.bt_chat_needkey);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("my_dialog25") != null);
        // the WeChat payment comes back unpaid: the chat stays locked
        ChatActivity.wx_onResp(-2);
        toast("支付失败");
        frame();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bt_chat_needkey).getVisibility());
        assertEquals(1, chat.getSharedPreferences(my(boy) + "info", 0).getInt("my_vip", 1));
    }

    @Test
    public void truthGameRecallAndReport() throws Exception {
        MainActivity[] users = users(9);
        final MainActivity girl = users[0];
        final MainActivity boy = users[1];
        gold(boy, 100);
        final String girlId = my(girl);
        final String boyId = my(boy);

        // she asks him for a truth question (Activity_AskGift opens the chat so)
        Intent ask = new Intent().putExtra("my_id", girlId).putExtra("my_name", "小红").putExtra("my_icon", "")
                .putExtra("user_id", boyId).putExtra("user_name", "小明").putExtra("user_icon", "")
                .putExtra("true", 5).putExtra("type", 2);
        ChatActivity hers = start(ChatActivity.class, ask);
        waitFor(() -> log(boy, girlId).size() == 1);

        // he agrees, asks his question with a gift (first with no question)
        final ChatActivity his = chat(boy, girl);
        waitFor(() -> "100".equals(text(his.getWindow().getDecorView(), R.id.tv_chat_gold)));
        bound(his, 0).findViewById(R.id.tv_cil11_agree).performClick();
        TrueWordActivity word = next(his, TrueWordActivity.class);
        click(word, R.id.tv_tw_putque);
        toast("请输入问题");
        type(word, R.id.et_tw_que, "你喜欢什么？");
        GridView gifts = word.findViewById(R.id.gv_tw_gift);
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        click(word, R.id.tv_tw_putque);
        shadowOf(his).receiveResult(shadowOf(his).getNextStartedActivityForResult().intent, shadowOf(word).getResultCode(),
                shadowOf(word).getResultIntent());
        waitFor(() -> Store.wallets.get(boyId).getInt("gold") == 95);
        assertEquals("已同意", text(bound(his, 0), R.id.tv_cil11_already));

        // she answers it
        waitFor(() -> log(girl, boyId).size() == 2);
        newMessage(hers);
        assertEquals("你喜欢什么？", text(bound(hers, 1), R.id.tv_cil12_que));
        bound(hers, 1).findViewById(R.id.tv_cil12_anwser).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        ((TextView) answer.findViewById(R.id.et_md11_anwser)).setText("看电影");
        answer.findViewById(R.id.tv_md11_comfir).performClick();

        // he is satisfied; she takes the gift
        waitFor(() -> log(boy, girlId).size() == 3);
        newMessage(his);
        assertEquals("看电影", text(bound(his, 2), R.id.tv_cil13_anwser));
        bound(his, 2).findViewById(R.id.tv_cil13_satisfy).performClick();
        waitFor(() -> log(girl, boyId).size() == 4);
        newMessage(hers);
        assertEquals("满意", text(bound(hers, 3), R.id.tv_cil14_satisfy));
        bound(hers, 3).findViewById(R.id.tv_cil14_satisfy).performClick();
        waitFor(() -> Store.wallets.get(girlId).has("gifts") && Store.wallets.get(girlId).getJSONObject("gifts").getInt("2") == 1);
        Screens.show(hers, "chat_truth");

        // recalls: his question only a VIP may recall; her answer she may
        bound(his, 1).findViewById(R.id.tv_cir12_cehui).performClick();
        toast("VIP才能撤回消息");
        bound(hers, 2).findViewById(R.id.tv_cir13_cehui).performClick();
        assertEquals("撤回一条消息", text(bound(hers, 3), R.id.tv_ci21));
        waitFor(() -> log(boy, girlId).get(2).getType() == 21);
        newMessage(his);
        assertEquals("对方撤回一条消息", text(bound(his, 2), R.id.tv_ci21));

        // he reports her from the chat's menu
        int reports = Store.reports.size();
        click(his, R.id.iv_chat_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pp_bt1).performClick();
        Report_Activity report = next(his, Report_Activity.class);
        click(report, R.id.rl_report_se3);
        click(report, R.id.tv_report_but);
        toast("举报成功");
        assertEquals(reports + 1, Store.reports.size());
        assertEquals(girlId, Store.reports.get(reports).getString("suid"));
    }
}
