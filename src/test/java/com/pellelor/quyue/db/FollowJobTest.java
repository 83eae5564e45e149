package com.pellelor.quyue.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellelor.quyue.bean.Follow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Follows;

import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.waitFor;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following a user through DBService: the server stand-in and the local follow table, with the Handler codes. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {

    private final List<Integer> codes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };

    private int follow(DBService db, String myid, Follow follow) throws Exception {
        db.addFollow(myid, follow, 1, handler);
        waitFor(() -> !codes.isEmpty());
        return codes.remove(0);
    }

    @Test
    public void followToggleAndUnknownUser() throws Exception {
        server();
        user("300001", "13800003001", "123456");
        user("300002", "13800003002", "123456");
        DBService db = DBService.getInstance(RuntimeEnvironment.getApplication());
        Follow other = new Follow("300002", "", "用户300002", 2, 22, "你好");

        assertEquals(1, follow(db, "300001", other));
        assertTrue(Follows.following.get("300001").contains("300002"));
        assertEquals(2, db.isFollow2("300001", "300002"));
        assertEquals("用户300002", db.getFollow("300001", 1).get(0).getNickname());

        // A second follow of the same user unfollows: what 4, on the server and locally.
        assertEquals(4, follow(db, "300001", other));
        assertFalse(Follows.following.get("300001").contains("300002"));
        assertEquals(1, db.isFollow2("300001", "300002"));

        // A user the server doesn't know: what 0 and nothing stored.
        assertEquals(0, follow(db, "300001", new Follow("399999", "", "x", 1, 20, "")));
        assertEquals(1, db.isFollow2("300001", "399999"));
    }
}
