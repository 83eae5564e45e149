/*
 * Edits the signed-in user's profile. It loads the profile for the "user_id" extra on a worker
 * thread and fills the fields through the handler. Each row opens a child editor with its own
 * request code, and onActivityResult writes the edited value back into the matching TextView. On
 * save, getPersonInfo reads the TextViews into an InfoItem list, which is returned to the caller
 * as the result, and also fills the shared params list. A worker thread then posts params with
 * Util.updateUserInfo and reports the outcome through the handler as a toast.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.InfoItem;
import com.pellelor.quyue.bean.PersonInfo;
import com.pellelor.quyue.util.DensityUtil;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog4;
import com.pellelor.yuemo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 完善个人信息页面
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable rows, one per editable field. Each is wired to onClick in initEvents, and each
     * except rl_uia_ispa opens an editor activity.
     */
    private RelativeLayout rl_uia_name, rl_uia_age, rl_uia_height, rl_uia_weight, rl_uia_job, rl_uia_income, rl_uia_signtext,
            rl_uia_phonenum, rl_uia_emotion, rl_uia_require, rl_uia_tolove, rl_uia_tosex, rl_uia_ispa, rl_uia_add;

    /**
     * Value labels that hold the current profile state. getPersonInfo reads them back when saving,
     * so whatever is displayed is what gets sent.
     */
    private TextView tv_uia_name, tv_uia_age, tv_uia_signtext, tv_uia_hight, tv_uia_weight, tv_uia_job, tv_uia_income,
            tv_uia_phonenum, tv_uia_emotion, tv_uia_tolove, tv_uia_tosex, tv_uia_tohalf, tv_uia_ispa, tv_uia_add, mTVBust;

    private ImageView iv_uia_back;

    private TextView mSave;

    private MyDialog4 dialog4;

    /**
     * Profile fetched in initData on a worker thread. It stays null until handler message 3
     * arrives, and it may remain null if the fetch returns nothing.
     */
    private PersonInfo mPersonInfo;
    /**
     * Kept outside any view because no label shows it. It is set from the profile, replaced by the
     * age editor's result and sent unchanged on save.
     */
    private String zodiac;
    private Intent intent;
    /**
     * Request codes for startActivityForResult. Each editor launched in onClick uses one, and
     * onActivityResult switches on the same value to pick the label to update.
     */
    private final int RESULT1 = 1;
    private final int RESULT2 = 2;
    private final int RESULT3 = 3;
    private final int RESULT4 = 4;
    private final int RESULT5 = 5;
    private final int RESULT6 = 6;
    private final int RESULT7 = 7;
    private final int RESULT8 = 8;
    private final int RESULT9 = 9;
    private final int RESULT10 = 10;
    private final int RESULT11 = 11;
    private final int RESULT12 = 12;
    private final int RESULT13 = 13;
    private final int RESULT14 = 14;
    private final int RESULT15 = 15;
    /**
     * Compared with the "对约炮的看法" label to toggle it between 接受 and 不接受 without opening an editor.
     */
    private final String yue = "接受";
    /**
     * Default shown and sent when the profile has no "胸围" item. setViewData and the bust editor's
     * result overwrite it.
     */
    private String bust =  "太懒了，什么都没留下";
    private String user_id;
    /**
     * Parsed nickname, which may contain image spans. It is held as a field only so onDestroy can
     * drop it.
     */
    private Spanned mSpanned;
    /**
     * Request body for the update call. It is a field so that getPersonInfo can fill it before
     * updateInfo's thread reads it. Nothing clears it, so each call appends another full set of
     * pairs.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private RelativeLayout mRlBust;

    /**
     * Resolves the img tags in the HTML nickname to app drawables. It is created in initView and
     * cleared in onDestroy.
     */
    private Html.ImageGetter mImageGetter;

    @Override
    protected void initView() {
        tv_uia_name = (TextView) findViewById(R.id.tv_uia_name);
        tv_uia_age = (TextView) findViewById(R.id.tv_uia_age);
        tv_uia_signtext = (TextView) findViewById(R.id.tv_uia_signtext);
        tv_uia_hight = (TextView) findViewById(R.id.tv_uia_hight);
        tv_uia_weight = (TextView) findViewById(R.id.tv_uia_weight);
        tv_uia_job = (TextView) findViewById(R.id.tv_uia_job);
        tv_uia_income = (TextView) findViewById(R.id.tv_uia_income);
        tv_uia_add = (TextView) findViewById(R.id.tv_uia_add);
        tv_uia_phonenum = (TextView) findViewById(R.id.tv_uia_phonenum);
        tv_uia_emotion = (TextView) findViewById(R.id.tv_uia_emotion);
        tv_uia_tolove = (TextView) findViewById(R.id.tv_uia_tolove);
        tv_uia_tosex = (TextView) findViewById(R.id.tv_uia_tosex);
        tv_uia_tohalf = (TextView) findViewById(R.id.tv_uia_tohalf);
        tv_uia_ispa = (TextView) findViewById(R.id.tv_uia_ispa);
        iv_uia_back = (ImageView) findViewById(R.id.iv_uia_back);
        mSave = (TextView) findViewById(R.id.tv_uia_save);

        rl_uia_name = (RelativeLayout) findViewById(R.id.rl_uia_name);
        rl_uia_age = (RelativeLayout) findViewById(R.id.rl_uia_age);
        rl_uia_height = (RelativeLayout) findViewById(R.id.rl_uia_height);
        rl_uia_weight = (RelativeLayout) findViewById(R.id.rl_uia_weight);
        rl_uia_job = (RelativeLayout) findViewById(R.id.rl_uia_job);
        rl_uia_income = (RelativeLayout) findViewById(R.id.rl_uia_income);
        rl_uia_signtext = (RelativeLayout) findViewById(R.id.rl_uia_signtext);
        rl_uia_phonenum = (RelativeLayout) findViewById(R.id.rl_uia_phonenum);
        rl_uia_emotion = (RelativeLayout) findViewById(R.id.rl_uia_emotion);
        rl_uia_require = (RelativeLayout) findViewById(R.id.rl_uia_require);
        rl_uia_tolove = (RelativeLayout) findViewById(R.id.rl_uia_tolove);
        rl_uia_tosex = (RelativeLayout) findViewById(R.id.rl_uia_tosex);
        rl_uia_ispa = (RelativeLayout) findViewById(R.id.rl_uia_ispa);
        rl_uia_add = (RelativeLayout) findViewById(R.id.rl_uia_add);
        mRlBust = (RelativeLayout) findViewById(R.id.rl_uia_bust);
        mTVBust = (TextView) findViewById(R.id.tv_uia_bust);

        // Confirmation dialog that takes this activity as its click listener. Its buttons arrive
        // in onClick as tv_md5_cancel (leave without saving) and tv_md5_save (save, then leave).
        dialog4 = new MyDialog4(UpdateInfoActivity.this, R.style.Dialog,
                UpdateInfoActivity.this, "是否保存", "保存");

        // Html.fromHtml calls this for each img tag. The tag's src value is treated as the name of
        // a field in R.drawable.
        mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                if (source != null) {
                    try {
                        // Reflection reads the static int id of the drawable field named by
                        // source. Because the field is static, the object argument to getInt is
                        // ignored.
                        id = R.drawable.class.getDeclaredField(source).getInt(source);
                    } catch (NoSuchFieldException e) {
                        // Any name without a matching drawable, or a null source, falls back to
                        // f000, so the parser always gets a drawable.
                        id = R.drawable.f000;
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        id = R.drawable.f000;
                        e.printStackTrace();
                    }
                } else {
                    id = R.drawable.f000;
                }
                Drawable drawable = getResources().getDrawable(id);
                // Each image is bounded to a 14dp square, which lets it sit inline with the
                // nickname text.
                drawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                return drawable;
            }
        };
    }

    @Override
    protected void initData() {
        // Every later request uses this id, including the fetch here, the "uid" pair and the first
        // InfoItem.
        user_id = getIntent().getStringExtra("user_id");
        // The network fetch runs off the main thread. The handler then applies the result on the
        // main thread, because views must not be touched from this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", user_id));
                mPersonInfo = Util.getPersonInfo(params);
                // Message 3 triggers setViewData. It is sent whether or not the fetch succeeded,
                // and setViewData handles a null profile.
                handler.sendEmptyMessage(3);
            }
        }).start();

    }

    @Override
    protected void initEvents() {
        iv_uia_back.setOnClickListener(this);
        rl_uia_name.setOnClickListener(this);
        rl_uia_age.setOnClickListener(this);
        rl_uia_height.setOnClickListener(this);
        rl_uia_weight.setOnClickListener(this);
        rl_uia_job.setOnClickListener(this);
        rl_uia_income.setOnClickListener(this);
        rl_uia_signtext.setOnClickListener(this);
        rl_uia_phonenum.setOnClickListener(this);
        rl_uia_emotion.setOnClickListener(this);
        rl_uia_require.setOnClickListener(this);
        rl_uia_tolove.setOnClickListener(this);
        rl_uia_tosex.setOnClickListener(this);
        rl_uia_ispa.setOnClickListener(this);
        rl_uia_add.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mRlBust.setOnClickListener(this);
    }
    
    /**
     * Back is intercepted so the user always chooses between saving and discarding. The activity
     * finishes only from the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        dialog4.show();
    }


  /**
   * Packs the displayed values into the result intent and then starts the upload. The caller
   * receives RESULT_OK and the new values before the server has replied.
   */
  private void updateInfo() {
        Intent intent = new Intent();
        intent.putExtra("nickName", tv_uia_name.getText().toString());
        intent.putExtra("age", tv_uia_age.getText().toString());
        intent.putExtra("zodiac", zodiac);
        intent.putExtra("signtext", tv_uia_signtext.getText().toString());
        intent.putExtra("wechat", tv_uia_phonenum.getText().toString());
        // Must run before the thread starts, because this call is what fills params as a side
        // effect.
        List<InfoItem> info = getPersonInfo();
        // The InfoItem list travels as a Serializable extra, so InfoItem must be serializable.
        intent.putExtra("info", (Serializable) info);
        setResult(RESULT_OK, intent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The int returned by updateUserInfo becomes the message code. Only 0 and 1
                // produce a toast, and any other value is ignored by the handler.
                handler.sendEmptyMessage(Util.updateUserInfo(params));
            }
        }).start();
    }

    /**
     * Copies the fetched profile into the labels. It runs only via handler message 3 and does
     * nothing when the fetch yielded no profile.
     */
    private void setViewData() {
        if (mPersonInfo == null) {
            return;
        }
        // The nickname is parsed as HTML so that embedded img tags appear as inline images through
        // mImageGetter.
        mSpanned = Html.fromHtml(mPersonInfo.getName(), mImageGetter, null);
        tv_uia_name.setText(mSpanned);
        tv_uia_age.setText("" + mPersonInfo.getAge());
        tv_uia_signtext.setText(mPersonInfo.getSigntext());
        tv_uia_phonenum.setText(mPersonInfo.getWechat());
        zodiac = mPersonInfo.getZodiac();
        // Extra attributes come as name/value items and are matched by their Chinese display name.
        // Items with any other name are skipped, and a repeated name overwrites the earlier label
        // value.
        List<InfoItem> list = mPersonInfo.getPersonInfo();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals("身高")) {
                tv_uia_hight.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("体重")) {
                tv_uia_weight.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("职业")) {
                tv_uia_job.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("收入")) {
                tv_uia_income.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("常驻地")) {
                tv_uia_add.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("感情状况")) {
                tv_uia_emotion.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("对爱情的看法")) {
                tv_uia_tolove.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("对性的看法")) {
                tv_uia_tosex.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("对另一半的要求")) {
                tv_uia_tohalf.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("对约炮的看法")) {
                tv_uia_ispa.setText(list.get(i).getValue());
            } else if (list.get(i).getName().equals("胸围")) {
                // Bust is stored in the field as well as shown, because save sends the field
                // value.
                bust = list.get(i).getValue();
                mTVBust.setText(bust);
            }
        }
        // A sex code of "1" hides the bust row. A null or other code leaves it visible.
        if (mPersonInfo.getSex() != null && mPersonInfo.getSex().equals("1")) {
            mRlBust.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the rows, the header buttons and the dialog buttons. Most rows pass the current
     * label text to an editor and wait for onActivityResult.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_uia_back:// 返回按钮
                dialog4.show();
                break;
            // Saving from the header finishes immediately. The upload thread keeps running, and
            // its toast is posted through the handler after the screen closes.
            case R.id.tv_uia_save:// 保存按钮
                updateInfo();
                UpdateInfoActivity.this.finish();
                break;
            // Discards the edits. No result is set, so the caller gets the default canceled
            // result.
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                finish();
                break;
            case R.id.tv_md5_save:
                updateInfo();
                dialog4.dismiss();
                finish();
                break;
            case R.id.rl_uia_name:// 昵称
                // The field intent is reused for each launch, and only the extras differ per
                // editor.
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateNickNameActivity.class);
                intent.putExtra("name", tv_uia_name.getText()
                        .toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT1);
                break;
            case R.id.rl_uia_age:// 年龄
                intent = new Intent(UpdateInfoActivity.this,
                        UpdaAgeActivity.class);
                intent.putExtra("age", tv_uia_age.getText().toString());
                // The age editor also receives the zodiac and returns an updated one, since the
                // two are edited together.
                intent.putExtra("zodiac", zodiac);
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT2);
                break;
            case R.id.rl_uia_height:// 身高
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateHeightActivity.class);
                intent.putExtra("height", tv_uia_hight.getText()
                        .toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT3);
                break;
            case R.id.rl_uia_weight:// 体重
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateWeightActivity.class);
                intent.putExtra("weight", tv_uia_weight.getText()
                        .toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT4);
                break;
            // The bust editor receives the label text, and its result also replaces the bust field
            // sent on save.
            case R.id.rl_uia_bust:
                intent = new Intent(UpdateInfoActivity.this, UpdateBustActivity.class);
                intent.putExtra("bust", mTVBust.getText().toString());
                startActivityForResult(intent, RESULT15);
                break;
            case R.id.rl_uia_job:// 职业
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateJobActivity.class);
                intent.putExtra("job", tv_uia_job.getText()
                        .toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT5);
                break;
            case R.id.rl_uia_income:// 收入
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateIncomeActivity.class);
                intent.putExtra("income", tv_uia_income
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT6);
                break;
            case R.id.rl_uia_signtext:// 签名
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateSigntextActivity.class);
                intent.putExtra("signtext", tv_uia_signtext
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT7);
                break;
            case R.id.rl_uia_phonenum:// 联系方式
                intent = new Intent(UpdateInfoActivity.this,
                        UpdatePhoneNumActivity.class);
                intent.putExtra("phonenum", tv_uia_phonenum
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT8);
                break;
            case R.id.rl_uia_emotion:// 感情状况
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateEmotionActivity.class);
                intent.putExtra("emotion", tv_uia_emotion
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT9);
                break;
            case R.id.rl_uia_tolove:// 对爱情的看法
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateToLoveActivity.class);
                intent.putExtra("tolove", tv_uia_tolove
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT12);
                break;
            case R.id.rl_uia_tosex:// 对性的看法
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateToSexActivity.class);
                intent.putExtra("tosex", tv_uia_tosex
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT13);
                break;
            case R.id.rl_uia_require:// 约你的要求
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateToHalfActivity.class);
                intent.putExtra("require", tv_uia_tohalf
                        .getText().toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT11);
                break;
            case R.id.rl_uia_ispa:// 对约炮的看法
                // Toggles in place with no editor. Any text other than 接受, including empty,
                // becomes 接受.
                if (yue.equals(tv_uia_ispa.getText().toString())) {
                    tv_uia_ispa.setText("不接受");
                } else {
                    tv_uia_ispa.setText("接受");
                }
                break;
            case R.id.rl_uia_add:// 常驻地
                intent = new Intent(UpdateInfoActivity.this,
                        UpdateCityActivity.class);
                intent.putExtra("city", tv_uia_add.getText()
                        .toString());
                // 如果修改了就返回修改得值
                startActivityForResult(intent, RESULT14);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the thread that created the activity, so both setViewData and the toasts touch views
     * safely. Its codes are 0 for failure, 1 for success and 3 for profile loaded.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast("修改失败");
                    break;
                case 1:
                    showToast("修改成功");
                    break;
                case 3:
                    setViewData();
                    break;
            }
        }
    };
    /**
     * Emotion labels in the order of the numeric codes 1 to 4 that the server receives.
     */
    private String emotion1 = "单身";
    private String emotion2 = "离异";
    private String emotion3 = "已婚";
    private String emotion4 = "保密";

    /**
     * Builds two views of the current form. It returns the InfoItem list for the caller's result
     * and appends the server pairs to params. Empty labels are left out of the list for emotion,
     * job, income, height and weight, but these fields are still sent as params.
     */
    @SuppressWarnings("deprecation")
    private List<InfoItem> getPersonInfo() {
        List<InfoItem> list = new ArrayList<InfoItem>();
        // The id goes first as the opening display item.
        list.add(new InfoItem("约么ID", user_id));
        if (!tv_uia_emotion.getText().toString().equals("")) {
            list.add(new InfoItem("感情状况", tv_uia_emotion.getText()
                    .toString()));
        }
        // City and the opinion fields are always added, even when their labels are empty.
        list.add(new InfoItem("常驻地", tv_uia_add.getText().toString()));
        if (!tv_uia_job.getText().toString().equals("")) {
            list.add(new InfoItem("职业", tv_uia_job.getText().toString()));
        }
        if (!tv_uia_income.getText().toString().equals("")) {
            list.add(new InfoItem("收入", tv_uia_income.getText()
                    .toString()));
        }
        if (!tv_uia_hight.getText().toString().equals("")) {
            list.add(new InfoItem("身高", tv_uia_hight.getText()
                    .toString()));
        }
        if (!tv_uia_weight.getText().toString().equals("")) {
            list.add(new InfoItem("体重", tv_uia_weight.getText()
                    .toString()));
        }
        // Bust appears in the returned list only for sex code "2". It is sent in params regardless
        // of sex.
        if (mPersonInfo != null && mPersonInfo.getSex() != null && mPersonInfo.getSex().equals("2")) {
            list.add(new InfoItem("胸围", bust));
        }
        list.add(new InfoItem("对爱情的看法", tv_uia_tolove.getText()
                .toString()));
        list.add(new InfoItem("对性的看法", tv_uia_tosex.getText()
                .toString()));
        list.add(new InfoItem("对另一半的要求", tv_uia_tohalf
                .getText().toString()));
        list.add(new InfoItem("对约炮的看法", tv_uia_ispa.getText()
                .toString()));
        // 下面是params
        params.add(new BasicNameValuePair("uid", user_id));
        // The nickname is trimmed and run through EmojiUtil before sending. It is sent as the
        // label text, so any image spans from the HTML name are lost.
        String name = tv_uia_name.getText().toString().trim();
        name = EmojiUtil.toByteFromEmoji(name);
        params.add(new BasicNameValuePair("nickname", name));
        params.add(new BasicNameValuePair("age", tv_uia_age
                .getText().toString()));
        params.add(new BasicNameValuePair("job", tv_uia_job
                .getText().toString()));
        params.add(new BasicNameValuePair("income", tv_uia_income
                .getText().toString()));
        // Strips the last two characters from a non-empty label, so "60kg" becomes "60". The value
        // is assumed to end in a two-character unit, and a one-character label would throw.
        String weight = tv_uia_weight.getText().toString();
        if (!weight.equals("") && weight != null) {
            weight = weight.substring(0, weight.length() - 2);
        }
        params.add(new BasicNameValuePair("weight", weight));
        params.add(new BasicNameValuePair("bust", bust));
        String height = tv_uia_hight.getText().toString();
        // Height uses the same two-character trim, so "175cm" becomes "175".
        if (!height.equals("") && height != null) {
            height = height.substring(0, height.length() - 2);
        }
        params.add(new BasicNameValuePair("height", height));
        // Maps the emotion label to its code, so 已婚 is sent as "3". A label outside the four known
        // values sends no emotion pair at all.
        if (emotion1.equals(tv_uia_emotion.getText().toString())) {
            params.add(new BasicNameValuePair("emotion", 1 + ""));
        } else if (emotion2.equals(tv_uia_emotion.getText().toString())) {
            params.add(new BasicNameValuePair("emotion", 2 + ""));
        } else if (emotion3.equals(tv_uia_emotion.getText().toString())) {
            params.add(new BasicNameValuePair("emotion", 3 + ""));
        } else if (emotion4.equals(tv_uia_emotion.getText().toString())) {
            params.add(new BasicNameValuePair("emotion", 4 + ""));
        }
        params.add(new BasicNameValuePair("tolove", tv_uia_tolove
                .getText().toString()));

        params.add(new BasicNameValuePair("tosex", tv_uia_tosex
                .getText().toString()));

        params.add(new BasicNameValuePair("tohalf", tv_uia_tohalf
                .getText().toString()));

        params.add(new BasicNameValuePair("ispa", tv_uia_ispa
                .getText().toString()));
        params.add(new BasicNameValuePair("city", tv_uia_add
                .getText().toString()));
        params.add(new BasicNameValuePair("signtext",
                tv_uia_signtext.getText().toString()));
        // The zodiac may be null if no profile or age result ever set it.
        params.add(new BasicNameValuePair("zodiac", zodiac));
        params.add(new BasicNameValuePair("wechat", tv_uia_phonenum
                .getText().toString()));
        // Only the list is returned, while params has been filled as a side effect for
        // updateInfo's thread.
        return list;
    }

    /**
     * Writes an editor's returned value into its label. Canceled editors are ignored, so the
     * previous value stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is read without a null check, so each editor is expected to return one
        // with RESULT_OK.
        if (resultCode == RESULT_OK) {// 如果返回值是成功的话
            switch (requestCode) {// 判断是哪个界面返回的值
                case RESULT1:// 名字
                    // The returned name is set as plain text, so it is not parsed as HTML through
                    // mImageGetter.
                    tv_uia_name.setText(data.getStringExtra("name"));
                    break;
                case RESULT2:// 年龄
                    tv_uia_age.setText(data.getStringExtra("age"));
                    // Replaces the zodiac together with the age. A missing extra sets it to null.
                    zodiac = data.getStringExtra("zodiac");
                    break;
                case RESULT3:// 身高
                    tv_uia_hight.setText(data.getStringExtra("height"));
                    break;
                case RESULT4:// 体重
                    tv_uia_weight.setText(data.getStringExtra("weight"));
                    break;
                case RESULT5:// 职业
                    tv_uia_job.setText(data.getStringExtra("job"));
                    break;
                case RESULT6:// 收入
                    tv_uia_income.setText(data.getStringExtra("income"));
                    break;
                case RESULT7:// 自我介绍
                    tv_uia_signtext.setText(data.getStringExtra("signtext"));
                    break;
                case RESULT8:// 手机号
                    tv_uia_phonenum.setText(data.getStringExtra("phonenum"));
                    break;
                case RESULT9:// 感情状况
                    tv_uia_emotion.setText(data.getStringExtra("emotion"));
                    break;
                case RESULT11:// 对另一半的要求
                    tv_uia_tohalf.setText(data.getStringExtra("require"));
                    break;
                case RESULT12:// 对爱情的看法
                    tv_uia_tolove.setText(data.getStringExtra("tolove"));
                    break;
                case RESULT13:// 对性的看法
                    tv_uia_tosex.setText(data.getStringExtra("tosex"));
                    break;
                case RESULT14:// 常驻地
                    tv_uia_add.setText(data.getStringExtra("city"));
                    break;
                // Bust updates both the field that is sent and its label.
                case RESULT15:
                    bust = data.getStringExtra("bust");
                    mTVBust.setText(bust);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops the image getter and the parsed name once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageGetter = null;
        mSpanned = null;
    }

    /**
     * Layout that holds every view id looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatepsersoninfo;
    }
}
