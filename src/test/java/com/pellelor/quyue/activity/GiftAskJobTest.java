package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.Accounts;
import stubserver.Follows;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.topEntry;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking fans or new users for a gift or a truth question; the gift sent from the chat, paid from the server wallet. */
@RunWith(RobolectricTestRunner.class)
public class GiftAskJobTest {

    private Activity_AskGift askFromTheHomeRow(String id) throws Exception {
        MainActivity main = login(id, "secret1");
        return topEntry(main, "真心话", Activity_AskGift.class);
    }

    /** Other tests' home rows count on the newest user of the other sex: the ones these tests made leave. */
    @After
    public void forgetUsers() {
        Accounts.users.keySet().removeIf(id -> id.startsWith("15000"));
    }

    private boolean shows(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void askAFanOrANewUserATruthQuestion() throws Exception {
        server();
        user("1500061", "13800150061", "secret1").city = "重庆 渝中";
        user("1500062", "13800150062", "pw").sex = 2;
        user("1500063", "13800150063", "pw").sex = 2;
        Follows.following.put("1500062", new HashSet<>(Arrays.asList("1500061")));

        final Activity_AskGift ask = askFromTheHomeRow("1500061");
        final ListView fans = ask.findViewById(R.id.listView_fans);
        final ListView newcomers = ask.findViewById(R.id.listView_frends);
        waitFor(() -> fans.getAdapter().getCount() == 1 && shows(newcomers, R.id.tv_ask_right_adapter_nickname, "用户1500063"));
        assertTrue(shows(fans, R.id.tv_ask_left_adapter_name, "用户1500062"));
        fans.performItemClick(fans.getAdapter().getView(0, null, fans), 0, 0);
        Intent chat = shadowOf(ask).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1500062", chat.getStringExtra("user_id"));
        assertEquals(5, chat.getIntExtra("true", 0));
        assertEquals(2, chat.getIntExtra("type", 0));

        // someone without fans is offered the other sex of the province instead
        user("1500064", "13800150064", "secret1").city = "重庆 渝中";
        final Activity_AskGift other = askFromTheHomeRow("1500064");
        final ListView people = other.findViewById(R.id.listView_fans);
        waitFor(() -> people.getAdapter().getCount() > 0 && shows(people, R.id.tv_ask_left_adapter_name, "用户1500063"));
    }

    @Test
    public void askedForAGiftInTheChatRefusedAboveTheCoinsThenSent() throws Exception {
        server();
        user("1500072", "13800150072", "secret1").sex = 2;
        user("1500071", "13800150071", "secret1");
        Follows.following.put("1500071", new HashSet<>(Arrays.asList("1500072")));
        Store.wallets.put("1500071", new JSONObject().put("gold", 30).put("key", 3).put("level", 1));
        MainActivity her = login("1500072", "secret1");
        MainActivity him = login("1500071", "secret1");
        final DBService db = DBService.getInstance(him);
        waitFor(() -> db.getAllGift().size() == 13);

        // she asks her fans for a gift, as her own space's button opens the page: the chat sends him the ask
        Activity_AskGift ask = start(Activity_AskGift.class, new Intent().putExtra("my_id", "1500072")
                .putExtra("my_name", "用户1500072").putExtra("my_icon", "").putExtra("type", 1));
        final ListView fans = ask.findViewById(R.id.listView_fans);
        waitFor(() -> fans.getAdapter().getCount() == 1);
        fans.performItemClick(null, 0, 0);
        next(ask, ChatActivity.class);
        waitFor(() -> db.getMessageLog("1500072", "1500071").size() == 1);

        // in his chat with her the ask offers the gift page
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("user_id", "1500072").putExtra("user_icon", "")
                .putExtra("user_name", "用户1500072").putExtra("my_id", "1500071").putExtra("my_icon", "")
                .putExtra("my_name", "用户1500071").putExtra("isrobot", 0));
        ListView rows = chat.findViewById(R.id.lv_ca_chat);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_cil7_agree).performClick();
        final GiftActivity gifts = next(chat, GiftActivity.class);
        final TextView coins = gifts.findViewById(R.id.tv_gift_tv3);
        waitFor(() -> "30".equals(coins.getText().toString()));
        click(gifts, R.id.tv_gift_what);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(R.id.tv_md3_con)).getText().toString().startsWith("若对方两周"));
        info.findViewById(R.id.tv_md3_comfir).performClick();

        GridView grid = gifts.findViewById(R.id.gv_gift);
        grid.performItemClick(null, 4, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("蛋糕，共52乐币", ((TextView) confirm.findViewById(R.id.tv_gift_dialog)).getText().toString());
        confirm.findViewById(R.id.tv_gift_dialogsend).performClick();
        toast("乐币不够");
        assertEquals(ActivityPay.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(null, 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_dialogsend).performClick();
        assertEquals("10", coins.getText().toString());
        waitFor(() -> Store.wallets.get("1500071").getInt("gold") == 10);
        List<Chat> log = db.getMessageLog("1500072", "1500071");
        assertEquals(3, log.get(log.size() - 1).getType());
        final DBService hers = DBService.getInstance(her);
        waitFor(() -> hers.getMessageLog("1500071", "1500072").size() == 2); // her ask, his gift
        assertEquals(3, hers.getMessageLog("1500071", "1500072").get(1).getType());

        // adding a gift to a new invitation: leaving asks first (MyDialog4)
        GiftActivity add = start(GiftActivity.class, new Intent().putExtra("type", "0").putExtra("yid", "1")
                .putExtra("my_id", "1500071").putExtra("age", 25).putExtra("sex", "1"));
        add.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("确认退出", ((TextView) leave.findViewById(R.id.tv_md5_con)).getText().toString());
        leave.findViewById(R.id.tv_md5_save).performClick();
        assertTrue(add.isFinishing());

        // more coins: the recharge screen and its agreement (MyDialog12)
        click(gifts, R.id.tv_gift_getmoney);
        ActivityPay pay = next(gifts, ActivityPay.class);
        click(pay, R.id.xieyi);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(R.id.xieyi)).getText().toString().startsWith("约么充值协议"));
    }
}
