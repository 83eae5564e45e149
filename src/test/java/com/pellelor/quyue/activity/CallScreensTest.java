package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call screens, which nothing in the app starts: each started with the extras its code reads, rings, and is
 * answered, refused or left to time out, logging the call in the local chat tables.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    private final Intent call = new Intent().putExtra("my_id", "1500081").putExtra("my_name", "我").putExtra("my_icon", "")
            .putExtra("user_id", "1500082").putExtra("user_name", "小红").putExtra("user_icon", "");

    private Chat last(DBService db) {
        List<Chat> log = db.getMessageLog("1500082", "1500081");
        return log.get(log.size() - 1);
    }

    @Test
    public void callsRingAndAreLogged() throws Exception {
        server();
        DBService db = DBService.getInstance(RuntimeEnvironment.getApplication());

        RVoiceSendActivity calling = start(RVoiceSendActivity.class, call);
        assertEquals("小红", ((TextView) calling.findViewById(R.id.tv_svoice_name)).getText().toString());
        click(calling, R.id.iv_svoice_refuse);
        assertTrue(calling.isFinishing());
        assertEquals("已取消", last(db).getText());
        assertEquals(5, last(db).getType());
        assertEquals(0, last(db).getIssend());
        Chat_User row = db.getUser("1500081").get(0);
        assertEquals(1, row.getIsrobot());

        RVoiceReciveActivity ringing = start(RVoiceReciveActivity.class, call);
        click(ringing, R.id.iv_rvoice_refuse);
        assertEquals("未接", last(db).getText());
        assertEquals(1, last(db).getIssend());
        ringing = start(RVoiceReciveActivity.class, call);
        click(ringing, R.id.iv_rvoice_receive);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());

        // an unanswered video call closes itself after 5 s
        final RVideoReciveActivity video = start(RVideoReciveActivity.class, call);
        waitFor(video::isFinishing);
        assertEquals(6, last(db).getType());
        assertEquals("未接", last(db).getText());
        // answering one opens the member centre, as the voice screen does
        RVideoReciveActivity answered = start(RVideoReciveActivity.class, call);
        click(answered, R.id.iv_rvideo_receive);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(answered).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answered.isFinishing());

        // the incoming screens read the caller from the ext JSON the outgoing ones build
        Intent incoming = new Intent().putExtra("my_id", "1500082").putExtra("ext", "{\"my_id\":\"1500081\",\"my_name\":\"我\",\"my_icon\":\"\"}");
        VoiceReciveActivity voice = start(VoiceReciveActivity.class, incoming);
        assertEquals("我", ((TextView) voice.findViewById(R.id.tv_rvoice_name)).getText().toString());
        click(voice, R.id.iv_rvoice_receive);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll1_rvoice).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.ll2_rvoice).getVisibility());
        VideoReciveActivity videoIn = start(VideoReciveActivity.class, incoming);
        click(videoIn, R.id.iv_rvideo_refuse);
        assertTrue(videoIn.isFinishing());
    }
}
