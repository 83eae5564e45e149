package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.view.MyDialog16;
import com.pellelor.yuemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import start.Screens;
import stubserver.Accounts;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting moments (pictures, video, voice), playing a video, today's topics, deleting a moment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsJobTest {

    @Before
    public void freshServer() {
        server();
        // moments that other tests in this JVM left
        Store.dynamics.clear();
    }

    /** A user of that sex in 重庆 渝中, logged in through the app. */
    private static MainActivity as(String id, int sex) throws Exception {
        Accounts.User u = user(id, "1380013" + id.substring(3), "pw" + id);
        u.sex = sex;
        u.city = "重庆 渝中";
        return login(id, "pw" + id);
    }

    /** The camera takes a picture (the test writes the JPEG its sensor would) and hands it back to the screen that opened it. */
    private static void photo(Activity from) throws Exception {
        CameraActivity camera = next(from, CameraActivity.class);
        click(camera, R.id.tv_camera_shoot);
        Intent data = shadowOf(camera).getResultIntent();
        Files.write(Paths.get(data.getStringExtra("path")), jpeg());
        shadowOf(from).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), data);
    }

    @Test
    public void postsAPictureMomentThatAnotherUserSeesInTheFeed() throws Exception {
        MainActivity poster = as("1300101", 2);
        click(poster, R.id.fg_camare);
        photo(poster);
        ActivitySummer summer = next(poster, ActivitySummer.class);
        GridView strip = summer.findViewById(R.id.gv_sa_select);
        frame();
        // the harmless mistake: with its picture taken off, the moment is empty
        strip.getChildAt(0).findViewById(R.id.iv_ssa_delete).performClick();
        click(summer, R.id.ok);
        toast("请先添加动态内容");
        click(summer, R.id.rl_picdynamic_recording);
        photo(summer);
        click(summer, R.id.rl_picdynamic_recording);
        photo(summer);
        type(summer, R.id.et_sunmmer, "周末去爬山");
        click(summer, R.id.rl_picdynamic_face);
        GridView faces = summer.findViewById(R.id.gv_picdynamic_emoji);
        frame();
        faces.performItemClick(faces.getChildAt(1), 1, 1);
        frame();
        Screens.show(summer, "summer");
        click(summer, R.id.ok);
        published(summer);

        // uploaded to the file store, stored on the server with the place, in the other sex's nearby feed
        JSONObject moment = Store.dynamics.get(0);
        assertEquals("1", moment.getString("type"));
        assertEquals("重庆", moment.getString("pro"));
        assertTrue(moment.getString("text").startsWith("<img src=\"f001\">"));
        JSONArray pics = new JSONArray(moment.getString("file"));
        assertEquals(2, pics.length());
        assertTrue(served(pics.getString(1)));
        MainActivity viewer = as("1300102", 1);
        View feed = viewer.findViewById(R.id.recyclerView);
        waitFor(() -> shows(feed, "周末去爬山"));
        settle();
        Screens.show(viewer, "moments_feed");
    }

    @Test
    public void postsAVideoMomentFromTheRecorderAndAVoiceMomentFromItsRecording() throws Exception {
        ClockInAct clock = clockIn("1300201", 2);
        ListView topics = clock.findViewById(R.id.listview);
        // 我的运动时刻 is a video topic
        topics.getChildAt(1).findViewById(R.id.iv_topic_type).performClick();
        video(clock);
        VideoDynamicSend send = next(clock, VideoDynamicSend.class);
        ((TextView) send.findViewById(R.id.et_videodynamic_see)).append("跑了五公里");
        Screens.show(send, "video_moment");
        click(send, R.id.tv_videodynamic_release);
        published(send);

        // the publish menu (no screen of the app shows it) opens the voice recorder for a voice moment
        MyDialog16 menu = new MyDialog16(clock, R.style.Dialog, "1300201", null);
        menu.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        menu.findViewById(R.id.tv_md4_voice).performClick();
        DyVoiceActivity recorder = next(clock, DyVoiceActivity.class);
        click(recorder, R.id.tv_dyvoice_record);
        click(recorder, R.id.tv_dyvoice_record);
        VoiceDynamicSend voice = next(recorder, VoiceDynamicSend.class);
        // the microphone's recording, where the recorder writes it
        Files.write(Paths.get(voice.getIntent().getStringExtra("voicepath")), "#!AMR\n".getBytes());
        type(voice, R.id.et_voicedynamic_see, "听听我唱歌");
        Screens.show(voice, "voice_moment");
        click(voice, R.id.tv_voicedynamic_release);
        published(voice);

        JSONArray files = new JSONArray(Store.dynamics.get(0).getString("file"));
        assertTrue(files.getString(1).endsWith(".mp4") && served(files.getString(0)) && served(files.getString(1)));
        assertTrue(served(new JSONArray(Store.dynamics.get(1).getString("file")).getString(0)));
        MainActivity viewer = as("1300202", 1);
        View feed = viewer.findViewById(R.id.recyclerView);
        waitFor(() -> shows(feed, "#我的运动时刻#跑了五公里"));
        settle();
        Screens.show(viewer, "video_feed");
        // the voice moment is among her moments, as her space opens them
        DynamicActivity3 moments = start(DynamicActivity3.class, new Intent(viewer, DynamicActivity3.class)
                .putExtra("user_id", "1300201").putExtra("isMyself", false).putExtra("sex", "2"));
        waitFor(() -> shows(moments.findViewById(R.id.lv_dynamic3), "听听我唱歌"));
        settle();
        Screens.show(moments, "her_moments");
    }

    @Test
    public void playsAVideoMomentWithItsCountersAndKeepsTheLikeOnThisDevice() throws Exception {
        MainActivity poster = as("1300301", 2);
        // the recorder's result, as the camera hands it to the publishing screen
        File recording = new File(Environment.getExternalStorageDirectory(), "sunset.mp4");
        recorded(recording.getPath());
        VideoDynamicSend send = start(VideoDynamicSend.class, new Intent(poster, VideoDynamicSend.class)
                .putExtra("my_id", "1300301").putExtra("videourl", recording.getPath()).putExtra("add", "朝天门"));
        type(send, R.id.et_videodynamic_see, "海边日落");
        click(send, R.id.tv_videodynamic_release);
        published(send);

        MainActivity viewer = as("1300302", 1);
        View feed = viewer.findViewById(R.id.recyclerView);
        waitFor(() -> shows(feed, "海边日落"));
        feed.findViewById(R.id.hi2_pic).performClick();
        VideoPlayerActivity player = next(viewer, VideoPlayerActivity.class);
        String video = new JSONArray(Store.dynamics.get(0).getString("file")).getString(1);
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath());
        assertEquals("用户1300301", text(player, R.id.tv_avp_name));
        assertEquals("播放1次", text(player, R.id.tv_avp_playnum));
        assertEquals("赞", text(player, R.id.tv_avp_zannum));
        click(player, R.id.iv_avp_zan);
        assertEquals("1", text(player, R.id.tv_avp_zannum));
        click(player, R.id.iv_avp_back);
        assertTrue(player.isFinishing());

        // likes stay on this device: the next time the player counts this viewer's like
        feed.findViewById(R.id.hi2_pic).performClick();
        VideoPlayerActivity again = next(viewer, VideoPlayerActivity.class);
        waitFor(() -> "1".equals(text(again, R.id.tv_avp_zannum)));
        Screens.show(again, "video_player");
    }

    @Test
    public void todaysTopicsComeFromTheServerAndAPictureTopicPostsUnderIt() throws Exception {
        // the topic table is empty at first: the server's topics fill it, and the list shows them
        ClockInAct clock = clockIn("1300401", 1);
        ListView topics = clock.findViewById(R.id.listview);
        assertEquals(3, DBService.getInstance(clock).getTopics().size());
        assertTrue(shows(topics, "拍一张你窗外的风景"));
        click(clock, R.id.participate_top);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "参与规则"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        settle();
        Screens.show(clock, "topics");

        // 窗外的风景 is joined with a picture: the picker opens for it, and its camera tile's picture opens
        // the publishing screen under the topic (the picker's own grid is another screen's job)
        topics.getChildAt(2).findViewById(R.id.iv_topic_type).performClick();
        Intent picker = shadowOf(clock).getNextStartedActivity();
        assertEquals(LocalPicChoiceActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("窗外的风景", picker.getStringExtra("topic"));
        assertEquals(3, picker.getIntExtra("type", 0));
        ActivitySummer summer = summer(clock, "1300401", "窗外的风景");
        assertEquals("#窗外的风景#", text(summer, R.id.et_sunmmer));
        ((TextView) summer.findViewById(R.id.et_sunmmer)).append("晚霞");
        click(summer, R.id.ok);
        published(summer);
        assertEquals("参与了话题", Store.dynamics.get(0).getString("subject"));
        assertEquals("窗外的风景", Store.dynamics.get(0).getString("topic"));
    }

    @Test
    public void deletesMyOwnMomentAndItLeavesTheFeed() throws Exception {
        MainActivity me = as("1300501", 2);
        for (String text : new String[]{"留着这条", "删掉这条"}) {
            ActivitySummer summer = summer(me, "1300501", null);
            type(summer, R.id.et_sunmmer, text);
            click(summer, R.id.ok);
            published(summer);
        }
        // my moments, as my space opens them, offer each one's delete
        DynamicActivity3 mine = start(DynamicActivity3.class, new Intent(me, DynamicActivity3.class)
                .putExtra("user_id", "1300501").putExtra("isMyself", true).putExtra("sex", "2"));
        ListView list = mine.findViewById(R.id.lv_dynamic3);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "删掉这条"));
        settle();
        Screens.show(mine, "my_moments");
        list.getChildAt(0).findViewById(R.id.ll_dyii_del).performClick();
        toast("删除成功");
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(shows(list, "留着这条") && !shows(list, "删掉这条"));
        assertEquals(1, Store.dynamics.size());

        MainActivity viewer = as("1300502", 1);
        View feed = viewer.findViewById(R.id.recyclerView);
        waitFor(() -> shows(feed, "留着这条"));
        assertTrue(!shows(feed, "删掉这条"));
    }

    /** The publishing screen with a picture from the camera, as the camera's result opens it (under a topic, or none). */
    private static ActivitySummer summer(Activity from, String id, String topic) throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), System.nanoTime() + ".jpg");
        Files.write(picture.toPath(), jpeg());
        return start(ActivitySummer.class, new Intent(from, ActivitySummer.class)
                .putStringArrayListExtra("pics", new ArrayList<>(Collections.singletonList(picture.getPath())))
                .putExtra("my_id", id).putExtra("add", "").putExtra("topic", topic));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user logged in opens 今日打卡 from the home row (scrolled to its end); the screen once its three topics show. */
    static ClockInAct clockIn(String id, int sex) throws Exception {
        MainActivity main = as(id, sex);
        RecyclerView row = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> row.getAdapter().getItemCount() > 5 && row.getChildCount() > 0);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        waitFor(() -> shows(row, "今日打卡"));
        for (int i = 0; i < row.getChildCount(); i++) {
            if (shows(row.getChildAt(i), "今日打卡")) {
                row.getChildAt(i).findViewById(R.id.iv_reci_head).performClick();
            }
        }
        ClockInAct clock = next(main, ClockInAct.class);
        ListView topics = clock.findViewById(R.id.listview);
        waitFor(() -> topics.getChildCount() == 3);
        return clock;
    }

    /** A picture as a camera writes it. */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera records a video (the test writes the file its recorder would, with a frame for the decoder) and hands it back. */
    private static void video(Activity from) throws Exception {
        CameraActivity camera = next(from, CameraActivity.class);
        click(camera, R.id.tv_camera_shoot);
        click(camera, R.id.tv_camera_shoot);
        Intent data = shadowOf(camera).getResultIntent();
        recorded(data.getStringExtra("path"));
        shadowOf(from).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), data);
    }

    /** A video file where a recorder wrote it, with a frame for the decoder to give. */
    private static void recorded(String path) throws Exception {
        Files.write(Paths.get(path), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff33aa66);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
    }

    /** The publishing screen closes once the moment is stored, saying so. */
    static void published(Activity screen) throws Exception {
        waitFor(screen::isFinishing);
        toast("发布成功");
    }

    /** Lets pictures arrive and animations end (frames for a second and a half) before a screenshot. */
    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            frame();
            Thread.sleep(40);
        }
    }

    /** Whether the file store serves the URL (over plain HTTP, as the app fetches it). */
    static boolean served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.read() >= 0;
        }
    }

    /** Whether a view under root shows text containing the given one. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
