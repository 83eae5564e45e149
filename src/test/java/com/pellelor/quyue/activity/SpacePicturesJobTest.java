package com.pellelor.quyue.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.corp.ClipImageActivity;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.yuemo.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;

import start.Screens;

import stubserver.Accounts;
import stubserver.StubServer;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.back;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.nextForResult;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures of one's own space: album, avatar (cropped), and the verification video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpacePicturesJobTest {

    private static String file(String name, byte[] data) throws Exception {
        return write(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), data);
    }

    private static String write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getAbsolutePath();
    }

    private static byte[] picture(StubServer server, int color) {
        return server.getFile(SpaceJobTest.picture(server, "http://img.test.example/12/device.png", color));
    }

    /** My own space, opened from the me tab. */
    private static SpaceActivity mySpace(final MainActivity main) throws Exception {
        click(main, R.id.tv_main_my);
        waitFor(() -> main.findViewById(R.id.ll_space).isShown());
        click(main, R.id.ll_space);
        final SpaceActivity space = nextForResult(main, SpaceActivity.class);
        waitFor(() -> ((GridView) space.findViewById(R.id.gv_sp)).getAdapter() != null);
        return space;
    }

    /** Taps a tile of a grid as the user does. */
    private static void tap(final GridView grid, int position) throws Exception {
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void albumPicturesAndANewAvatarReachTheFileStoreTheSpaceAndTheMeTab() throws Exception {
        StubServer server = server();
        MainActivity main = register("13800120021", "123456", "小美", true, "重庆 渝中");
        String me = main.getIntent().getStringExtra("my_id");
        // on the device, oldest first: two pictures, then a note that isn't one (the picker shows the newest first)
        ChatJobsTest.Gallery.pictures.clear();
        ChatJobsTest.Gallery.pictures.addAll(Arrays.asList(file("a.png", picture(server, Color.RED)),
                file("b.png", picture(server, Color.GREEN)), file("note.jpg", "not a picture".getBytes())));
        Robolectric.setupContentProvider(ChatJobsTest.Gallery.class, MediaStore.AUTHORITY);
        SpaceActivity space = mySpace(main);

        // album: the "add" tile, two pictures picked
        tap(space.findViewById(R.id.gv_sp), 0);
        Activity pick = nextForResult(space, LocalPicChoiceActivity.class);
        tap(pick.findViewById(R.id.gv_lpd), 2);
        tap(pick.findViewById(R.id.gv_lpd), 3);
        assertEquals("确认(2)", ((TextView) pick.findViewById(R.id.tv_lpd_comfir)).getText().toString());
        click(pick, R.id.tv_lpd_comfir);
        waitFor(pick::isFinishing);
        back(pick, space);
        assertEquals(3, ((GridView) space.findViewById(R.id.gv_sp)).getAdapter().getCount());
        JSONArray photos = new JSONArray(Store.profiles.get(me).getString("photos"));
        assertEquals(2, photos.length());
        assertNotNull(server.getFile(new URL(photos.getString(0)).getPath()));

        // avatar: the note can't be cropped; a picture is cropped, checked and uploaded
        click(space, R.id.civ_sp_icon);
        Activity avatar = nextForResult(space, LocalPicChoiceActivity.class);
        tap(avatar.findViewById(R.id.gv_lpd), 1);
        Activity clip = nextForResult(avatar, ClipImageActivity.class);
        toast("图片无法读取");
        assertTrue(clip.isFinishing());
        tap(avatar.findViewById(R.id.gv_lpd), 2);
        clip = nextForResult(avatar, ClipImageActivity.class);
        click(clip, R.id.tv_clip_ok);
        back(clip, avatar);
        waitFor(avatar::isFinishing);
        back(avatar, space);
        ChatJobsTest.Gallery.pictures.clear();
        final Accounts.User u = Accounts.users.get(me);
        assertTrue(u.icon.startsWith("http://img.photos.example/icon/img/"));
        assertNotNull(server.getFile(new URL(u.icon).getPath()));
        final ImageView icon = space.findViewById(R.id.civ_sp_icon);
        waitFor(() -> icon.getDrawable() != null);
        Screens.show(space, "space_pictures");

        // the new avatar reaches the me tab, which hands it on
        click(space, R.id.iv_sp_back);
        back(space, main);
        click(main, R.id.ll_space);
        assertEquals(u.icon, shadowOf(main).getNextStartedActivity().getStringExtra("my_icon"));
        Screens.show(main, "my_tab_avatar");
    }

    @Test
    public void theVerificationVideoIsRecordedAndUploaded() throws Exception {
        StubServer server = server();
        MainActivity main = register("13800120022", "123456", "小美", true, "重庆 渝中");
        String me = main.getIntent().getStringExtra("my_id");
        SpaceActivity space = mySpace(main);

        click(space, R.id.tv_sp_ccomff);
        Activity camera = nextForResult(space, CameraActivity.class);
        click(camera, R.id.tv_camera_shoot);
        assertEquals("停止", ((TextView) camera.findViewById(R.id.tv_camera_shoot)).getText().toString());
        // no camera here: the recording is put where the recorder writes it
        Field field = CameraActivity.class.getDeclaredField("mMediaRecorder");
        field.setAccessible(true);
        write(new File(shadowOf((MediaRecorder) field.get(camera)).getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        click(camera, R.id.tv_camera_shoot);
        back(camera, space);
        toast("上传认证视频成功");
        assertEquals("形象视频已认证", ((TextView) space.findViewById(R.id.tv_sp_comfir)).getText().toString());
        assertEquals(View.VISIBLE, space.findViewById(R.id.ll_space_videocomfir).getVisibility());
        assertEquals(1, Accounts.users.get(me).verify);
        assertNotNull(server.getFile(new URL(Store.profiles.get(me).getString("video")).getPath()));
    }
}
