/*
 * Backs a RecyclerView of user cards. Each card shows the avatar, an emoji-decoded name, an age
 * badge, a sex icon, city, zodiac, distance from the viewer and an online marker. The viewer's
 * longitude and latitude are fixed at construction and compared with each record's coordinates
 * through MapDistance. Taps on a card and on its follow button are reported to CallBackListener by
 * position. A follow tap also flips the record's guanzhu value between 1 and 2 in place before it
 * is reported.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Home_Bean2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.MapDistance;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HomeVoiceAdapter";
    private Context mContext;
    private List<Home_Bean2> mList;
    private LayoutInflater mInflater;
    private CallBackListener mCallBack;
    private double longitude, latitude;

    public HomeAdapter(Context mContext, List<Home_Bean2> mList, double longitude, double latitude, CallBackListener callBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.longitude = longitude;
        this.latitude = latitude;
        mCallBack = callBack;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 更新列表
     *
     * @param mList
     */
    public void setList(List<Home_Bean2> mList) {
        // The list is replaced, not copied, so later edits by the caller show up after the next
        // notify.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so layout attributes on its root view are not
        // turned into layout params here.
        View view = mInflater.inflate(R.layout.dongtai__item_layout, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {

            //为列表数据控件赋值
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(mList.get(position).getIcon()).error(R.mipmap.defaulterror);
            builder.into(((Holder) holder).icon);

            ((Holder) holder).name.setText(EmojiUtil.toEmojiFromByte(mList.get(position).getName()));

            // The badge shows only for ages 18 through 22 inclusive; for example, 22 shows it and
            // 23 hides it.
            if(mList.get(position).getAge()>=18 && mList.get(position).getAge()<=22){
                ((Holder) holder).sex.setVisibility(View.VISIBLE);
                if(mList.get(position).getSex()==1){
                    ((Holder) holder).sex.setText("男神");
                    ((Holder) holder).sex.setBackgroundResource(R.color.man);
                }else {
                    ((Holder) holder).sex.setText("女神");
                    // The background captured in Holder is restored here because a row recycled
                    // from a sex-1 record still carries the color resource set above.
                    ViewCompat.setBackground(((Holder) holder).sex, ((Holder) holder).sexBackground);
                }
            }else {
                ((Holder) holder).sex.setVisibility(View.GONE);
            }
            ((Holder) holder).age.setText(mList.get(position).getAge()+"");

            // Sex 1 counts as male. Every other value, including unset ones, gets the girl icon
            // and the round11 background.
            if (mList.get(position).getSex()==1){
                ((Holder) holder).sexicon.setImageResource(R.drawable.boy);
                ((Holder) holder).ll_sage.setBackgroundResource(R.drawable.round10);
            }else {
                ((Holder) holder).sexicon.setImageResource(R.drawable.girl);
                ((Holder) holder).ll_sage.setBackgroundResource(R.drawable.round11);
            }

            // A null city and an empty city both hide the address view. It is made visible again
            // explicitly so that a recycled hidden row reappears.
            if(mList.get(position).getCity() == null || mList.get(position).getCity().isEmpty()){
                ((Holder) holder).address.setVisibility(View.GONE);
            }else {
                ((Holder) holder).address.setVisibility(View.VISIBLE);
                ((Holder) holder).address.setText(mList.get(position).getCity());
            }
            ((Holder) holder).xingzuo.setText(mList.get(position).getZodiac());

            double longitude1 = Double.valueOf(mList.get(position).getLongitude());
            double latitude1 = Double.valueOf(mList.get(position).getLatitude());
            double distance1 = MapDistance.getInstance().getLongDistance(longitude, latitude,
                    longitude1, latitude1);
            // The MapDistance result is divided by 1000 and rounded half-up to two places. For
            // example, 12345.6 gives 12.3456, then 12.35, shown as 12.35km.
            BigDecimal b = new BigDecimal(distance1 / 1000);
            double fenlidistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            ((Holder) holder).distance.setText(fenlidistance + "km");

            // A time that fails to parse, or is null, hides the online view.
            try {
                String myData = mList.get(position).getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(myData);
                // This is the number of minutes since the record's time; under 4320 minutes, which
                // is 72 hours, marks the user online. A time 2880 minutes ago shows the marker. A
                // future time gives a negative count and also shows it.
                Long time = (System.currentTimeMillis() - date.getTime()) / 1000 / 60;
                if (time < 4320) {
                    ((Holder) holder).online.setVisibility(View.VISIBLE);
                } else {
                    ((Holder) holder).online.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                ((Holder) holder).online.setVisibility(View.GONE);
            }

            //item的点击事件
            ((Holder) holder).mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so it refers to the record this
                    // row showed when it was last bound.
                    mCallBack.OnCallBack(v, position);
                }
            });

            //初始化关注
            if (mList.get(position).getGuanzhu() == 1) {
                ((Holder) holder).guanzhu.setBackgroundResource(R.mipmap.guanzhu);
            } else {
                ((Holder) holder).guanzhu.setBackgroundResource(R.mipmap.guanzhu2);
            }
            //关注
            ((Holder) holder).guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only 1 and 2 are toggled; any other value is left as is, yet OnAddFlow still
                    // fires. The record changes before the callback, so the listener sees the new
                    // value.
                    if (mList.get(position).getGuanzhu() == 1) {
                        mList.get(position).setGuanzhu(2);
                        ((Holder) holder).guanzhu.setBackgroundResource(R.mipmap.guanzhu2);
                    } else if (mList.get(position).getGuanzhu() == 2) {
                        mList.get(position).setGuanzhu(1);
                        ((Holder) holder).guanzhu.setBackgroundResource(R.mipmap.guanzhu);
                    }
                    mCallBack.OnAddFlow(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so an adapter built with null shows nothing until setList
        // is called.
        return mList == null ? 0 : mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView sex;
        Drawable sexBackground;
        ImageView guanzhu;
        TextView age,xingzuo, address, online, distance;
        ImageView sexicon;
        RelativeLayout mLayout;
        LinearLayout ll_sage;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            sex = itemView.findViewById(R.id.sex);
            // Keeps the layout's original badge background so the female case can restore it after
            // a male binding replaced it with a color.
            sexBackground = sex.getBackground();
            guanzhu = itemView.findViewById(R.id.guanzhu);
            age = itemView.findViewById(R.id.age);
            xingzuo=itemView.findViewById(R.id.xingzuo);
            address = itemView.findViewById(R.id.address);
            online = itemView.findViewById(R.id.online);
            distance = itemView.findViewById(R.id.distance);
            sexicon = itemView.findViewById(R.id.sexicon);
            mLayout = itemView.findViewById(R.id.relativelayout1);
            ll_sage = itemView.findViewById(R.id.ll_sage);
        }
    }

    /**
     * OnCallBack fires for taps on the whole card. OnAddFlow fires for the follow button, after
     * the toggle.
     */
    public interface CallBackListener {
        public void OnCallBack(View v, int position);

        public void OnAddFlow(View v, int position);

    }

}
