package com.pellelor.quyue.util;

import android.content.Context;

import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.db.DBService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;

/** The follows screen's lists: the server's follows cached into the local follow table, read back by tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    private static List<NameValuePair> form(String... pairs) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    private static String ids(List<Follow> follows) {
        TreeSet<String> ids = new TreeSet<>();
        for (Follow f : follows) {
            ids.add(f.getUid());
        }
        return ids.toString();
    }

    @Test
    public void fansFollowsAndMutualFromTheServer() {
        server();
        for (String id : new String[]{"510001", "510002", "510003", "510004"}) {
            user(id, "1380051" + id.substring(2), "123456");
        }
        Util.Follow(form("uid", "510001", "cuid", "510002", "status", "1"));
        Util.Follow(form("uid", "510002", "cuid", "510001", "status", "1"));
        Util.Follow(form("uid", "510003", "cuid", "510001", "status", "1"));
        Util.Follow(form("uid", "510001", "cuid", "510004", "status", "1"));
        Context context = RuntimeEnvironment.getApplication();
        // A row the server no longer has goes when the table is filled again.
        DBService.getInstance(context).addFollow("510009", new Follow("510001", "", "x", 1, 20, ""), 0, null);

        Util.SaveFollows(context, form("uid", "510001"));

        assertEquals("[510002, 510003]", ids(Util.getFollows(context, form("uid", "510001"), 0)));
        assertEquals("[510002, 510004]", ids(Util.getFollows(context, form("uid", "510001"), 1)));
        assertEquals("[510002]", ids(Util.getFollows(context, form("uid", "510001"), 2)));
        assertEquals("[]", ids(Util.getFollows(context, form("uid", "510009"), 0)));
        assertEquals("用户510002", Util.getFollows(context, form("uid", "510001"), 2).get(0).getNickname());
    }
}
