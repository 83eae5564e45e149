package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import start.Screens;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab and the chat between two users registered through the app (screens in target/screens/chat_*.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** me's chat with other, started as a space's chat button starts it (SpaceActivity rl_sp_chat). */
    private static ChatActivity chat(MainActivity me, MainActivity other) {
        Intent intent = new Intent();
        intent.putExtra("user_id", other.getIntent().getStringExtra("my_id"));
        intent.putExtra("user_icon", other.getIntent().getStringExtra("my_icon"));
        intent.putExtra("user_name", other.getIntent().getStringExtra("my_name"));
        intent.putExtra("my_id", me.getIntent().getStringExtra("my_id"));
        intent.putExtra("my_icon", me.getIntent().getStringExtra("my_icon"));
        intent.putExtra("my_name", me.getIntent().getStringExtra("my_name"));
        intent.putExtra("isrobot", 0);
        return start(ChatActivity.class, intent);
    }

    private static List<Chat> log(MainActivity main, String other) {
        return DBService.getInstance(main).getMessageLog(other, main.getIntent().getStringExtra("my_id"));
    }

    private static String my(MainActivity main) {
        return main.getIntent().getStringExtra("my_id");
    }

    /** Taps the conversation row at position on the messages tab. */
    private static void row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lv_message);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void conversationListWithUnreadCountsOpensEachRow() throws Exception {
        server();
        final MainActivity girl = register("13800110001", "123456", "小红", true, "重庆 渝中");
        MainActivity boy = register("13800110002", "123456", "小明", false, "重庆 渝中");
        // the speed match's 点点 row (ParifActivity stores it so) and the visitors row "4", which no code here writes
        DBService db = DBService.getInstance(girl);
        db.addUser(new Chat_User("3", "", "点点", System.currentTimeMillis() + "", "速配未聊天", 1, 1, 0), true, my(girl));
        db.addUser(new Chat_User("4", "", "来访", System.currentTimeMillis() + "", "有人看过你", 1, 1, 0), false, my(girl));

        ChatActivity chat = chat(boy, girl);
        type(chat, R.id.et_chat_con, "你好");
        click(chat, R.id.tv_chat_send);
        click(girl, R.id.tv_main_message);
        waitFor(() -> "消息(2)".equals(text(girl.getWindow().getDecorView(), R.id.tv_main_message)));
        ListView list = girl.findViewById(R.id.lv_message);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("小明", text(row, R.id.tv_mi_name));
        assertEquals("你好", text(row, R.id.tv_mi_text));
        assertEquals("1", text(row, R.id.tv_mi_num));
        Screens.show(girl, "chat_list");

        row(girl, 2);
        ChatActivity open = next(girl, ChatActivity.class);
        assertEquals("小明", text(open.getWindow().getDecorView(), R.id.tv_user_name));
        ListView history = open.findViewById(R.id.lv_ca_chat);
        assertEquals("你好", text(history.getAdapter().getView(0, null, history), R.id.tv_cil1_chat));

        row(girl, 1);
        next(girl, DianActivity.class);
        row(girl, 0);
        waitFor(() -> girl.getSupportFragmentManager().findFragmentByTag("my_dialog26") != null);
        SharedPreDataBase.saveIntData("ulike", 2);
        row(girl, 0);
        assertEquals(RecentVisitActivity.class.getName(), shadowOf(girl).getNextStartedActivity().getComponent().getClassName());

        click(girl, R.id.ll_super_exposure);
        toast("超级曝光已开启");
        waitFor(() -> text(girl.getWindow().getDecorView(), R.id.tv_super_exposure).startsWith("29:"));
        assertEquals(View.VISIBLE, girl.findViewById(R.id.super_exposure_progress).getVisibility());
    }
}
