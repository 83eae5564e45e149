/*
 * Binds a mixed list of invitation records and native express ads to list rows, choosing one of
 * two row layouts for each item from its type string. For ordinary rows, getView fills a cached
 * ViewHolder from the record. It turns the release time into a relative label, toggles badges from
 * "1"/"0" flag strings, and computes a distance from the viewer's longitude and latitude (given to
 * the constructor) to the record's coordinates. For ad rows it moves the record's ad view into the
 * row's container and renders it. Head taps go to the Click callback with the row position, and
 * whether rows can be clicked follows the static FragMentInvitation.lvEnable.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.LableUtils;
import com.pellelor.quyue.bean.Data_invitation_list;
import com.pellelor.quyue.fragment.FragMentInvitation;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.MapDistance;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The scroll listener methods below are empty, so registering this adapter as a scroll listener
 * has no effect.
 */
public class InvitationListAdapter extends android.widget.BaseAdapter implements AbsListView.OnScrollListener {
    private static final String TAG = "InvitationListAdapter";
    private Context mContext;
    /**
     * Receives head taps; it is called from each ordinary row's head listener, so it must not be
     * null.
     */
    private Click click;
    /**
     * The viewer's coordinates are passed to MapDistance as the first point, with the record's
     * coordinates as the second.
     */
    private double longitude;
    private double latitude;
    /**
     * Shared with the caller and read by position on every bind, so changes must be followed by
     * notifyDataSetChanged.
     */
    private List<Data_invitation_list> list;
    public interface Click {
        void Headclick(View view, int position);
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    /**
     * Every row answers the same static flag, so list taps are switched on or off all at once
     * rather than per row.
     */
    @Override
    public boolean isEnabled(int position) {

        return (FragMentInvitation.lvEnable);

    }

    public InvitationListAdapter(Context mContext, List<Data_invitation_list> list, Click click, double longitude, double latitude) {
        this.mContext = mContext;
        this.list = list;
        this.click = click;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // 正常数据  和   广告数据
    }

