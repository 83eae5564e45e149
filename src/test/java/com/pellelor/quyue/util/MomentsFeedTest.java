package com.pellelor.quyue.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellelor.quyue.bean.Data_Dynamic;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The moments feed's paging: the viewer's city first, then (after what 3) the moments from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MomentsFeedTest {

    private final List<Integer> codes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };

    private void release(String uid, String sex, String city, String text) {
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("uid", uid));
        p.add(new BasicNameValuePair("type", "6"));
        p.add(new BasicNameValuePair("text", text));
        p.add(new BasicNameValuePair("file", "[\"1\"]"));
        p.add(new BasicNameValuePair("pro", "四川"));
        p.add(new BasicNameValuePair("city", city));
        p.add(new BasicNameValuePair("sex", sex));
        Util.ReleaseDynamic(p, handler);
    }

    private List<Data_Dynamic> feed(String next, int page) {
        ArrayList<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("uid", "500001"));
        p.add(new BasicNameValuePair("sex", "1"));
        p.add(new BasicNameValuePair("next", next));
        p.add(new BasicNameValuePair("page", page + ""));
        p.add(new BasicNameValuePair("pro", "四川"));
        p.add(new BasicNameValuePair("city", "成都"));
        List<Data_Dynamic> list = Util.getDynamicList(p, null, handler, 104.0, 30.6, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void localFirstThenElsewhere() {
        server();
        user("500001", "13800005001", "123456");
        user("500002", "13800005002", "123456");
        release("500002", "2", "成都", "here");
        release("500002", "2", "绵阳", "there");
        release("500002", "1", "成都", "same sex");
        // An unknown user's moment is refused: what 7.
        release("599999", "2", "成都", "nobody");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[8, 8, 8, 7]", codes.toString());
        codes.clear();

        List<Data_Dynamic> page1 = feed("1", 1);
        assertEquals(1, page1.size());
        assertEquals("here", page1.get(0).getSignature());
        assertEquals("1", page1.get(0).getPic().get(0));
        assertEquals("[]", codes.toString());

        // The city has run out: what 3, and the first page of the others comes instead.
        List<Data_Dynamic> page2 = feed("1", 2);
        assertEquals("[3]", codes.toString());
        assertEquals(1, page2.size());
        assertEquals("there", page2.get(0).getSignature());
        assertEquals(0, feed("-1", 2).size());
    }
}
