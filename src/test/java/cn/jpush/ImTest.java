package cn.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import stubserver.Accounts;
import stubserver.StubServer;

/** The IM password round trip of the password reset: login with the IM password, then change it. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    private static class Result extends BasicCallback {
        Integer code;

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            code = responseCode;
        }

        int await() throws InterruptedException {
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return code;
        }
    }

    @Test
    public void loginChecksTheImPasswordAndUpdateUserPasswordChangesIt() throws Exception {
        StubServer.start();
        Accounts.User u = new Accounts.User();
        u.id = "1001";
        u.imPassword = "old-im";
        Accounts.users.put(u.id, u);

        Result wrong = new Result();
        JMessageClient.login("1001", "nope", wrong);
        assertNotEquals(0, wrong.await());

        Result login = new Result();
        JMessageClient.login("1001", "old-im", login);
        assertEquals(0, login.await());

        Result update = new Result();
        JMessageClient.updateUserPassword("old-im", "new-pass", update);
        assertEquals(0, update.await());
        JMessageClient.logout();

        Result again = new Result();
        JMessageClient.login("1001", "new-pass", again);
        assertEquals(0, again.await());
        assertEquals("new-pass", u.imPassword);
    }
}
