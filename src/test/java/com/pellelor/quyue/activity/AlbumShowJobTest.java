package com.pellelor.quyue.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static org.junit.Assert.assertEquals;

/** Looking through someone's pictures, as the home feed opens them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShowJobTest {

    @Test
    public void pagesThroughPicturesAndHidesTheBarsOnATap() {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumShowActivity.class);
        // the album grid sends its trailing "invit" tile along; the viewer drops it
        intent.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(
                "http://img.a.example/1.jpg", "http://img.a.example/2.jpg", "invit")));
        intent.putExtra("position", 1);
        intent.putExtra("type", 1);
        intent.putExtra("see", 2);
        intent.putExtra("did", "9");
        intent.putExtra("my_id", "100");
        AlbumShowActivity viewer = start(AlbumShowActivity.class, intent);

        ViewPager pager = viewer.findViewById(R.id.vp_as);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.tv_asa_seenum)).getText().toString());

        View picture = pager.getChildAt(0).findViewById(R.id.iv_album_show_adapter_img);
        picture.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.rl_asa_head).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.rl_asa_bottom).getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl_asa_head).getVisibility());
    }
}
