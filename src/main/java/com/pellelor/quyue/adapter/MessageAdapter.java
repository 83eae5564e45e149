/*
 * Renders a conversation list where each row shows a contact's name, the time of the last message,
 * a preview of it and an unread count. Rows with issend 3 pack time, age, distance and signature
 * into one &-separated time field and show a profile strip, while other rows read the time field
 * as plain milliseconds. Text previews are parsed as HTML, with img tags resolved to drawables by
 * name through imgGetter, while other message types get a fixed bracketed label. The value set
 * through setSex picks the strip's background and icon.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends android.widget.BaseAdapter {

    private List<Chat_User> mList;
    private Context mContext;
    /**
     * Built once in the constructor and shared by every getView call to Html.fromHtml.
     */
    private Html.ImageGetter imgGetter;
    /**
     * Stores the opposite of the value last passed to setSex and starts at 1. A value of 2 selects
     * the round11 background and girl icon; anything else selects round10 and boy.
     */
    private int sex=1;

    public MessageAdapter(List<Chat_User> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;

        imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // Fallback drawable, used when the source is null or names no field in R.drawable.
                int id = R.drawable.f000;
                if (source != null) {
                    try {
                        // Looks up the img source as a field name on the generated R.drawable
                        // class; because the field is static, the object given to getInt is
                        // ignored.
                        Field field = R.drawable.class.getDeclaredField(source);
                        id = field.getInt(source);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }
                drawable = mContext.getResources().getDrawable(id);
                // Html image spans need bounds to draw, so the image keeps its intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Chat_User user = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.message_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.civ_mi_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_mi_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_mi_time);
            holder.text = (TextView) convertView.findViewById(R.id.tv_mi_text);
            holder.wait = (TextView) convertView.findViewById(R.id.tv_mi_wait);
            holder.num = (TextView) convertView.findViewById(R.id.tv_mi_num);
            holder.age = (TextView) convertView.findViewById(R.id.tv_mi_age);
            holder.dis = (TextView) convertView.findViewById(R.id.tv_mi_dis);
            holder.sign = (TextView) convertView.findViewById(R.id.tv_mi_sign);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_mi_sage);
            holder.ivage = (ImageView) convertView.findViewById(R.id.iv_mi_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Names go through EmojiUtil only when non-empty; an empty or null name is set as it is.
        if(!TextUtils.isEmpty(user.getUser_name())) {
            holder.name.setText(EmojiUtil.toEmojiFromByte(user.getUser_name()));
        }else{
            holder.name.setText(user.getUser_name());
        }

        Date mTime=null;
        if(user.getIssend()==3){
            holder.ll.setVisibility(View.VISIBLE);
            holder.dis.setVisibility(View.VISIBLE);
            holder.sign.setVisibility(View.VISIBLE);
            holder.wait.setVisibility(View.GONE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_000000));
            // time&age&distance&signature parts
            String[] arr=user.getTime().split("&", 4);
            holder.sign.setText("");
            for(int m=0;m<arr.length;m++){
                if(m==0){
                    // The first part must be epoch milliseconds; a non-numeric value makes
                    // parseLong throw.
                    mTime=new Date(Long.parseLong(arr[m]));
                }else if(m==1){
                    holder.age.setText(arr[m]);
                }else if(m==2){
                    // A distance of "0" hides the distance view, though its text is still filled
                    // in.
                    if(arr[m].equals("0")){
                        holder.dis.setVisibility(View.GONE);
                    }
                    holder.dis.setText("["+arr[m]+"]");
                }else{
                    holder.sign.setText(holder.sign.getText()+arr[m]);
                }
            }
            if(holder.sign.getText().equals("")){
                holder.sign.setText("这家伙太懒，什么都没留下");
            }
            if(sex==2){
                holder.ll.setBackgroundResource(R.drawable.round11);
                holder.ivage.setImageResource(R.drawable.girl);
            }else{
                holder.ll.setBackgroundResource(R.drawable.round10);
                holder.ivage.setImageResource(R.drawable.boy);
            }
        }else{
            holder.ll.setVisibility(View.GONE);
            holder.dis.setVisibility(View.GONE);
            holder.sign.setVisibility(View.GONE);
            holder.wait.setVisibility(View.VISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_000000));
            // All other rows expect the whole time field to be epoch milliseconds.
            mTime = new Date(Long.parseLong(user.getTime()));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // Compares the "MM-dd" prefix with today's, so a message from today shows only the clock:
        // "03-15 09:30" becomes "09:30" on 03-15, and shows in full on any other day.
        if(sdf.format(mTime).subSequence(0,5).equals(time().subSequence(0,5))){
            holder.time.setText(sdf.format(mTime).substring(6));
        }else{
            holder.time.setText(sdf.format(mTime));
        }

        // Message types 2 to 15 get fixed bracketed labels instead of content, with 11 to 14
        // sharing one label. Any other type renders getCon as HTML with emoji images.
        if(user.getType()==3){
            holder.text.setText("[礼物]");
        }
        else if(user.getType()==2){
            holder.text.setText("[语音]");
        }
        else if(user.getType()==4){
            holder.text.setText("[图片]");
        }
        else if(user.getType()==5){
            holder.text.setText("[语音通话]");
        }
        else if(user.getType()==6){
            holder.text.setText("[视频通话]");
        }
        else if(user.getType()==7){
            holder.text.setText("[送我个礼物吧]");
        }
        else if(user.getType()==8){
            holder.text.setText("[邀约]");
        }
        else if(user.getType()==9){
            holder.text.setText("[提问]");
        }
        else if(user.getType()==10){
            holder.text.setText("[VIPEmoji]");
        }
        else if(user.getType()==11||user.getType()==12||user.getType()==13||user.getType()==14){
            holder.text.setText("[真心话]");
        }
        else if(user.getType()==15){
            holder.text.setText("[邀约邀请]");
        }else {
            Spanned span = Html.fromHtml(user.getCon(),imgGetter, null);
            holder.text.setText(span);
        }

        // A count of 0 hides the badge; any other value is shown as it is.
        if(user.getNum() == 0){
            holder.num.setVisibility(View.GONE);
        } else {
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(user.getNum() + "");
        }


        // Runs after the count step, so it overrides it; INVISIBLE keeps the badge's space in the
        // row.
        if(user.getIssend()==3){
            holder.num.setVisibility(View.INVISIBLE);
        }

        // Only the wait text is chosen here; its visibility is settled by the user-id branch
        // below.
        if(user.getIssend()==0){
            holder.wait.setText("等待对方回答");
        }else{
            holder.wait.setText("TA在等你回答");
        }


        // User ids "1" to "5" get bundled icons and hide the wait text, overriding the earlier
        // issend-based visibility. Any other id loads its icon URL with Glide and shows the wait
        // text.
        if(user.getUser_id().equals("1")){
            holder.icon.setImageResource(R.drawable.icon_customer_servicen_ews);
            holder.wait.setVisibility(View.GONE);
        } else if(user.getUser_id().equals("2")){
            holder.icon.setImageResource(R.drawable.ri_level);
            holder.wait.setVisibility(View.GONE);
        }else if(user.getUser_id().equals("3")){
            holder.icon.setImageResource(R.drawable.ri_dianp);
            holder.wait.setVisibility(View.GONE);
        }else if(user.getUser_id().equals("4")){
            holder.icon.setImageResource(R.drawable.visitors);
            holder.wait.setVisibility(View.GONE);
        }else if(user.getUser_id().equals("5")){
            holder.icon.setImageResource(R.drawable.icon_message_xiao_mo);
            holder.wait.setVisibility(View.GONE);
        }else{
            Glide.with(mContext).load(user.getUser_icon()).into(holder.icon);
            holder.wait.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Inverts the input: 1 stores 2, and any other value stores 1. Rows already bound change only
     * when they are rebound.
     */
    public void setSex(int sex){
        if(sex==1){
            this.sex=2;
        }else{
            this.sex=1;
        }
    }

    /**
     * Current time in the same "MM-dd HH:mm" pattern, which getView uses for the same-day check.
     */
    public String time(){
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(now);
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView text;
        TextView num;
        TextView wait;
        TextView age;
        TextView dis;
        TextView sign;
        LinearLayout ll;
        ImageView ivage;
    }
}