    /**
     * An item whose type is the string "-1" is an ad row. ListView treats -1 as the ignore view
     * type, so ad rows are not recycled. All other items get BaseAdapter's default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getType().equals("-1")) {
            return -1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        // Ad branch: the holder only caches the container, and the row is rebuilt around whatever
        // ad object the record carries.
        if (getItemViewType(position) == -1) {
            final adViewHolder holder;
            if (null == convertView) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                rowView = inflater.inflate(R.layout.invitationad, null);
                holder = new adViewHolder();
                holder.container = (ViewGroup) rowView.findViewById(R.id.express_ad_container);
                rowView.setTag(holder);
            } else {
                holder = (adViewHolder) convertView.getTag();
                rowView = convertView;
            }
            NativeExpressADView ad = list.get(position).getAdview();

            if (ad == null) {
                // 修改ad容器大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
                // With no ad object yet, the container is given a fixed 320 by 240 dp box on a
                // white background so the row keeps its size. At density 2.0 that is 640 by 480
                // px.
                params.width = dip2px(mContext, 320F);
                params.height = dip2px(mContext, 240F);
                holder.container.setLayoutParams(params);
                holder.container.setBackgroundResource(R.color.white);
            } else {
                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }
                // A View can have only one parent, and addView throws if the ad is still attached
                // to the container of another row, so it is detached first.
                if (ad.getParent() != null) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                holder.container.addView(ad);
                // 调用render方法后sdk才会开始展示广告
                ad.render();
            }

        } else {
            // Ordinary invitation branch; each visibility is set explicitly on every bind because
            // the holder's views may come from a recycled row.
            final Data_invitation_list data = list.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                rowView = inflater.inflate(R.layout.item_listview_invitation, null);
                holder = new ViewHolder();
                holder.head = (CircleImageView) rowView.findViewById(R.id.head);// 头像
                holder.name = (TextView) rowView.findViewById(R.id.name);// 名字
                holder.time = (TextView) rowView.findViewById(R.id.time);// 时长
                holder.age = (TextView) rowView.findViewById(R.id.age);// 年龄
                holder.relese_time = (TextView) rowView.findViewById(R.id.relese_time);// 发布时间
                holder.distance = (TextView) rowView.findViewById(R.id.distance);// 距离
                holder.cost = (TextView) rowView.findViewById(R.id.cost);// 我付费
                holder.title = (TextView) rowView.findViewById(R.id.title);//标题
                holder.content = (TextView) rowView.findViewById(R.id.content);//内容
                holder.rl5 = (RelativeLayout) rowView.findViewById(R.id.rl5);//整个布局
                holder.Location = (TextView) rowView.findViewById(R.id.location);//地区
                holder.invitation_img = (ImageView) rowView.findViewById(R.id.invitation_img);//邀约图片
                holder.bg_sex = (RelativeLayout) rowView.findViewById(R.id.bg_sex);//背景色
                holder.hot = (ImageView) rowView.findViewById(R.id.hot);//热门
                holder.isTop = (ImageView) rowView.findViewById(R.id.isTop);//置顶
                holder.sex = (ImageView) rowView.findViewById(R.id.sex);//性别
                holder.iv_play = (ImageView) rowView.findViewById(R.id.iv_play);//认证实名
                holder.rl3 = (RelativeLayout) rowView.findViewById(R.id.rl3);//内容
                holder.rl4 = (RelativeLayout) rowView.findViewById(R.id.rl4);//时间
                holder.rl_lo = (RelativeLayout) rowView.findViewById(R.id.rl_lo);//地区
                holder.rl = (RelativeLayout) rowView.findViewById(R.id.rl);//金币身价整体
                holder.point = rowView.findViewById(R.id.point);//分隔点
                holder.join = (TextView) rowView.findViewById(R.id.join);//付费
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            //距离
            if (!StringUtils.isNotNull(data.getDistance())) {
                // This text can be replaced further down by the distance block, which sets
                // holder.distance again in every branch except a coordinate parse failure.
                holder.distance.setVisibility(View.GONE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText(data.getDistance());
                Log.i("TAG", "distance-invitation==" + data.getDistance());
            }

            //置顶
            if (data.getTop().equals("1")) {
                holder.isTop.setVisibility(View.VISIBLE);
            } else {
                holder.isTop.setVisibility(View.GONE);
            }

            //头像
            Glide.with(mContext).load(data.getHead()).into(holder.head);
            //年凌
            holder.age.setText(data.getAge());
            //昵称
            holder.name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(data.getName())), ""));
            //发布时间
            String longtime = Data_Utils2.dataOne(data.getRelease_time());
            // Both timestamps go through the same conversion and their difference is divided by
            // 3600, so the values are treated as seconds. For example, a difference of 7200 gives
            // 2.0 and shows "2小时前".
            String longtime2 = Data_Utils2.dataOne(Data_Utils2.getCurrentTime_Today());
            Long current = Long.parseLong(longtime);
            Long destination = Long.parseLong(longtime2);
            Long timediff = destination - current;
            double rel_time = timediff / 3600.0;   //小时
            if (rel_time >= 1 && rel_time < 24) {
                holder.relese_time.setText((int) rel_time + "小时前");
            } else if (rel_time <= 1) {
                // Reached for anything up to one hour, including negative differences. For
                // example, 0.5 h gives 30 minutes and shows "30分钟前", while 300 s gives 5 minutes
                // and falls under the 10-minute floor.
                double min_time = rel_time * 60;  //分
                if (min_time <= 10) {
                    holder.relese_time.setText("1分钟前");  //min_time<10分钟显示1分钟之前
                } else holder.relese_time.setText((int) min_time + "分钟前");
            }
            // Days are the hours divided by 24 and truncated. 240 h gives 10 days and is
            // relabelled "1周前", and 45 days becomes "1个月前". Exactly 7 or 30 days keeps the day
            // label, because both tests are strict.
            if (rel_time > 24) {
                int ss = (int) (rel_time / 24.0);  //天数
                holder.relese_time.setText(ss + "天前");
                if (ss > 7 && ss < 30) {
                    int zz = ss / 7;
                    holder.relese_time.setText(zz + "周前");

                }
                if (ss > 30) {
                    int yy = ss / 30;
                    holder.relese_time.setText(yy + "个月前");
                }
            }

            // The cost badge must be set before the gift check, because the separator dot's
            // visibility is read from it.
            if (data.getFee().equals("1")) {
                holder.cost.setVisibility(View.VISIBLE);
            } else {
                holder.cost.setVisibility(View.GONE);
            }
            // A non-numeric gift string throws NumberFormatException here, since this parse has no
            // catch.
            int gift = Integer.parseInt(data.getIgift());
            Log.i("TAG", "gift==" + gift);

            // The separator dot is shown only when both the join label and the cost badge are
            // visible.
            if (gift > 0) {
                holder.join.setVisibility(View.VISIBLE);
                if (holder.cost.getVisibility() == View.VISIBLE) {
                    holder.point.setVisibility(View.VISIBLE);
                } else if (holder.cost.getVisibility() == View.GONE) {
                    holder.point.setVisibility(View.GONE);
                }
            } else {
                holder.join.setVisibility(View.GONE);
                holder.point.setVisibility(View.GONE);
            }

            // Type "5" builds its title from the label through LableUtils. Other types show the
            // label after the EmojiUtil conversion, with replaceEmojiFromByte given an empty
            // replacement.
            if (data.getType().equals("5")) {
                holder.title.setText(LableUtils.lab1(data.getLabel()));
            } else {
                holder.title.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(data.getLabel())), ""));
            }


            // Only records whose getRo() is 0 and that carry both coordinate strings get a
            // computed distance. Others get a random figure from 0 to 10 formatted with two
            // decimals.
            if (data.getRo() == 0) {
                if (StringUtils.isNotNull(data.getLongitude()) && StringUtils.isNotNull(data.getLatitude())) {
                    Logg.i(TAG, "data.getLongitude() = " + data.getLongitude() + ",data.getLatitude() = " + data.getLatitude());
                    try {
                        double lo = Double.parseDouble(data.getLongitude());
                        double al = Double.parseDouble(data.getLatitude());

                        // The result is divided by 1000 and shown with a km suffix, then rounded
                        // half-up to two places. For example, 1234.5 gives 1.2345 and then 1.23,
                        // shown as "1.23km". Double's own toString is used, so 1.20 shows as
                        // "1.2km", and anything at or below 0.1 is shown as "0.1km".
                        double s = MapDistance.getInstance().getLongDistance(longitude, latitude, lo, al); // (double longitude1, double latitude1, double longitude2, double latitude2)
                        s = s / 1000;
                        Double distance = new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (distance <= 0.1) {
                            holder.distance.setText("0.1km");
                        } else {
                            holder.distance.setText(distance + "km");
                        }
                    } catch (NumberFormatException e) {
                        // On a parse failure the distance text stays as set by the distance-string
                        // block above.
                        e.printStackTrace();
                    }
                } else {
                    // DecimalFormat "0.00" always keeps two decimals, so 3.4 shows as "3.40km".
                    double distance = Math.random() * 10;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    holder.distance.setText(decimalFormat.format(distance) + "km");

                }
            } else {

                double distance = Math.random() * 10;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                holder.distance.setText(decimalFormat.format(distance) + "km");

            }


            //内容
            if (StringUtils.isNotNull(data.getContent())) {
                // The content goes through the same EmojiUtil conversion as the name and title.
                holder.rl3.setVisibility(View.VISIBLE);
                holder.content.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji((data.getContent()))), ""));
            } else {
                holder.rl3.setVisibility(View.GONE);
            }

            //时间
            if (StringUtils.isNotNull(data.getTime())) {
                holder.rl4.setVisibility(View.VISIBLE);
                holder.time.setText(data.getTime());
            } else {
                holder.rl4.setVisibility(View.GONE);
            }

            // For type "5" the location row is always shown. Its text is the part of the label
            // before " ·  " when that separator is present, otherwise the record's location.
            if (data.getType().equals("5")) {
                holder.rl_lo.setVisibility(View.VISIBLE);
                if (data.getLabel().contains(" ·  ")) {
                    String split[] = data.getLabel().split(" ·  ");  //当前坐标
                    holder.Location.setText(split[0]);
                } else {
                    holder.Location.setText(data.getLocation());
                }
            } else {
                //地址
                if (StringUtils.isNotNull(data.getLocation())) {
                    holder.rl_lo.setVisibility(View.VISIBLE);
                    holder.Location.setText(data.getLocation());
                } else {
                    holder.rl_lo.setVisibility(View.GONE);
                }
            }


            //邀约图片
            Glide.with(mContext).load(data.getImg()).into(holder.invitation_img);

            // Only "1" and "2" are handled; any other value leaves the background colour and sex
            // icon from the recycled row.
            if (data.getSex().equals("1")) {
                holder.bg_sex.setBackgroundColor(0xffA5C8FC);
                holder.sex.setImageResource(R.drawable.boy);
            } else if (data.getSex().equals("2")) {
                holder.bg_sex.setBackgroundColor(0xfffca6cf);
                holder.sex.setImageResource(R.drawable.girl);
            }

            if (data.getFee().equals("1")) {
                holder.cost.setVisibility(View.VISIBLE);
            } else {
                holder.cost.setVisibility(View.GONE);
            }

            if (data.getHot().equals("1")) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }

            if (data.getTop().equals("1")) {
                holder.isTop.setVisibility(View.VISIBLE);
            } else if (data.getTop().equals("0")) {
                holder.isTop.setVisibility(View.GONE);
            }

            if (data.getVerify().equals("1")) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so the captured position always matches
            // the row now showing rather than the one the view was first made for.
            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.Headclick(view, position);
                }
            });

        }

        return rowView;
    }

    /**
     * Converts dp to px with the device density and truncates toward zero when casting; for
     * example, 320 dp at density 1.5 gives 480 px.
     */
    private int dip2px(Context context, float dipValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics()));
    }


    /**
     * Holder for ad rows; only container is looked up when the row is inflated.
     */
    class adViewHolder {
        public ViewGroup container;
        public TextView title;
    }

    /**
     * Caches the invitation row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        CircleImageView head;//头像
        TextView name,//名字
                time,//时长
                relese_time,//发布时间
                age,//年凌
                cost,//我付费
                Location,//地区
                title,//标题
                content,//内容
                distance,//距离
                join;//支付金币

        RelativeLayout rl5, rl3, bg_sex, rl_lo, rl, rl4;//整体

        ImageView invitation_img, hot, isTop, sex, iv_play;// 邀约背景图,热门,置顶,性别,认证

        View point;
    }
}
