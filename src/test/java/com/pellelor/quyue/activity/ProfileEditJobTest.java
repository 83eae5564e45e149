package com.pellelor.quyue.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.InfoItem;
import com.pellelor.yuemo.R;
import com.qy.timeselector.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import start.Screens;

import stubserver.Accounts;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.back;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.nextForResult;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.turn;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's profile from one's space; the space and the me tab show it (target/screens/space_mine.png, my_tab.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditJobTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the editor from its row, lets the user work it and save, and checks the value it hands back. */
    private interface Use {
        void on(Activity editor);
    }

    private String edit(UpdateInfoActivity info, int row, Class<? extends Activity> cls, int save, Use use, int field)
            throws Exception {
        click(info, row);
        Activity editor = nextForResult(info, cls);
        use.on(editor);
        click(editor, save);
        back(editor, info);
        return text(info, field);
    }

    private static Use wheel(final int id, final int items) {
        return editor -> {
            WheelView wheel = editor.findViewById(id);
            try {
                waitFor(() -> wheel.getHeight() > 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            turn(wheel, items);
        };
    }

    @Test
    public void eachEditorReturnsItsValueAndSavingReachesTheServerTheSpaceAndTheMeTab() throws Exception {
        server();
        final MainActivity main = register("13800120011", "123456", "小美", true, "重庆 渝中");
        final String me = main.getIntent().getStringExtra("my_id");
        click(main, R.id.tv_main_my);
        waitFor(() -> main.findViewById(R.id.ll_space).isShown());
        click(main, R.id.ll_space);
        SpaceActivity space = nextForResult(main, SpaceActivity.class);
        click(space, R.id.iv_sp_update);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pp_bt1).performClick();
        final UpdateInfoActivity info = nextForResult(space, UpdateInfoActivity.class);
        waitFor(() -> "小美".equals(text(info, R.id.tv_uia_name)));

        // the nickname: cleared and saved by mistake, then written again
        assertEquals("", edit(info, R.id.rl_uia_name, UpdateNickNameActivity.class, R.id.tv_una_save,
                e -> click(e, R.id.iv_una_name_cancel), R.id.tv_uia_name));
        assertEquals("小月", edit(info, R.id.rl_uia_name, UpdateNickNameActivity.class, R.id.tv_una_save,
                e -> type(e, R.id.et_una_name, "小月"), R.id.tv_uia_name));
        // a birthday three days after today's date, 25 years back: she is still 24
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -25);
        born.add(Calendar.DAY_OF_MONTH, 3);
        click(info, R.id.rl_uia_age);
        Activity ages = nextForResult(info, UpdaAgeActivity.class);
        wheel(R.id.year, 1996 - born.get(Calendar.YEAR)).on(ages); // it opens on 1 January 1996
        wheel(R.id.month, -born.get(Calendar.MONTH)).on(ages);
        wheel(R.id.day, 1 - born.get(Calendar.DAY_OF_MONTH)).on(ages);
        assertEquals("24", text(ages, R.id.tv_uaa_age));
        click(ages, R.id.iv_uaa_back);
        String age = edit(info, R.id.rl_uia_age, UpdaAgeActivity.class, R.id.tv_uaa_save, wheel(R.id.month, -1), R.id.tv_uia_age);
        assertTrue(age.matches("\\d+"));
        assertEquals("天津 天津", edit(info, R.id.rl_uia_add, UpdateCityActivity.class, R.id.tv_uca_save,
                wheel(R.id.wv_uha_city, -1), R.id.tv_uia_add));
        assertEquals("142cm", edit(info, R.id.rl_uia_height, UpdateHeightActivity.class, R.id.tv_uha_save,
                wheel(R.id.wv_uha_height, -2), R.id.tv_uia_hight));
        assertEquals("43kg", edit(info, R.id.rl_uia_weight, UpdateWeightActivity.class, R.id.tv_uwa_save,
                wheel(R.id.wv_uha_height, -3), R.id.tv_uia_weight));
        assertEquals("34B", edit(info, R.id.rl_uia_bust, UpdateBustActivity.class, R.id.tv_ubust_save, e -> {
            wheel(R.id.wv_uha_bust, -1).on(e);
            wheel(R.id.wv_uha_bust_item, -1).on(e);
        }, R.id.tv_uia_bust));
        assertEquals("工程师", edit(info, R.id.rl_uia_job, UpdateJobActivity.class, R.id.tv_uja_save,
                wheel(R.id.wv_uha_height, -5), R.id.tv_uia_job));
        assertEquals("10000元以上/月", edit(info, R.id.rl_uia_income, UpdateIncomeActivity.class, R.id.tv_uica_save,
                wheel(R.id.wv_uha_height, -2), R.id.tv_uia_income));
        assertEquals("离异", edit(info, R.id.rl_uia_emotion, UpdateEmotionActivity.class, R.id.tv_uea_save,
                wheel(R.id.wv_uha_height, -1), R.id.tv_uia_emotion));
        assertEquals("xiaoyue_520", edit(info, R.id.rl_uia_phonenum, UpdatePhoneNumActivity.class, R.id.tv_upa_save,
                e -> type(e, R.id.et_upa_phonenum, "xiaoyue_520"), R.id.tv_uia_phonenum));
        assertEquals("喜欢看电影和旅行", edit(info, R.id.rl_uia_signtext, UpdateSigntextActivity.class, R.id.tv_usa_save,
                e -> type(e, R.id.et_usa_signtext, "喜欢看电影和旅行"), R.id.tv_uia_signtext));
        assertEquals("随缘，遇到了就好好珍惜", edit(info, R.id.rl_uia_tolove, UpdateToLoveActivity.class, R.id.tv_utla_save,
                e -> click(e, R.id.tv_utla_tv2), R.id.tv_uia_tolove));
        assertEquals("顺其自然", edit(info, R.id.rl_uia_tosex, UpdateToSexActivity.class, R.id.tv_utsa_save,
                e -> click(e, R.id.tv_utsa_tv1), R.id.tv_uia_tosex));
        assertEquals("性格,温柔体贴，有耐心", edit(info, R.id.rl_uia_require, UpdateToHalfActivity.class, R.id.tv_utfa_save,
                e -> click(e, R.id.ll_utha_ll3), R.id.tv_uia_tohalf));
        click(info, R.id.rl_uia_ispa);
        assertEquals("接受", text(info, R.id.tv_uia_ispa));

        // saving sends the form and hands it back to the space
        click(info, R.id.tv_uia_save);
        back(info, space);
        assertEquals("小月", text(space, R.id.tv_sp_username));
        assertEquals(age, text(space, R.id.tv_sp_age));
        assertEquals("水瓶座", text(space, R.id.tv_sp_constellation)); // 1 February
        assertEquals("喜欢看电影和旅行", text(space, R.id.tv_sp_signtext));
        assertEquals("手机＆微信号已填写", text(space, R.id.tv_sp_weixin));
        List<String> shown = new ArrayList<>();
        ListView details = space.findViewById(R.id.lv_sp_info);
        for (int i = 0; i < details.getAdapter().getCount(); i++) {
            InfoItem item = (InfoItem) details.getAdapter().getItem(i);
            shown.add(item.getName() + " " + item.getValue());
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("常驻地 天津 天津", "身高 142cm",
                "体重 43kg", "胸围 34B", "职业 工程师", "收入 10000元以上/月", "感情状况 离异")));
        final Accounts.User u = Accounts.users.get(me);
        waitFor(() -> "小月".equals(u.name));
        JSONObject profile = Store.profiles.get(me);
        assertEquals(Integer.parseInt(age), u.age);
        assertEquals("天津 天津", u.city);
        assertEquals("142", profile.getString("height"));
        assertEquals("34B", profile.getString("bust"));
        assertEquals("2", profile.getString("emotion"));
        assertEquals("接受", profile.getString("ispa"));
        assertEquals("xiaoyue_520", profile.getString("wechat"));
        Screens.show(space, "space_mine");

        // back on the me tab
        click(space, R.id.iv_sp_back);
        back(space, main);
        assertEquals("小月", text(main, R.id.tv_name));
        Screens.show(main, "my_tab");
    }
}
