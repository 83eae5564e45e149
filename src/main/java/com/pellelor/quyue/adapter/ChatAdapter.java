/*
 * Shows a list of Chat records as chat-bubble rows in an Android ListView, with one layout per
 * message kind and sending side. getItemViewType turns each record into a signed code from its
 * type and its issend flag. getView uses that code to inflate a new row, or to reuse a recycled
 * one. The row's child views are cached in a small holder class kept as the view's tag. getView
 * then fills the row from the record, often by parsing the record's text as JSON. Row actions such
 * as accepting a gift, answering, recalling or opening a voice clip are passed to the CallBack
 * given at construction; the one exception is a database write for type 9 rows. A timestamp shows
 * only when a row is more than a minute after the row above it.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.AlbumShowActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list reference, so the caller edits that same list and then calls
 * notifyDataSetChanged. getCount, getItem and the timestamp rule in getView all read it directly.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Rows in display order. For each row, getView parses the time of the entry at position - 1,
     * so the one-minute timestamp rule assumes the list is in time order. Every entry needs a
     * numeric time string, because each bound row parses it with Long.parseLong.
     */
    private List<Chat> mList;
    private Context mContext;
    /**
     * Receives every row action except the type 9 database write. It is never null-checked, so it
     * must be non-null before any clickable row is tapped.
     */
    private CallBack mCallBack;
    /**
     * Passed to Html.fromHtml only for types 1 and -1, so image tags inside plain text messages
     * resolve through the caller's loader.
     */
    private Html.ImageGetter mImageGetter;

    /**
     * Positive codes pick the left-hand layouts drawn with the record's own avatar from getIcon.
     * getItemViewType returns them when issend is not 0, and each code equals the Chat type it
     * renders.
     */
    private final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8,
            TYPE_9 = 9, TYPE_10 = 10, TYPE_11 = 11, TYPE_12 = 12, TYPE_13 = 13,  TYPE_14 = 14, TYPE_15= 15,TYPE_21 = 21,
            TYPE_22 = 22,TYPE_23 = 23;
    /**
     * Negated codes pick the right-hand layouts drawn with my_icon. getItemViewType returns them
     * when issend is 0, as the stored type times -1. Code -9 reuses the left-hand type 9 layout,
     * and -21 reuses the layout of 21.
     */
    private final int TYPE_1_1 = -1, TYPE_2_1 = -2, TYPE_3_1 = -3, TYPE_4_1 = -4, TYPE_5_1 = -5,
            TYPE_6_1 = -6, TYPE_7_1 = -7, TYPE_8_1 = -8,TYPE_9_1= -9,
            TYPE_10_1 = -10, TYPE_11_1 = -11, TYPE_12_1 = -12, TYPE_13_1 = -13, TYPE_15_1 = -15,
            TYPE_21_1 = -21;
    /**
     * One player shared by every voice row. It only measures a clip's length when no length was
     * stored, and is never started here. It is reset before each use, so one measurement ends
     * before the next row begins another.
     */
    private MediaPlayer mMediaPlayer=new MediaPlayer();
    /**
     * Avatar URL loaded into every right-hand row. Left-hand rows load the record's getIcon
     * instead.
     */
    private  String my_icon;
    /**
     * Singleton from DBService.getInstance. Only type 9 clicks use it, to write the asked state
     * back to the stored message.
     */
    private DBService db;
    /**
     * Compared with 1 on the recall label of right-hand rows. For -7, -8, -11 and -12, any value
     * other than 1 lets the recall go to cehuiMesage. For -13 the test is the other way round.
     */
    private int my_vip;
    private final String missed = "未接";
    /**
     * Matched against the text key of a type 8 invitation. If it matches, the row shows a stored
     * reply as a status line instead of the accept and decline buttons. It is also passed as the
     * second text to InvitClick when accept is tapped.
     */
    private final String agree = "对方同意你参加这个邀约";
    /**
     * Counterpart of agree: it matches a declined type 8 invitation and is passed to InvitClick
     * when decline is tapped.
     */
    private final String disagree = "对方拒绝你参加这个邀约";

    /**
     * Stores every argument as given and fetches the shared DBService. No views are built and the
     * list is not read until the ListView calls getView.
     */
    public ChatAdapter(List<Chat> list, Context context, CallBack callBack, Html.ImageGetter imageGetter, String my_icon, int my_vip) {
        this.mContext = context;
        this.mList = list;
        this.mCallBack = callBack;
        this.mImageGetter = imageGetter;
        this.my_icon = my_icon;
        this.my_vip = my_vip;
        db = DBService.getInstance(context);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows, so getView is never called and nothing is parsed.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when rows are inserted or removed above
        // them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a Chat with type 4 and issend 1 gives 4, which inflates chat_item_left4. The
        // same record with issend 0 gives -4, which inflates chat_item_right4. Any issend other
        // than 0, including negative values, counts as the left side.
        if (mList.get(position).getIssend() == 0) {
            return mList.get(position).getType() * (-1);
        }
        return mList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Count of recycle pools the ListView keeps. getView assumes any convertView it is handed
        // was inflated for the same signed code as the row now being bound, because it casts the
        // tag to that code's holder.
        return 31;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chat chat = mList.get(position);
        // The signed code is worked out once here, so the side and layout are fixed before any
        // view work is done.
        int type = getItemViewType(position);
        // Only the holder that matches type is assigned in either switch. The others stay null and
        // are never read on that call.
        ViewHolderLeft1 holderLeft1 = null;
        ViewHolderLeft9 holderLeft9=null;
        ViewHolderRight1 holderRight1 = null;
        ViewHolderLeft2 holderLeft2 = null;
        ViewHolderRight2 holderRight2 = null;
        ViewHolderLeft3 holderLeft3 = null;
        ViewHolderRight3 holderRight3 = null;
        ViewHolderLeft4 holderLeft4 = null;
        ViewHolderRight4 holderRight4 = null;
        ViewHolderLeft5 holderLeft5 = null;
        ViewHolderLeft6 holderLeft6 = null;
        ViewHolderRight5 holderRight5 = null;
        ViewHolderRight6 holderRight6 = null;
        ViewHolderLeft7 holderLeft7 = null;
        ViewHolderLeft8 holderLeft8 = null;
        ViewHolderRight7 holderRight7 = null;
        ViewHolderRight8 holderRight8 = null;
        ViewHolderRight10 holderRight10 = null;
        ViewHolderLeft10 holderLeft10 = null;
        ViewHolderRight11 holderRight11 = null;
        ViewHolderLeft11 holderLeft11 = null;
        ViewHolderRight12 holderRight12 = null;
        ViewHolderLeft12 holderLeft12 = null;
        ViewHolderRight13 holderRight13 = null;
        ViewHolderLeft13 holderLeft13 = null;
        ViewHolder21 holder = null;
        ViewHolderLeft15 holderLeft15=null;
        ViewHolderRight15 holderRight15=null;
        ViewHolderLeft14 holderLeft14=null;
        ViewHolderLeft22 holderLeft22=null;
        ViewHolderLeft23 holderLeft23= null;
        // A null convertView means the ListView has no recycled row for this code. The layout is
        // inflated without a parent, and its children are looked up once and cached in the holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    // Text row from the other side: avatar, optional timestamp and the
                    // HTML-rendered message.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left1, null);
                    holderLeft1 = new ViewHolderLeft1();
                    holderLeft1.icon = (ImageView) convertView.findViewById(R.id.civ_cil1_icon);
                    holderLeft1.time = (TextView) convertView.findViewById(R.id.tv_cil1_time);
                    holderLeft1.text = (TextView) convertView.findViewById(R.id.tv_cil1_chat);
                    convertView.setTag(holderLeft1);
                    break;
                case TYPE_1_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right1, null);
                    holderRight1 = new ViewHolderRight1();
                    holderRight1.icon = (ImageView) convertView.findViewById(R.id.civ_cir1_icon);
                    holderRight1.text = (TextView) convertView.findViewById(R.id.tv_cir1_chat);
                    holderRight1.time = (TextView) convertView.findViewById(R.id.tv_cir1_time);
                    convertView.setTag(holderRight1);
                    break;
                case TYPE_2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left2, null);
                    holderLeft2 = new ViewHolderLeft2();
                    holderLeft2.icon = (ImageView) convertView.findViewById(R.id.civ_cil2_icon);
                    holderLeft2.time = (TextView) convertView.findViewById(R.id.tv_cil2_time);
                    holderLeft2.voice = (ImageView) convertView.findViewById(R.id.iv_cil2_voice);
                    holderLeft2.voicetime = (TextView) convertView.findViewById(R.id.tv_cil2_voicetime);
                    // relativeLayout is the bubble whose width is later sized from the clip
                    // length. It also takes the click that plays the clip.
                    holderLeft2.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cil2);
                    convertView.setTag(holderLeft2);
                    break;
                case TYPE_2_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right2, null);
                    holderRight2 = new ViewHolderRight2();
                    holderRight2.icon = (ImageView) convertView.findViewById(R.id.civ_cir2_icon);
                    holderRight2.voice = (ImageView) convertView.findViewById(R.id.iv_cir2_voice);
                    holderRight2.time = (TextView) convertView.findViewById(R.id.tv_cir2_time);
                    holderRight2.voicetime = (TextView) convertView.findViewById(R.id.tv_cir2_voicetime);
                    holderRight2.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cir2);
                    convertView.setTag(holderRight2);
                    break;
                case TYPE_3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left3, null);
                    holderLeft3 = new ViewHolderLeft3();
                    holderLeft3.icon = (ImageView) convertView.findViewById(R.id.civ_cil3_icon);
                    holderLeft3.time = (TextView) convertView.findViewById(R.id.tv_cil3_time);
                    holderLeft3.gift = (ImageView) convertView.findViewById(R.id.iv_cil3_gif);
                    holderLeft3.agree = (TextView) convertView.findViewById(R.id.tv_cil3_agree);
                    // agree and re are the two states of the gift row, toggled from the isagree
                    // value in the message JSON.
                    holderLeft3.re = (TextView) convertView.findViewById(R.id.tv_cil3_re);
                    convertView.setTag(holderLeft3);
                    break;
                case TYPE_3_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right3, null);
                    holderRight3 = new ViewHolderRight3();
                    holderRight3.icon = (ImageView) convertView.findViewById(R.id.civ_cir3_icon);
                    holderRight3.gift = (ImageView) convertView.findViewById(R.id.iv_cir3_gif);
                    holderRight3.time = (TextView) convertView.findViewById(R.id.tv_cir3_time);
                    convertView.setTag(holderRight3);
                    break;
                case TYPE_4:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left4, null);
                    holderLeft4 = new ViewHolderLeft4();
                    holderLeft4.icon = (ImageView) convertView.findViewById(R.id.civ_cil4_icon);
                    holderLeft4.time = (TextView) convertView.findViewById(R.id.tv_cil4_time);
                    holderLeft4.img = (ImageView) convertView.findViewById(R.id.iv_cil4_img);

                    convertView.setTag(holderLeft4);
                    break;
                case TYPE_4_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right4, null);
                    holderRight4 = new ViewHolderRight4();
                    holderRight4.icon = (ImageView) convertView.findViewById(R.id.civ_cir4_icon);
                    holderRight4.time = (TextView) convertView.findViewById(R.id.tv_cir4_time);
                    holderRight4.img = (ImageView) convertView.findViewById(R.id.iv_cir4_img);

                    convertView.setTag(holderRight4);
                    break;
                case TYPE_5:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left5, null);
                    holderLeft5 = new ViewHolderLeft5();
                    holderLeft5.icon = (ImageView) convertView.findViewById(R.id.civ_cil5_icon);
                    holderLeft5.time = (TextView) convertView.findViewById(R.id.tv_cil5_time);
                    holderLeft5.text = (TextView) convertView.findViewById(R.id.tv_cil5_voicetime);
                    holderLeft5.telimg = (ImageView) convertView.findViewById(R.id.iv_cil5_telimg);
                    // The layout's own text colours and phone image are captured at inflation. A
                    // recycled row that last showed the red missed-call look can then be put back
                    // to its default look.
                    holderLeft5.textColors = holderLeft5.text.getTextColors();
                    holderLeft5.telDrawable = holderLeft5.telimg.getDrawable();
                    convertView.setTag(holderLeft5);
                    break;
                case TYPE_5_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right5, null);
                    holderRight5 = new ViewHolderRight5();
                    holderRight5.icon = (ImageView) convertView.findViewById(R.id.civ_cir5_icon);
                    holderRight5.text = (TextView) convertView.findViewById(R.id.tv_cir5_voicetime);
                    holderRight5.time = (TextView) convertView.findViewById(R.id.tv_cir5_time);
                    convertView.setTag(holderRight5);
                    break;
                case TYPE_6:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left6, null);
                    holderLeft6 = new ViewHolderLeft6();
                    holderLeft6.icon = (ImageView) convertView.findViewById(R.id.civ_cil6_icon);
                    holderLeft6.time = (TextView) convertView.findViewById(R.id.tv_cil6_time);
                    holderLeft6.text = (TextView) convertView.findViewById(R.id.tv_cil6_voicetime);
                    holderLeft6.telimg = (ImageView) convertView.findViewById(R.id.iv_cil6_videoimg);
                    // Same capture as the voice-call row, for the video-call image, so a
                    // missed-call style does not leak into the next video row bound here.
                    holderLeft6.textColors = holderLeft6.text.getTextColors();
                    holderLeft6.telDrawable = holderLeft6.telimg.getDrawable();
                    convertView.setTag(holderLeft6);
                    break;
                case TYPE_6_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right6, null);
                    holderRight6 = new ViewHolderRight6();
                    holderRight6.icon = (ImageView) convertView.findViewById(R.id.civ_cir6_icon);
                    holderRight6.text = (TextView) convertView.findViewById(R.id.tv_cir6_voicetime);
                    holderRight6.time = (TextView) convertView.findViewById(R.id.tv_cir6_time);
                    convertView.setTag(holderRight6);
                    break;
                case TYPE_7:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left7, null);
                    holderLeft7 = new ViewHolderLeft7();
                    holderLeft7.icon = (ImageView) convertView.findViewById(R.id.civ_cil7_icon);
                    holderLeft7.time = (TextView) convertView.findViewById(R.id.tv_cil7_time);
                    holderLeft7.satisfy = (TextView) convertView.findViewById(R.id.tv_cil7_agree);
                    convertView.setTag(holderLeft7);
                    break;
                case TYPE_7_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right7, null);
                    holderRight7 = new ViewHolderRight7();
                    holderRight7.icon = (ImageView) convertView.findViewById(R.id.civ_cir7_icon);
                    holderRight7.cehui = (TextView) convertView.findViewById(R.id.tv_cir7_cehui);
                    holderRight7.time = (TextView) convertView.findViewById(R.id.tv_cir7_time);
                    convertView.setTag(holderRight7);
                    break;
                case TYPE_8:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left8, null);
                    holderLeft8 = new ViewHolderLeft8();
                    holderLeft8.icon = (ImageView) convertView.findViewById(R.id.civ_cil8_icon);
                    holderLeft8.time = (TextView) convertView.findViewById(R.id.tv_cil8_time);
                    holderLeft8.title = (TextView) convertView.findViewById(R.id.tv_cil8_title);
                    holderLeft8.agree = (TextView) convertView.findViewById(R.id.tv_cil8_agree);
                    holderLeft8.disagree = (TextView) convertView.findViewById(R.id.tv_cil8_disagree);
                    holderLeft8.isagree = (TextView) convertView.findViewById(R.id.tv_cil8_isagree);
                    holderLeft8.Gift = (ImageView) convertView.findViewById(R.id.iv_cil8_gift);
                    // but wraps the accept and decline labels so both can be hidden at once when a
                    // reply is already known.
                    holderLeft8.but = (LinearLayout) convertView.findViewById(R.id.ll_cil8_but);
                    holderLeft8.name = (TextView) convertView.findViewById(R.id.tv_cil8_name);
                    holderLeft8.type = (ImageView) convertView.findViewById(R.id.iv_cil8_type);
                    convertView.setTag(holderLeft8);
                    break;
                case TYPE_8_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right8, null);
                    holderRight8 = new ViewHolderRight8();
                    holderRight8.icon = (ImageView) convertView.findViewById(R.id.civ_cir8_icon);
                    holderRight8.time = (TextView) convertView.findViewById(R.id.tv_cir8_time);
                    holderRight8.title = (TextView) convertView.findViewById(R.id.tv_cir8_title);
                    holderRight8.Gift = (ImageView) convertView.findViewById(R.id.iv_cir8_gift);
                    holderRight8.type = (ImageView) convertView.findViewById(R.id.iv_cir8_type);
                    holderRight8.cehui = (TextView) convertView.findViewById(R.id.tv_cir8_cehui);
                    convertView.setTag(holderRight8);
                    break;
                case TYPE_10:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left10, null);
                    holderLeft10 = new ViewHolderLeft10();
                    holderLeft10.icon = (ImageView) convertView.findViewById(R.id.civ_cil10_icon);
                    holderLeft10.time = (TextView) convertView.findViewById(R.id.tv_cil10_time);
                    holderLeft10.img = (ImageView) convertView.findViewById(R.id.iv_cil10_img);
                    convertView.setTag(holderLeft10);
                    break;
                case TYPE_10_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right10, null);
                    holderRight10 = new ViewHolderRight10();
                    holderRight10.icon = (ImageView) convertView.findViewById(R.id.civ_cir10_icon);
                    holderRight10.time = (TextView) convertView.findViewById(R.id.tv_cir10_time);
                    holderRight10.img = (ImageView) convertView.findViewById(R.id.iv_cir10_img);
                    convertView.setTag(holderRight10);
                    break;
                case TYPE_11:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left11, null);
                    holderLeft11 = new ViewHolderLeft11();
                    holderLeft11.icon = (ImageView) convertView.findViewById(R.id.civ_cil11_icon);
                    holderLeft11.time = (TextView) convertView.findViewById(R.id.tv_cil11_time);
                    holderLeft11.agree = (TextView) convertView.findViewById(R.id.tv_cil11_agree);
                    holderLeft11.refuse = (TextView) convertView.findViewById(R.id.tv_cil11_refuse);
                    holderLeft11.already = (TextView) convertView.findViewById(R.id.tv_cil11_already);
                    convertView.setTag(holderLeft11);
                    break;
                case TYPE_11_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right11, null);
                    holderRight11 = new ViewHolderRight11();
                    holderRight11.icon = (ImageView) convertView.findViewById(R.id.civ_cir11_icon);
                    holderRight11.time = (TextView) convertView.findViewById(R.id.tv_cir11_time);
                    holderRight11.cehui = (TextView) convertView.findViewById(R.id.tv_cir11_cehui);
                    convertView.setTag(holderRight11);
                    break;
                case TYPE_12:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left12, null);
                    holderLeft12 = new ViewHolderLeft12();
                    holderLeft12.icon = (ImageView) convertView.findViewById(R.id.civ_cil12_icon);
                    holderLeft12.time = (TextView) convertView.findViewById(R.id.tv_cil12_time);
                    holderLeft12.answer = (TextView) convertView.findViewById(R.id.tv_cil12_anwser);
                    holderLeft12.refuse = (TextView) convertView.findViewById(R.id.tv_cil12_refuse);
                    holderLeft12.que = (TextView) convertView.findViewById(R.id.tv_cil12_que);
                    holderLeft12.Gift = (ImageView) convertView.findViewById(R.id.iv_cil12_gift);
                    holderLeft12.already = (TextView) convertView.findViewById(R.id.tv_cil12_already);
                    convertView.setTag(holderLeft12);
                    break;
                case TYPE_12_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right12, null);
                    holderRight12 = new ViewHolderRight12();
                    holderRight12.icon = (ImageView) convertView.findViewById(R.id.civ_cir12_icon);
                    holderRight12.time = (TextView) convertView.findViewById(R.id.tv_cir12_time);
                    holderRight12.cehui = (TextView) convertView.findViewById(R.id.tv_cir12_cehui);
                    holderRight12.que = (TextView) convertView.findViewById(R.id.tv_cir12_que);
                    holderRight12.Gift = (ImageView) convertView.findViewById(R.id.iv_cir12_gift);
                    convertView.setTag(holderRight12);
                    break;
                case TYPE_13:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left13, null);
                    holderLeft13 = new ViewHolderLeft13();
                    holderLeft13.icon = (ImageView) convertView.findViewById(R.id.civ_cil13_icon);
                    holderLeft13.time = (TextView) convertView.findViewById(R.id.tv_cil13_time);
                    holderLeft13.answer = (TextView) convertView.findViewById(R.id.tv_cil13_anwser);
                    holderLeft13.que = (TextView) convertView.findViewById(R.id.tv_cil13_que);
                    holderLeft13.same = (TextView) convertView.findViewById(R.id.tv_cil13_same);
                    holderLeft13.satisfy = (TextView) convertView.findViewById(R.id.tv_cil13_satisfy);
                    holderLeft13.already = (TextView) convertView.findViewById(R.id.tv_cil13_already);
                    convertView.setTag(holderLeft13);
                    break;
                case TYPE_13_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right13, null);
                    holderRight13 = new ViewHolderRight13();
                    holderRight13.icon = (ImageView) convertView.findViewById(R.id.civ_cir13_icon);
                    holderRight13.time = (TextView) convertView.findViewById(R.id.tv_cir13_time);
                    holderRight13.cehui = (TextView) convertView.findViewById(R.id.tv_cir13_cehui);
                    holderRight13.que = (TextView) convertView.findViewById(R.id.tv_cir13_que);
                    holderRight13.answer = (TextView) convertView.findViewById(R.id.tv_cir13_answer);
                    convertView.setTag(holderRight13);
                    break;
                // Types 21 and -21 share one layout and holder. Only the sentence set during
                // binding differs.
                case TYPE_21:
                    holder = new ViewHolder21();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item21, null);
                    holder.text = (TextView) convertView.findViewById(R.id.tv_ci21);
                    convertView.setTag(holder);
                    break;
                case TYPE_21_1:
                    holder = new ViewHolder21();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item21, null);
                    holder.text = (TextView) convertView.findViewById(R.id.tv_ci21);
                    convertView.setTag(holder);
                    break;
                case TYPE_15:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left15, null);
                    holderLeft15 = new ViewHolderLeft15();
                    holderLeft15.icon = (ImageView) convertView.findViewById(R.id.civ_cil15_icon);
                    holderLeft15.time = (TextView) convertView.findViewById(R.id.tv_cil15_time);
                    holderLeft15.type = (ImageView) convertView.findViewById(R.id.iv_cil15_type);
                    holderLeft15.title = (TextView) convertView.findViewById(R.id.tv_cil15_title);
                    holderLeft15.details = (TextView) convertView.findViewById(R.id.tv_cil15_details);
                    convertView.setTag(holderLeft15);
                    break;
                case TYPE_15_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right15, null);
                    holderRight15 = new ViewHolderRight15();
                    holderRight15.icon = (ImageView) convertView.findViewById(R.id.civ_cir15_icon);
                    holderRight15.type = (ImageView) convertView.findViewById(R.id.iv_cir15_type);
                    holderRight15.time = (TextView) convertView.findViewById(R.id.tv_cir15_time);
                    holderRight15.title = (TextView) convertView.findViewById(R.id.tv_cir15_title);
                    holderRight15.details = (TextView) convertView.findViewById(R.id.tv_cir15_details);
                    convertView.setTag(holderRight15);
                    break;
                case TYPE_14:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left14, null);
                    holderLeft14 = new ViewHolderLeft14();
                    holderLeft14.icon = (ImageView) convertView.findViewById(R.id.civ_cil14_icon);
                    holderLeft14.time = (TextView) convertView.findViewById(R.id.tv_cil14_time);
                    holderLeft14.satisfy = (TextView) convertView.findViewById(R.id.tv_cil14_satisfy);
                    holderLeft14.gift = (ImageView) convertView.findViewById(R.id.iv_cil14_gift);
                    convertView.setTag(holderLeft14);
                    break;
                case TYPE_22:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left22, null);
                    holderLeft22 = new ViewHolderLeft22();
                    holderLeft22.icon=(ImageView)convertView.findViewById(R.id.civ_cil22_icon);
                    holderLeft22.time= (TextView) convertView.findViewById(R.id.tv_cil22_time);
                    holderLeft22.type=(ImageView)convertView.findViewById(R.id.iv_cil22_type);
                    holderLeft22.title=(TextView) convertView.findViewById(R.id.tv_cil22_title);
                    holderLeft22.details=(TextView)convertView.findViewById(R.id.tv_cil22_details);
                    holderLeft22.content=(LinearLayout)convertView.findViewById(R.id.ll_cil22);
                    convertView.setTag(holderLeft22);
                    break;
                case TYPE_23:
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.chat_item_left23,null);
                    holderLeft23=new ViewHolderLeft23();
                    holderLeft23.text=(TextView)convertView.findViewById(R.id.tv_cil23_text);
                    holderLeft23.time=(TextView)convertView.findViewById(R.id.tv_cil23_time);
                    holderLeft23.content=(LinearLayout)convertView.findViewById(R.id.ll_cil23);
                    convertView.setTag(holderLeft23);
                    break;
                case TYPE_9:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left9, null);
                    holderLeft9 = new ViewHolderLeft9();
                    holderLeft9.icon = (ImageView) convertView.findViewById(R.id.civ_cil9_icon);
                    holderLeft9.time = (TextView) convertView.findViewById(R.id.tv_cil9_time);
                    holderLeft9.que=(TextView)convertView.findViewById(R.id.tv_cil9_que);
                    convertView.setTag(holderLeft9);
                    break;
                case TYPE_9_1:
                    // -9 inflates the left-hand type 9 layout with the same view ids. Only the
                    // bind step tells the two codes apart.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left9, null);
                    holderLeft9 = new ViewHolderLeft9();
                    holderLeft9.icon = (ImageView) convertView.findViewById(R.id.civ_cil9_icon);
                    holderLeft9.time = (TextView) convertView.findViewById(R.id.tv_cil9_time);
                    holderLeft9.que=(TextView)convertView.findViewById(R.id.tv_cil9_que);
                    convertView.setTag(holderLeft9);
                    break;
            }
        } else {
            // Recycled row: the cast relies on the ListView returning a view built for this same
            // signed code, which stored a holder of this class in its tag.
            switch (type) {
                case TYPE_1:
                    holderLeft1 = (ViewHolderLeft1) convertView.getTag();
                    break;
                case TYPE_1_1:
                    holderRight1 = (ViewHolderRight1) convertView.getTag();
                    break;
                case TYPE_2:
                    holderLeft2 = (ViewHolderLeft2) convertView.getTag();
                    break;
                case TYPE_2_1:
                    holderRight2 = (ViewHolderRight2) convertView.getTag();
                    break;
                case TYPE_3:
                    holderLeft3 = (ViewHolderLeft3) convertView.getTag();
                    break;
                case TYPE_3_1:
                    holderRight3 = (ViewHolderRight3) convertView.getTag();
                    break;
                case TYPE_4:
                    holderLeft4 = (ViewHolderLeft4) convertView.getTag();
                    break;
                case TYPE_4_1:
                    holderRight4 = (ViewHolderRight4) convertView.getTag();
                    break;
                case TYPE_5:
                    holderLeft5 = (ViewHolderLeft5) convertView.getTag();
                    break;
                case TYPE_5_1:
                    holderRight5 = (ViewHolderRight5) convertView.getTag();
                    break;
                case TYPE_6:
                    holderLeft6 = (ViewHolderLeft6) convertView.getTag();
                    break;
                case TYPE_6_1:
                    holderRight6 = (ViewHolderRight6) convertView.getTag();
                    break;
                case TYPE_7:
                    holderLeft7 = (ViewHolderLeft7) convertView.getTag();
                    break;
                case TYPE_7_1:
                    holderRight7 = (ViewHolderRight7) convertView.getTag();
                    break;
                case TYPE_8:
                    holderLeft8 = (ViewHolderLeft8) convertView.getTag();
                    break;
                case TYPE_8_1:
                    holderRight8 = (ViewHolderRight8) convertView.getTag();
                    break;
                case TYPE_9:
                    holderLeft9 = (ViewHolderLeft9) convertView.getTag();
                    break;
                case TYPE_9_1:
                    holderLeft9 = (ViewHolderLeft9) convertView.getTag();
                    break;
                case TYPE_10:
                    holderLeft10 = (ViewHolderLeft10) convertView.getTag();
                    break;
                case TYPE_10_1:
                    holderRight10 = (ViewHolderRight10) convertView.getTag();
                    break;
                case TYPE_11:
                    holderLeft11 = (ViewHolderLeft11) convertView.getTag();
                    break;
                case TYPE_11_1:
                    holderRight11 = (ViewHolderRight11) convertView.getTag();
                    break;
                case TYPE_12:
                    holderLeft12 = (ViewHolderLeft12) convertView.getTag();
                    break;
                case TYPE_12_1:
                    holderRight12 = (ViewHolderRight12) convertView.getTag();
                    break;
                case TYPE_13:
                    holderLeft13 = (ViewHolderLeft13) convertView.getTag();
                    break;
                case TYPE_13_1:
                    holderRight13 = (ViewHolderRight13) convertView.getTag();
                    break;
                case TYPE_14:
                    holderLeft14 = (ViewHolderLeft14) convertView.getTag();
                    break;
                case TYPE_15:
                    holderLeft15 = (ViewHolderLeft15) convertView.getTag();
                    break;
                case TYPE_15_1:
                    holderRight15= (ViewHolderRight15) convertView.getTag();
                    break;
                case TYPE_21:
                    holder = (ViewHolder21) convertView.getTag();
                    break;
                case TYPE_21_1:
                    holder = (ViewHolder21) convertView.getTag();
                    break;
                case TYPE_22:
                    holderLeft22 = (ViewHolderLeft22) convertView.getTag();
                    break;
                case TYPE_23:
                    holderLeft23 = (ViewHolderLeft23) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                // Left avatar comes from the record's getIcon URL through Glide, which also
                // replaces any image left from the row's earlier use.
                Glide.with(mContext).load(chat.getIcon())
                        .into(holderLeft1.icon);
                // The message is parsed as HTML, so image tags go through mImageGetter and markup
                // characters in the text are interpreted rather than shown literally.
                Spanned spanned = Html.fromHtml(chat.getText(), mImageGetter, null);
                holderLeft1.text.setText(spanned);
                // The first row always shows its time. Later rows show it only when they are more
                // than 60,000 ms after the previous entry. Both times are epoch millisecond
                // strings, and a non-numeric one throws NumberFormatException.
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    // Example: previous entry at 1,000,000 and this one at 1,070,000 gives 70,000
                    // > 60,000, so the time is shown. At 1,050,000 the gap of 50,000 hides it. A
                    // gap of exactly 60,000 also hides it.
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft1.time.setVisibility(View.VISIBLE);
                        holderLeft1.time.setText(getTime(chat.getTime()));
                    } else {
                        // GONE is set explicitly because a recycled row may still have its
                        // timestamp visible from the row it showed last.
                        holderLeft1.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft1.time.setVisibility(View.VISIBLE);
                    holderLeft1.time.setText(getTime(chat.getTime()));
                }
                // Only left-hand avatars get the iconClick handler. Right-hand rows show my_icon
                // with no listener set here.
                setIconClick(holderLeft1.icon);
                break;
            case TYPE_1_1:
                // Right-hand rows always load the local avatar my_icon, not the record's getIcon.
                Glide.with(mContext).load(my_icon)
                        .into(holderRight1.icon);
                Spanned spanned1 = Html.fromHtml(chat.getText(), mImageGetter, null);
                holderRight1.text.setText(spanned1);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight1.time.setVisibility(View.VISIBLE);
                        holderRight1.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight1.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight1.time.setVisibility(View.VISIBLE);
                    holderRight1.time.setText(getTime(chat.getTime()));
                }
                break;
            case TYPE_2:
                // The stored length is read from getImgW. Dividing by 1000 gives whole seconds,
                // just as the MediaPlayer duration below is divided from milliseconds. Example:
                // 4500 gives 4, shown as 4''. Any value under 1000 falls through to measuring the
                // clip.
                int length = chat.getImgW() / 1000;
                if (length != 0) {
                    holderLeft2.voicetime.setText(length + "''");
                } else {
                    // With no stored length, the clip at the path or URL in getText is prepared on
                    // the calling thread only to read its duration. reset returns the shared
                    // player to its idle state, so setDataSource is allowed after a previous
                    // measurement. Every failure is only logged: length stays 0 and voicetime
                    // keeps the text of the recycled row.
                    mMediaPlayer.reset();
                    try {
                        mMediaPlayer.setDataSource(chat.getText());
                        mMediaPlayer.prepare();
                        int duration = mMediaPlayer.getDuration();
                        length = duration / 1000;
                        holderLeft2.voicetime.setText(length + "''");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The cast assumes the bubble sits in a RelativeLayout. The params object is
                // changed and set back, so the new width applies on the next layout pass.
                RelativeLayout.LayoutParams relparams6 = (RelativeLayout.LayoutParams) holderLeft2.relativeLayout.getLayoutParams();
                // Width grows by 10 dp per second, starting at 50 dp for one second. 3 s gives 50
                // + 2 * 10 = 70 dp, 9 s gives 130 dp, and 10 s or more is capped at 140 dp. A
                // length of 0 gives 40 dp.
                if (length < 10) {
                    relparams6.width = dip2px(mContext, 50 + (length - 1) * 10);
                } else {
                    relparams6.width = dip2px(mContext, 140);
                }
                holderLeft2.relativeLayout.setLayoutParams(relparams6);
                Glide.with(mContext).load(chat.getIcon())
                        .into(holderLeft2.icon);
                setIconClick(holderLeft2.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft2.time.setVisibility(View.VISIBLE);
                        holderLeft2.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft2.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft2.time.setVisibility(View.VISIBLE);
                    holderLeft2.time.setText(getTime(chat.getTime()));
                }
                // Held in a final local so the click can pass the speaker image view to
                // voiceClick, with the clip path from getText and 0 to mark the left side.
                final View voiceView = holderLeft2.voice;
                holderLeft2.relativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.voiceClick(voiceView, chat.getText(), 0);
                    }
                });
                break;
            case TYPE_2_1:
                // Same stored-length rule, fallback measurement and width scale as type 2, applied
                // to the local user's own clip.
                int length1 = chat.getImgW() / 1000;
                if (length1 != 0) {
                    holderRight2.voicetime.setText(length1 + "''");
                } else {
                    mMediaPlayer.reset();
                    try {
                        mMediaPlayer.setDataSource(chat.getText());
                        mMediaPlayer.prepare();
                        int duration = mMediaPlayer.getDuration();
                        length1 = duration / 1000;
                        holderRight2.voicetime.setText(length1 + "''");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                RelativeLayout.LayoutParams relparams2 = (RelativeLayout.LayoutParams) holderRight2.relativeLayout.getLayoutParams();
                if (length1 < 10) {
                    relparams2.width = dip2px(mContext, 50 + (length1 - 1) * 10);
                } else {
                    relparams2.width = dip2px(mContext, 140);
                }
                holderRight2.relativeLayout.setLayoutParams(relparams2);
                Glide.with(mContext).load(my_icon)
                        .into(holderRight2.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight2.time.setVisibility(View.VISIBLE);
                        holderRight2.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight2.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight2.time.setVisibility(View.VISIBLE);
                    holderRight2.time.setText(getTime(chat.getTime()));
                }
                // voiceClick gets 1 as isme here, so the callback can tell the local user's clips
                // from received ones.
                final View voiceView1 = holderRight2.voice;
                holderRight2.relativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.voiceClick(voiceView1, chat.getText(), 1);
                    }
                });
                break;
            case TYPE_3:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft3.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft3.time.setVisibility(View.VISIBLE);
                        holderLeft3.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft3.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft3.time.setVisibility(View.VISIBLE);
                    holderLeft3.time.setText(getTime(chat.getTime()));
                }
                // Defaults apply if the text is not JSON or a key is missing: no image, value and
                // id 0, and isagree 0, so the accept label shows. value and id arrive as strings
                // and go through Integer.parseInt, which throws NumberFormatException for
                // non-numeric text.
                String img = null;
                int value = 0;
                int id = 0;
                JSONObject giftJson = null;
                int isagree = 0;
                try {
                    giftJson = new JSONObject(chat.getText());
                    img = giftJson.getString("img");
                    value = Integer.parseInt(giftJson.getString("value"));
                    id = Integer.parseInt(giftJson.getString("id"));
                    isagree = giftJson.getInt("isagree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isagree 1 means the gift was already taken: the accept label is hidden and re is
                // shown. Any other value offers the accept label again.
                if (isagree == 1) {
                    holderLeft3.agree.setVisibility(View.GONE);
                    holderLeft3.re.setVisibility(View.VISIBLE);
                } else {
                    holderLeft3.agree.setVisibility(View.VISIBLE);
                    holderLeft3.re.setVisibility(View.GONE);
                }
                Glide.with(mContext).load(img).into(holderLeft3.gift);
                setIconClick(holderLeft3.icon);
                // 可领取，改变状态
                final TextView tv = holderLeft3.agree;
                final TextView tv1 = holderLeft3.re;
                // Final copies for the listener. A tap flips the two labels at once, before any
                // callback result, then passes the parsed object to reciveGift. That object is
                // null if parsing failed. The message id, gift value, gift id and row position go
                // with it.
                final JSONObject giftObject = giftJson;
                final int giftValue = value;
                final int giftId = id;
                holderLeft3.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv.setVisibility(View.GONE);
                        tv1.setVisibility(View.VISIBLE);
                        mCallBack.reciveGift(giftObject, chat.getChat_id(), giftValue, giftId, position);
                    }
                });
                break;
            case TYPE_3_1:
                Glide.with(mContext).load(my_icon).into(holderRight3.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight3.time.setVisibility(View.VISIBLE);
                        holderRight3.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight3.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight3.time.setVisibility(View.VISIBLE);
                    holderRight3.time.setText(getTime(chat.getTime()));
                }
                // Only the img key is read for a gift the local user sent. This side has no accept
                // or recall controls, and a missing key leaves img1 null for Glide.
                String img1 = null;
                try {
                    JSONObject object = new JSONObject(chat.getText());
                    img1 = object.getString("img");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Glide.with(mContext).load(img1).into(holderRight3.gift);
                break;
            case TYPE_4:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft4.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft4.time.setVisibility(View.VISIBLE);
                        holderLeft4.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft4.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft4.time.setVisibility(View.VISIBLE);
                    holderLeft4.time.setText(getTime(chat.getTime()));
                }
                // With a known width, the view height is 150 dp scaled by height over width. A 600
                // by 900 image gives 150 * 1.5 = 225 dp worth of pixels. The 0.1f factors cancel
                // out and only force float division, so the ratio is not cut to an integer. With
                // width 0 the height is left as the layout or the previous row set it.
                if (chat.getImgW() > 0) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holderLeft4.img.getLayoutParams();
                    linearParams.height = (int) (dip2px(mContext, 150) * (chat.getImgH() * 0.1f / (chat.getImgW() * 0.1f)));
                    holderLeft4.img.setLayoutParams(linearParams);
                    Glide.with(mContext).load(chat.getText()).into(holderLeft4.img);
                } else {
                    Glide.with(mContext).load(chat.getText()).into(holderLeft4.img);
                }
                setIconClick(holderLeft4.icon);
                // Tapping the picture opens AlbumShowActivity with a one-item list holding the
                // image URL and a position extra of 1.
                holderLeft4.img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AlbumShowActivity.class);
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(chat.getText());
                        intent.putStringArrayListExtra("list", list);
                        intent.putExtra("position", 1);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_4_1:
                Glide.with(mContext).load(my_icon).into(holderRight4.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight4.time.setVisibility(View.VISIBLE);
                        holderRight4.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight4.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight4.time.setVisibility(View.VISIBLE);
                    holderRight4.time.setText(getTime(chat.getTime()));
                }
                // Same aspect-ratio sizing as the left image row. A recycled row with width 0
                // keeps whatever height its previous image was given.
                if (chat.getImgW() > 0) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holderRight4.img.getLayoutParams();
                    linearParams.height = (int) (dip2px(mContext, 150) * (chat.getImgH() * 0.1f / (chat.getImgW() * 0.1f)));
                    holderRight4.img.setLayoutParams(linearParams);
                    Glide.with(mContext).load(chat.getText()).into(holderRight4.img);
                } else {
                    Glide.with(mContext).load(chat.getText()).into(holderRight4.img);
                }

                // Same single-image viewer launch as the left-hand image row. Right-hand image
                // rows have no avatar click.
                holderRight4.img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AlbumShowActivity.class);
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(chat.getText());
                        intent.putStringArrayListExtra("list", list);
                        intent.putExtra("position", 1);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_5:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft5.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft5.time.setVisibility(View.VISIBLE);
                        holderLeft5.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft5.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft5.time.setVisibility(View.VISIBLE);
                    holderLeft5.time.setText(getTime(chat.getTime()));
                }
                // The call result text is shown as is. Only the exact literal 未接 switches to red
                // text and the missed voice-call image. Any other text restores the colour list
                // and drawable saved when the row was inflated.
                holderLeft5.text.setText(chat.getText());
                if ("未接".equals(chat.getText())) {
                    holderLeft5.text.setTextColor(0xFFFF0000);
                    holderLeft5.telimg.setImageResource(R.drawable.voice_disreceve_img);
                } else {
                    holderLeft5.text.setTextColor(holderLeft5.textColors);
                    holderLeft5.telimg.setImageDrawable(holderLeft5.telDrawable);
                }
                setIconClick(holderLeft5.icon);
                break;
            case TYPE_5_1:
                Glide.with(mContext).load(my_icon).into(holderRight5.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight5.time.setVisibility(View.VISIBLE);
                        holderRight5.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight5.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight5.time.setVisibility(View.VISIBLE);
                    holderRight5.time.setText(getTime(chat.getTime()));
                }
                // Right-hand call rows have no missed-call style, so only the text is set.
                holderRight5.text.setText(chat.getText());

                break;
            case TYPE_6:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft6.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft6.time.setVisibility(View.VISIBLE);
                        holderLeft6.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft6.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft6.time.setVisibility(View.VISIBLE);
                    holderLeft6.time.setText(getTime(chat.getTime()));
                }
                // Video-call counterpart of type 5: the same literal switches to red and the
                // missed video image, and anything else restores the saved defaults.
                holderLeft6.text.setText(chat.getText());
                if ("未接".equals(chat.getText())) {
                    holderLeft6.text.setTextColor(0xFFFF0000);
                    holderLeft6.telimg.setImageResource(R.drawable.video_disreceve_img);
                } else {
                    holderLeft6.text.setTextColor(holderLeft6.textColors);
                    holderLeft6.telimg.setImageDrawable(holderLeft6.telDrawable);
                }
                setIconClick(holderLeft6.icon);
                break;
            case TYPE_6_1:
                Glide.with(mContext).load(my_icon).into(holderRight6.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight6.time.setVisibility(View.VISIBLE);
                        holderRight6.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight6.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight6.time.setVisibility(View.VISIBLE);
                    holderRight6.time.setText(getTime(chat.getTime()));
                }
                holderRight6.text.setText(chat.getText());

                break;
            case TYPE_7:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft7.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft7.time.setVisibility(View.VISIBLE);
                        holderLeft7.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft7.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft7.time.setVisibility(View.VISIBLE);
                    holderLeft7.time.setText(getTime(chat.getTime()));
                }

                // The satisfy label only calls giftClick. No record data, id or position is passed
                // with it.
                holderLeft7.satisfy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.giftClick();
                    }
                });
                setIconClick(holderLeft7.icon);
                break;
            case TYPE_7_1:
                Glide.with(mContext).load(my_icon).into(holderRight7.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight7.time.setVisibility(View.VISIBLE);
                        holderRight7.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight7.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight7.time.setVisibility(View.VISIBLE);
                    holderRight7.time.setText(getTime(chat.getTime()));
                }
                // If my_vip is not 1, the recall label forwards the message time and type, the
                // position and a value of 0 to cehuiMesage. If my_vip is 1, a tap only shows a
                // toast.
                if (my_vip != 1) {
                    holderRight7.cehui.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCallBack.cehuiMesage(chat.getTime(), chat.getType(), position, 0);
                        }
                    });
                } else {
                    holderRight7.cehui.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("VIP才能撤回");
                        }
                    });
                }
                break;
            case TYPE_8:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft8.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft8.time.setVisibility(View.VISIBLE);
                        holderLeft8.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft8.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft8.time.setVisibility(View.VISIBLE);
                    holderLeft8.time.setText(getTime(chat.getTime()));
                }
                setIconClick(holderLeft8.icon);
                // object stays null if the text is not JSON, and both listeners below then pass
                // null to InvitClick. A missing title or name throws JSONException, which skips
                // the rest of the block. The buttons and status then stay as the recycled row left
                // them.
                JSONObject object = null;
                try {
                    object = new JSONObject(chat.getText());
                    holderLeft8.title.setText(object.getString("title"));
                    // The gift image shows only when the invitation JSON has an img key. Otherwise
                    // it is hidden, so a recycled gift image does not appear.
                    if (object.has("img")) {
                        holderLeft8.Gift.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(object.getString("img")).into(holderLeft8.Gift);
                    } else {
                        holderLeft8.Gift.setVisibility(View.GONE);
                    }
                    holderLeft8.name.setText("#" + object.getString("name") + "#");
                    // Category code to icon: 1 to 6 each pick their own drawable and 0 picks the
                    // other-category drawable. Any other code, or no type key, keeps the image
                    // from the row's previous use.
                    if (object.has("type")) {
                        int type1 = object.getInt("type");
                        if (type1 == 1) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_bar_selected);
                        } else if (type1 == 2) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_movie_selected);
                        } else if (type1 == 3) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_sing_selected);
                        } else if (type1 == 4) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_sports_selected);
                        } else if (type1 == 5) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_travel_selected);
                        } else if (type1 == 6) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_food_selected);
                        } else if (type1 == 0) {
                            holderLeft8.type.setImageResource(R.drawable.bdzy_other_seleted);
                        }
                    }
                    // The row counts as answered when the JSON has isagree, or when its text key
                    // equals the agree or disagree sentence. isagree takes precedence and its
                    // value is shown as is; otherwise the matching sentence is shown. Without
                    // isagree, a missing text key throws inside the condition and the catch leaves
                    // the controls untouched.
                    if (object.has("isagree") || agree.equals(object.getString("text")) || disagree.equals(object.getString("text"))) {
                        holderLeft8.isagree.setVisibility(View.VISIBLE);
                        holderLeft8.but.setVisibility(View.GONE);
                        if (object.has("isagree")) {
                            holderLeft8.isagree.setText(object.getString("isagree"));
                        } else {
                            if (agree.equals(object.getString("text"))) {
                                holderLeft8.isagree.setText(agree);
                            } else {
                                holderLeft8.isagree.setText(disagree);
                            }
                        }
                    } else {
                        holderLeft8.isagree.setVisibility(View.GONE);
                        holderLeft8.but.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both handlers switch to the status label at once, then report the choice with a
                // short status label and the full sentence. The message id, time and position are
                // passed as well.
                final LinearLayout ll = holderLeft8.but;
                final TextView tvIsagree = holderLeft8.isagree;
                final int chat_id = chat.getChat_id();
                final JSONObject object1 = object;
                holderLeft8.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll.setVisibility(View.GONE);
                        tvIsagree.setVisibility(View.VISIBLE);
                        tvIsagree.setText("已接受");
                        mCallBack.InvitClick(object1, "已接受", agree, chat_id, chat.getTime(), position);
                    }
                });
                holderLeft8.disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll.setVisibility(View.GONE);
                        tvIsagree.setVisibility(View.VISIBLE);
                        tvIsagree.setText("已拒绝");
                        mCallBack.InvitClick(object1, "已拒绝", disagree, chat_id, chat.getTime(), position);
                    }
                });
                break;
            case TYPE_8_1:
                Glide.with(mContext).load(my_icon).into(holderRight8.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight8.time.setVisibility(View.VISIBLE);
                        holderRight8.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight8.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight8.time.setVisibility(View.VISIBLE);
                    holderRight8.time.setText(getTime(chat.getTime()));
                }
                // The title is wrapped in # marks on this side, while the left side wraps the name
                // key instead. value is parsed only when an image is present, so recalling an
                // invitation without a gift passes 0.
                try {
                    JSONObject object3 = new JSONObject(chat.getText());
                    holderRight8.title.setText("#" + object3.getString("title") + "#");
                    int value1 = 0;
                    if (object3.has("img")) {
                        holderRight8.Gift.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(object3.getString("img")).into(holderRight8.Gift);
                        value1 = Integer.parseInt(object3.getString("value"));
                    } else {
                        holderRight8.Gift.setVisibility(View.GONE);
                    }
                    if (my_vip != 1) {
                        // An iscehui key means this invitation can no longer be recalled, and the
                        // label only shows a toast.
                        if (object3.has("iscehui")) {
                            holderRight8.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast("不能撤回");
                                }
                            });
                        } else {
                            final int finalValue = value1;
                            holderRight8.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mCallBack.cehuiMesage(chat.getTime(), chat.getType(), position, finalValue);
                                }
                            });
                        }

                    } else {
                        holderRight8.cehui.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast("VIP才能撤回");

                            }
                        });
                    }
                    // Same category-to-icon mapping as type 8. Unknown codes keep the previous
                    // image.
                    if (object3.has("type")) {
                        int type1 = object3.getInt("type");
                        if (type1 == 1) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_bar_selected);
                        } else if (type1 == 2) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_movie_selected);
                        } else if (type1 == 3) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_sing_selected);
                        } else if (type1 == 4) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_sports_selected);
                        } else if (type1 == 5) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_travel_selected);
                        } else if (type1 == 6) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_food_selected);
                        } else if (type1 == 0) {
                            holderRight8.type.setImageResource(R.drawable.bdzy_other_seleted);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_11:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft11.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft11.time.setVisibility(View.VISIBLE);
                        holderLeft11.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft11.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft11.time.setVisibility(View.VISIBLE);
                    holderLeft11.time.setText(getTime(chat.getTime()));
                }
                setIconClick(holderLeft11.icon);
                // Text 0 shows the agreed label, and 1 shows the refused label. Anything else
                // shows both buttons. A null text throws NullPointerException at the first equals.
                if (chat.getText().equals("0")) {
                    holderLeft11.agree.setVisibility(View.GONE);
                    holderLeft11.refuse.setVisibility(View.GONE);
                    holderLeft11.already.setVisibility(View.VISIBLE);
                    holderLeft11.already.setText("已同意");
                } else if (chat.getText().equals("1")) {
                    holderLeft11.agree.setVisibility(View.GONE);
                    holderLeft11.refuse.setVisibility(View.GONE);
                    holderLeft11.already.setVisibility(View.VISIBLE);
                    holderLeft11.already.setText("已拒绝");
                } else {
                    holderLeft11.agree.setVisibility(View.VISIBLE);
                    holderLeft11.refuse.setVisibility(View.VISIBLE);
                    holderLeft11.already.setVisibility(View.GONE);
                }
                // tureWord gets 0 for agree and 1 for refuse, with the message id, position and
                // time. The row does not change its own labels on tap; it waits for the list to be
                // rebound.
                holderLeft11.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.tureWord(chat.getChat_id(), 0, position, chat.getTime());
                    }
                });
                holderLeft11.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.tureWord(chat.getChat_id(), 1, position, chat.getTime());
                    }
                });
                break;
            case TYPE_11_1:
                Glide.with(mContext).load(my_icon).into(holderRight11.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight11.time.setVisibility(View.VISIBLE);
                        holderRight11.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight11.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight11.time.setVisibility(View.VISIBLE);
                    holderRight11.time.setText(getTime(chat.getTime()));
                }
                // If my_vip is not 1, a text of 1 blocks the recall with a toast, and any other
                // text forwards to cehuiMesage with value 0. If my_vip is 1, only a toast is
                // shown.
                if (my_vip != 1) {
                    if (chat.getText().equals("1")) {
                        holderRight11.cehui.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast("不能撤回");
                            }
                        });
                    } else {
                        holderRight11.cehui.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCallBack.cehuiMesage(chat.getTime(), chat.getType(), position, 0);
                            }
                        });
                    }
                } else {
                    holderRight11.cehui.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("VIP才能撤回消息");
                        }
                    });
                }
                break;
            case TYPE_12_1:
                Glide.with(mContext).load(my_icon).into(holderRight12.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight12.time.setVisibility(View.VISIBLE);
                        holderRight12.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight12.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight12.time.setVisibility(View.VISIBLE);
                    holderRight12.time.setText(getTime(chat.getTime()));
                }
                // que, value and img are all required. A missing key or a non-numeric value ends
                // the block before any recall listener is set, so the label keeps the listener
                // from its previous use.
                try {
                    JSONObject object22 = new JSONObject(chat.getText());
                    holderRight12.que.setText(object22.getString("que"));
                    // Parsed once here, so the recall callback reports the gift value attached to
                    // the question.
                    final int value1222 = Integer.parseInt(object22.getString("value"));
                    Glide.with(mContext).load(object22.getString("img")).into(holderRight12.Gift);
                    if (my_vip != 1) {
                        if (object22.has("iscehui")) {
                            holderRight12.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast("不能撤回");
                                }
                            });
                        } else {
                            holderRight12.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mCallBack.cehuiMesage(chat.getTime(), chat.getType(), position, value1222);
                                }
                            });
                        }

                    } else {
                        holderRight12.cehui.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ToastUtil.showToast("VIP才能撤回消息");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_12:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft12.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft12.time.setVisibility(View.VISIBLE);
                        holderLeft12.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft12.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft12.time.setVisibility(View.VISIBLE);
                    holderLeft12.time.setText(getTime(chat.getTime()));
                }
                JSONObject object2 = null;
                try {
                    object2 = new JSONObject(chat.getText());
                    holderLeft12.que.setText(object2.getString("que"));
                    Glide.with(mContext).load(object2.getString("img")).into(holderLeft12.Gift);
                    // isanswer is compared as a string: 0 shows the answered label, and 1 shows
                    // the refused label. Any other value shows the answer and refuse buttons
                    // again.
                    if (object2.getString("isanswer").equals("0")) {
                        holderLeft12.answer.setVisibility(View.GONE);
                        holderLeft12.refuse.setVisibility(View.GONE);
                        holderLeft12.already.setVisibility(View.VISIBLE);
                        holderLeft12.already.setText("已回答");
                    } else if (object2.getString("isanswer").equals("1")) {
                        holderLeft12.answer.setVisibility(View.GONE);
                        holderLeft12.refuse.setVisibility(View.GONE);
                        holderLeft12.already.setVisibility(View.VISIBLE);
                        holderLeft12.already.setText("已拒绝");
                    } else {
                        holderLeft12.answer.setVisibility(View.VISIBLE);
                        holderLeft12.refuse.setVisibility(View.VISIBLE);
                        holderLeft12.already.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setIconClick(holderLeft12.icon);
                // anwser is null if parsing failed. isanwser then gets null, together with 0 for
                // answer or 1 for refuse, the message id, position and time.
                final JSONObject anwser = object2;
                holderLeft12.answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.isanwser(chat.getChat_id(), 0, anwser, position, chat.getTime());
                    }
                });
                holderLeft12.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.isanwser(chat.getChat_id(), 1, anwser, position, chat.getTime());
                    }
                });
                break;
            case TYPE_13_1:
                Glide.with(mContext).load(my_icon).into(holderRight13.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight13.time.setVisibility(View.VISIBLE);
                        holderRight13.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight13.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight13.time.setVisibility(View.VISIBLE);
                    holderRight13.time.setText(getTime(chat.getTime()));
                }
                try {
                    JSONObject object22 = new JSONObject(chat.getText());
                    holderRight13.que.setText(object22.getString("que"));
                    holderRight13.answer.setText(object22.getString("answer"));
                    // Unlike the other recall rows, here my_vip equal to 1 lets the recall through
                    // to cehuiMesage with value 0, unless iscehui is present. Any other my_vip
                    // value only shows a toast.
                    if (my_vip == 1) {
                        if (object22.has("iscehui")) {
                            holderRight13.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast("不能撤回");
                                }
                            });
                        } else {
                            holderRight13.cehui.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mCallBack.cehuiMesage(chat.getTime(), chat.getType(), position, 0);
                                }
                            });
                        }

                    } else {
                        holderRight13.cehui.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ToastUtil.showToast("VIP才能撤回消息");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_13:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft13.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft13.time.setVisibility(View.VISIBLE);
                        holderLeft13.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft13.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft13.time.setVisibility(View.VISIBLE);
                    holderLeft13.time.setText(getTime(chat.getTime()));
                }
                JSONObject object4 = null;
                try {
                    object4 = new JSONObject(chat.getText());
                    holderLeft13.que.setText(object4.getString("que"));
                    holderLeft13.answer.setText(object4.getString("answer"));
                    // issatisfy is read with getInt, which also accepts a numeric string. 0 shows
                    // one status label and 1 another. Anything else brings back the satisfy and
                    // same buttons.
                    if (object4.getInt("issatisfy") == 0) {
                        holderLeft13.satisfy.setVisibility(View.GONE);
                        holderLeft13.same.setVisibility(View.GONE);
                        holderLeft13.already.setVisibility(View.VISIBLE);
                        holderLeft13.already.setText("满意");
                    } else if (object4.getInt("issatisfy") == 1) {
                        holderLeft13.satisfy.setVisibility(View.GONE);
                        holderLeft13.same.setVisibility(View.GONE);
                        holderLeft13.already.setVisibility(View.VISIBLE);
                        holderLeft13.already.setText("一般");

                    } else {
                        holderLeft13.satisfy.setVisibility(View.VISIBLE);
                        holderLeft13.same.setVisibility(View.VISIBLE);
                        holderLeft13.already.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setIconClick(holderLeft13.icon);
                // isSatisfied gets 0 from the satisfy label and 1 from the same label, along with
                // the parsed JSON (null on a parse failure), position, message id and time.
                final JSONObject satiObject = object4;
                holderLeft13.satisfy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.isSatisfied(satiObject, 0, position, chat.getChat_id(), chat.getTime());
                    }
                });
                holderLeft13.same.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.isSatisfied(satiObject, 1, position, chat.getChat_id(), chat.getTime());
                    }
                });
                break;
            // Recalled messages show only a fixed sentence. The Chat's text, time and avatar are
            // ignored.
            case TYPE_21:
                holder.text.setText("对方撤回一条消息");
                break;
            // The negated form shows a different fixed sentence about the local user's own recall.
            case TYPE_21_1:
                holder.text.setText("撤回一条消息");
                break;
            case TYPE_15_1:
                Glide.with(mContext).load(my_icon)
                        .into(holderRight15.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight15.time.setVisibility(View.VISIBLE);
                        holderRight15.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight15.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight15.time.setVisibility(View.VISIBLE);
                    holderRight15.time.setText(getTime(chat.getTime()));
                }
                // The details tap passes the raw JSON text and true, which marks the right side.
                // The left-hand row passes false.
                holderRight15.details.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.invitePleace(chat.getText(), true);
                    }
                });
                try {
                    // The type key picks the category icon, as in type 8. label fills the title,
                    // and a missing label ends the block after the icon is set.
                    JSONObject object33 = new JSONObject(chat.getText());
                    if (object33.has("type")) {
                        int type2 = object33.getInt("type");
                        if (type2 == 1) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_bar_selected);
                        } else if (type2 == 2) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_movie_selected);
                        } else if (type2 == 3) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_sing_selected);
                        } else if (type2 == 4) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_sports_selected);
                        } else if (type2 == 5) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_travel_selected);
                        } else if (type2 == 6) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_food_selected);
                        } else if (type2 == 0) {
                            holderRight15.type.setImageResource(R.drawable.bdzy_other_seleted);
                        }
                    }
                    holderRight15.title.setText(object33.getString("label"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_15:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft15.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft15.time.setVisibility(View.VISIBLE);
                        holderLeft15.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft15.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft15.time.setVisibility(View.VISIBLE);
                    holderLeft15.time.setText(getTime(chat.getTime()));
                }
                setIconClick(holderLeft15.icon);
                // The left-hand invitation row sends the same raw text to invitePleace, with false
                // marking the other side.
                holderLeft15.details.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.invitePleace(chat.getText(), false);
                    }
                });
                try {
                    JSONObject object33 = new JSONObject(chat.getText());
                    if (object33.has("type")) {
                        int type2 = object33.getInt("type");
                        if (type2 == 1) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_bar_selected);
                        } else if (type2 == 2) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_movie_selected);
                        } else if (type2 == 3) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_sing_selected);
                        } else if (type2 == 4) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_sports_selected);
                        } else if (type2 == 5) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_travel_selected);
                        } else if (type2 == 6) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_food_selected);
                        } else if (type2 == 0) {
                            holderLeft15.type.setImageResource(R.drawable.bdzy_other_seleted);
                        }
                    }
                    holderLeft15.title.setText(object33.getString("label"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_14:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft14.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft14.time.setVisibility(View.VISIBLE);
                        holderLeft14.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft14.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft14.time.setVisibility(View.VISIBLE);
                    holderLeft14.time.setText(getTime(chat.getTime()));
                }
                // id, value and img are required, and a missing one skips the listener setup
                // through the catch. issatisfy 0 or 1 sets the label text; any other value keeps
                // the text the row already had.
                try {
                    JSONObject object11 = new JSONObject(chat.getText());
                    final int endgiftid = Integer.parseInt(object11.getString("id"));
                    final int endgiftvalue = Integer.parseInt(object11.getString("value"));
                    Glide.with(mContext).load(object11.getString("img")).into(holderLeft14.gift);
                    if (object11.getInt("issatisfy") == 0) {
                        holderLeft14.satisfy.setText("满意");
                    } else if (object11.getInt("issatisfy") == 1) {
                        holderLeft14.satisfy.setText("一般");
                    }
                    final JSONObject saJsonObject = object11;
                    // An isget key means the gift was already claimed, so the label only shows a
                    // toast. Otherwise TureEnd gets the gift id, value, message id, the JSON and
                    // the position.
                    if (object11.has("isget")) {
                        holderLeft14.satisfy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast("已经接受过礼物了");
                            }
                        });
                    } else {
                        holderLeft14.satisfy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCallBack.TureEnd(endgiftid, endgiftvalue, chat.getChat_id(), saJsonObject, position);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setIconClick(holderLeft14.icon);
                break;
            // Type 22 rows have no signed twin and no icon load before the time check. The avatar
            // is chosen below from the icon field.
            case TYPE_22:
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft22.time.setVisibility(View.VISIBLE);
                        holderLeft22.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft22.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft22.time.setVisibility(View.VISIBLE);
                    holderLeft22.time.setText(getTime(chat.getTime()));
                }
                holderLeft22.title.setText(chat.getText());
                // The icon field doubles as a code. 1 to 5 show the launcher icon, and 6 and 7
                // show fixed drawables. Anything else is loaded as a URL. A null icon throws
                // NullPointerException at the first equals.
                if (chat.getIcon().equals("1") || chat.getIcon().equals("2") || chat.getIcon().equals("3")||chat.getIcon().equals("4")||chat.getIcon().equals("5")) {
                    Glide.with(mContext).load(R.drawable.ic_launcher).into(holderLeft22.icon);
                }else if (TextUtils.equals(chat.getIcon(),"6")){
                    Glide.with(mContext).load(R.drawable.icon_customer_servicen_ews).into(holderLeft22.icon);
                }else if (TextUtils.equals(chat.getIcon(),"7")){
                    Glide.with(mContext).load(R.drawable.icon_message_xiao_mo).into(holderLeft22.icon);
                }else {
                    Glide.with(mContext).load(chat.getIcon()).into(holderLeft22.icon);
                }
                // canshu is the action code sent to ribt. Icon codes are checked first, then some
                // fixed invitation texts. Icon 1 gives 1; icon 2 or the video text gives 2; icon 3
                // or the post text gives 3; icon 4 or the invitation text gives 4. Icon 5 gives 5,
                // or 7 when user_id is 5. The photo text gives 0 and icon 7 gives 7. Example: icon
                // 9 with text 邀请你发布动态 gives 3. No match keeps 0 and the previous images and text.
                int canshu=0;
                if (chat.getIcon().equals("1")) {
                    canshu=1;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    holderLeft22.type.setImageResource(R.drawable.ri_updata);
                    holderLeft22.details.setText("点击编辑");
                } else if (chat.getIcon().equals("2")||chat.getText().equals("邀请你上传形象视频")) {
                    canshu=2;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    // Icon 2 and the video-upload text share code 2 but get different images, so
                    // the icon code is checked a second time here.
                    if (chat.getIcon().equals("2")){
                        holderLeft22.type.setImageResource(R.drawable.ri_vcor);
                    }else {
                        holderLeft22.type.setImageResource(R.drawable.tp22_video);
                    }
                    holderLeft22.details.setText("点击认证");
                } else if(chat.getIcon().equals("3")||chat.getText().equals("邀请你发布动态")) {
                    canshu=3;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    holderLeft22.type.setImageResource(R.drawable.ri_senddy);
                    holderLeft22.details.setText("点击发布");
                }else if(chat.getIcon().equals("4")||chat.getText().equals("邀请你发布邀约")) {
                    canshu = 4;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    holderLeft22.type.setImageResource(R.drawable.ri_sendyy);
                    holderLeft22.details.setText("点击发布");
                }else if(chat.getIcon().equals("5")) {
                    canshu = 5;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    // TextUtils.equals does not throw on a null user_id; null is simply treated as
                    // different from 5, which keeps the nearby image and code 5.
                    if (!TextUtils.equals(chat.getUser_id(), "5")) {
                        holderLeft22.type.setImageResource(R.drawable.ri_nearby);
                        holderLeft22.details.setText("点击偶遇");
                    } else {
                        canshu = 7;
                        Glide.with(mContext).load(R.drawable.f011).into(holderLeft22.type);
                        holderLeft22.details.setText("点击联系客服");
                    }
                }else if(chat.getText().equals("邀请你上传照片")) {
                    canshu=0;
                    holderLeft22.type.setVisibility(View.VISIBLE);
                    holderLeft22.type.setImageResource(R.drawable.tp22_cm);
                    holderLeft22.details.setText("点击上传");

                }else if(chat.getIcon().equals("7")){
                    // Icon 7 hides the type image but still loads a drawable into it, and sends
                    // code 7 like the customer-service case of icon 5.
                    holderLeft22.type.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.f011).into(holderLeft22.type);
                    holderLeft22.details.setText("点击联系客服");
                    canshu=7;
                }
                // Converted to a string because ribt takes its code as text, the same form type 23
                // uses.
                final String cstype = canshu+"";
                holderLeft22.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.ribt(cstype);
                    }
                });
                // Only rows whose user_id parses to more than 100 get the avatar click. A
                // non-numeric or null user_id throws NumberFormatException here.
                if (Integer.parseInt(chat.getUser_id())>100){
                    setIconClick(holderLeft22.icon);
                }
                break;
            case TYPE_23:
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft23.time.setVisibility(View.VISIBLE);
                        holderLeft23.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft23.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft23.time.setVisibility(View.VISIBLE);
                    holderLeft23.time.setText(getTime(chat.getTime()));
                }
                holderLeft23.text.setText(chat.getText());
                // The whole content area of a type 23 row sends the fixed code 6 to ribt, whatever
                // the text says.
                holderLeft23.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallBack.ribt("6");
                    }
                });
                break;
            case TYPE_9:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft9.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft9.time.setVisibility(View.VISIBLE);
                        holderLeft9.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft9.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft9.time.setVisibility(View.VISIBLE);
                    holderLeft9.time.setText(getTime(chat.getTime()));
                }
                // The tap passes -9 and the message id to DBService.UpdataMessageLog, then changes
                // the label and background in place without notifying the adapter. The -9 binding
                // below shows that same text and background for records stored with that code.
                final TextView tvQue= holderLeft9.que;
                holderLeft9.que.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        db.UpdataMessageLog(-9,chat.getChat_id());
                        tvQue.setText("已经提问");
                        tvQue.setBackgroundResource(R.color.gray2);
                    }
                });
                setIconClick(holderLeft9.icon);
                break;
            case TYPE_9_1:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft9.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft9.time.setVisibility(View.VISIBLE);
                        holderLeft9.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft9.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft9.time.setVisibility(View.VISIBLE);
                    holderLeft9.time.setText(getTime(chat.getTime()));
                }
                // -9 rows always show the asked state and set no click handler on the question
                // label. They still load the avatar from the record's getIcon, not from my_icon.
                holderLeft9.que.setText("已经提问");
                holderLeft9.que.setBackgroundResource(R.color.gray2);
                break;
            case TYPE_10_1:
                Glide.with(mContext).load(my_icon).into(holderRight10.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderRight10.time.setVisibility(View.VISIBLE);
                        holderRight10.time.setText(getTime(chat.getTime()));
                    } else {
                        holderRight10.time.setVisibility(View.GONE);
                    }
                } else {
                    holderRight10.time.setVisibility(View.VISIBLE);
                    holderRight10.time.setText(getTime(chat.getTime()));
                }

                // The text holds a drawable resource id as a decimal string, which goes straight
                // to setImageResource. Non-numeric text throws NumberFormatException.
                holderRight10.img.setImageResource(Integer.parseInt(chat.getText()));
                break;
            case TYPE_10:
                Glide.with(mContext).load(chat.getIcon()).into(holderLeft10.icon);
                if (position > 0) {
                    Long prevtime = Long.parseLong(mList.get(position - 1).getTime());
                    Long time2 = Long.valueOf(Long.parseLong(chat.getTime()));
                    if (time2 - prevtime > 60 * 1000) {
                        holderLeft10.time.setVisibility(View.VISIBLE);
                        holderLeft10.time.setText(getTime(chat.getTime()));
                    } else {
                        holderLeft10.time.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft10.time.setVisibility(View.VISIBLE);
                    holderLeft10.time.setText(getTime(chat.getTime()));
                }

                // Same resource-id rule as -10. This side also wires the avatar click.
                holderLeft10.img.setImageResource(Integer.parseInt(chat.getText()));

                setIconClick(holderLeft10.icon);
                break;

        }
        return convertView;
    }

    /**
     * Every avatar tap calls iconClick with no arguments, so the callback is not told which row or
     * sender was tapped.
     */
    private void setIconClick(ImageView icon) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.iconClick();
            }
        });
    }

    /**
     * Each holder caches one layout's child views, so findViewById runs once per inflation. It is
     * stored in the row's tag and belongs to one or two signed codes.
     */
    class ViewHolderLeft1 {
        TextView time;
        ImageView icon;
        TextView text;
    }

    class ViewHolderRight1 {
        TextView time;
        ImageView icon;
        TextView text;
    }

    /**
     * Voice rows hold the speaker image handed to voiceClick, the seconds label, and the bubble
     * sized from the clip length.
     */
    class ViewHolderLeft2 {
        ImageView voice;
        TextView time;
        ImageView icon;
        TextView voicetime;
        RelativeLayout relativeLayout;
    }

    class ViewHolderRight2 {
        ImageView voice;
        TextView time;
        ImageView icon;
        TextView voicetime;
        RelativeLayout relativeLayout;
    }

    /**
     * agree and re are shown one at a time, as decided by the isagree value of the gift JSON.
     */
    class ViewHolderLeft3 {
        TextView time;
        ImageView icon;
        ImageView gift;
        TextView agree;
        TextView re;
    }

    class ViewHolderRight3 {
        TextView time;
        ImageView icon;
        ImageView gift;
    }

    class ViewHolderLeft4 {
        TextView time;
        ImageView icon;
        ImageView img;
    }

    class ViewHolderRight4 {
        TextView time;
        ImageView icon;
        ImageView img;
    }

    /**
     * textColors and telDrawable keep the layout defaults captured at inflation, so the
     * missed-call red can be undone when the row is reused.
     */
    class ViewHolderLeft5 {
        TextView time;
        ImageView icon;
        TextView text;
        ImageView telimg;
        ColorStateList textColors;
        Drawable telDrawable;
    }

    class ViewHolderRight5 {
        TextView time;
        ImageView icon;
        TextView text;
    }

    class ViewHolderRight6 {
        TextView time;
        ImageView icon;
        TextView text;
    }

    class ViewHolderLeft6 {
        TextView time;
        ImageView icon;
        TextView text;
        ImageView telimg;
        ColorStateList textColors;
        Drawable telDrawable;
    }

    class ViewHolderRight7 {
        TextView time;
        ImageView icon;
        TextView cehui;
    }

    class ViewHolderLeft7 {
        TextView time;
        ImageView icon;
        TextView satisfy;
    }

    /**
     * isagree replaces the but group once a reply is known; name shows the invitation name between
     * # marks.
     */
    class ViewHolderLeft8 {
        TextView time;
        ImageView icon;
        TextView title;
        TextView agree;
        TextView disagree;
        ImageView Gift;
        LinearLayout but;
        TextView isagree;
        TextView name;
        ImageView type;
    }

    class ViewHolderRight8 {
        TextView time;
        ImageView icon;
        TextView title;
        ImageView Gift;
        ImageView type;
        TextView cehui;
    }

    class ViewHolderLeft10 {
        TextView time;
        ImageView icon;
        ImageView img;
    }

    class ViewHolderRight10 {
        TextView time;
        ImageView icon;
        ImageView img;
    }

    class ViewHolderLeft11 {
        TextView time;
        ImageView icon;
        TextView agree;
        TextView refuse;
        TextView already;
    }

    class ViewHolderRight11 {
        TextView time;
        ImageView icon;
        TextView cehui;
    }

    class ViewHolderLeft12 {
        TextView time;
        ImageView icon;
        TextView answer;
        TextView refuse;
        TextView que;
        ImageView Gift;
        TextView already;
    }

    class ViewHolderRight12 {
        TextView time;
        ImageView icon;
        TextView cehui;
        TextView que;
        ImageView Gift;

    }

    class ViewHolderLeft13 {
        TextView time;
        ImageView icon;
        TextView answer;
        TextView que;
        TextView same;
        TextView satisfy;
        TextView already;
    }

    class ViewHolderRight13 {
        TextView time;
        ImageView icon;
        TextView cehui;
        TextView que;
        TextView answer;
    }

    /**
     * Shared by types 21 and -21, whose layout has just one text view.
     */
    class ViewHolder21 {
        TextView text;
    }

    class ViewHolderLeft15 {
        TextView time;
        ImageView icon;
        ImageView type;
        TextView title;
        TextView details;
    }

    class ViewHolderRight15 {
        TextView time;
        ImageView icon;
        ImageView type;
        TextView title;
        TextView details;
    }

    class ViewHolderLeft14 {
        TextView time;
        ImageView icon;
        ImageView gift;
        TextView satisfy;
    }

    /**
     * content is the clickable area that sends the code worked out from the icon and text to ribt.
     */
    class ViewHolderLeft22 {
        TextView time;
        ImageView icon;
        ImageView type;
        TextView title;
        TextView details;
        LinearLayout content;
    }

    class ViewHolderLeft23 {
        TextView time;
        TextView text;
        LinearLayout content;
    }

    /**
     * Shared by types 9 and -9; que is the label that a type 9 tap changes to the asked state.
     */
    class ViewHolderLeft9 {
        TextView time;
        ImageView icon;
        TextView que;
    }

    /**
     * Every row action leaves the adapter through these methods. Apart from the type 9 database
     * write, the adapter itself only changes labels and visibility, and keeps no record of what
     * was tapped.
     */
    public interface CallBack {
        /**
         * From type 12: value is 0 for answer and 1 for refuse. The JSON may be null if the
         * message text did not parse.
         */
        void isanwser(int id, int value, JSONObject jsonObject, int positon, String time);

        /**
         * From type 11: value is 0 for agree and 1 for refuse, with the message id, position and
         * time string.
         */
        void tureWord(int id, int value, int positon, String time);

        /**
         * From type 13: value is 0 from the satisfy label and 1 from the same label. The JSON may
         * be null.
         */
        void isSatisfied(JSONObject jsonObject, int value, int position, int id, String time);

        /**
         * From type 3, called after the row already shows the taken state. It carries the parsed
         * JSON, message id, gift value, gift id and position.
         */
        void reciveGift(JSONObject jsonObject, int id, int value, int i_id, int position);

        /**
         * From type 8: text is the short status label, text2 the full agree or disagree sentence,
         * then message id, time and position.
         */
        void InvitClick(JSONObject jsonObject, String text, String text2, int id, String time, int position);

        /**
         * From type 14 when the JSON has no isget key: gift id, value, message id as the third
         * parameter, the JSON and position.
         */
        void TureEnd(int id, int value, int srart_id, JSONObject jsonObject, int position);

        /**
         * path is the Chat text of a voice row. isme is 0 for left-hand rows and 1 for right-hand
         * rows.
         */
        void voiceClick(View v, String path, int isme);

        /**
         * Fired from any avatar wired through setIconClick. Right-hand rows and -9 rows never call
         * it.
         */
        void iconClick();

        /**
         * From right-hand rows: the time string and Chat type identify the message. value is the
         * gift value for -8 and -12, and 0 for -7, -11 and -13.
         */
        void cehuiMesage(String time, int type, int position, int value);

        /**
         * Fired only from the satisfy label of type 7 rows.
         */
        void giftClick();

        /**
         * Raw JSON text of a type 15 row, with isme true for -15 and false for 15.
         */
        void invitePleace(String Object, boolean isme);

        /**
         * Action code as a string: canshu from type 22 rows, or 6 from type 23 rows.
         */
        void ribt(String type);
    }
    /**
     * Parses epoch milliseconds from the string and formats them as month-day and 24-hour time, in
     * the device's default time zone and locale. A new SimpleDateFormat is made on each call, so
     * no formatter is shared between calls. Non-numeric input throws NumberFormatException.
     */
    private String getTime(String time){
        Date date = new Date(Long.parseLong(time));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String newtime=sdf.format(date);
        return newtime;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float cis) {
        // applyDimension multiplies by the display density, and the int cast drops the fraction.
        // 50 dp at density 1.5 gives 75 px; 55 dp at 1.5 gives 82.5, cut to 82 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cis, context.getResources().getDisplayMetrics());
    }
}
