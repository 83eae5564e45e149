package com.pellelor.quyue.activity;

import android.content.Intent;

import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reporting a user from the report screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /** Opens the report screen on the other user, taps the reasons given and the report button. */
    private Report_Activity report(String me, String other, int... reasons) {
        Intent intent = new Intent();
        intent.putExtra("my_id", me);
        intent.putExtra("user_id", other);
        Report_Activity screen = start(Report_Activity.class, intent);
        for (int reason : reasons) {
            click(screen, reason);
        }
        click(screen, R.id.tv_report_but);
        return screen;
    }

    @Test
    public void reportKnownAndUnknownUser() throws Exception {
        server();
        user("400001", "13800004001", "123456");
        user("400002", "13800004002", "123456");
        int before = Store.reports.size();

        Report_Activity screen = report("400001", "400002", R.id.rl_report_se3);
        toast("举报成功");
        assertTrue(screen.isFinishing());
        JSONObject r = Store.reports.get(Store.reports.size() - 1);
        assertEquals("400002", r.getString("suid"));
        assertEquals("3", r.getString("type"));

        // A user the server doesn't know: what 0, the screen stays and nothing is stored.
        screen = report("400001", "499999", R.id.rl_report_se3);
        toast("举报失败");
        assertFalse(screen.isFinishing());
        assertEquals(before + 1, Store.reports.size());

        // No reason chosen: the screen asks for one, stays and sends nothing.
        screen = report("400001", "400002");
        toast("请选择举报类型");
        assertFalse(screen.isFinishing());
        assertEquals(before + 1, Store.reports.size());
    }
}
