/*
 * Shows a profile's name and value pairs in a list. Rows whose name matches one of five fixed
 * names show a blue link label in place of their value. Tapping that label re-reads "my_vip" from
 * the SharedPreferences given to setSpinfo, then either calls OnIsVipListener.isUnVip or opens a
 * Dialog_See_Info with the row's real name and value. Both setSpinfo and setOnIsVipListener must
 * therefore be called before such a tap.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.quyue.bean.InfoItem;
import com.pellelor.quyue.view.Dialog_See_Info;
import com.pellelor.yuemo.R;

import java.util.List;

public class InfoItemAdapter extends BaseAdapter {
    private static final String TAG = "InfoItemAdapter";
    private Context mContext;
    private List<InfoItem> mList;

    private SharedPreferences spinfo;// 本地储存
    /**
     * Set from the constructor, then overwritten from spinfo on each link tap.
     */
    private int my_vip;// 会员标志

    private String my_id;// ID
    private boolean isMyself;// 是否是自己
    private String user_icon;// 用户头像

    /**
     * These names are matched exactly with equals against bean.getName() to choose the link
     * treatment.
     */
    private final String DIF1 = "对爱情的看法";
    private final String DIF2 = "对性的看法";
    private final String DIF3 = "对另一半的要求";
    private final String DIF4 = "对约炮的看法";
    private final String DIF5 = "胸围";

    public interface OnIsVipListener{
        void isUnVip();//不是会员
    }
    private OnIsVipListener onIsVipListener;

    public InfoItemAdapter(Context context, List<InfoItem> list,boolean isMyself,int my_vip,String userId,String user_icon) {
        this.mContext = context;
        this.mList = list;
        this.isMyself = isMyself;
        this.my_vip = my_vip;
        this.my_id = userId;
        this.user_icon = user_icon;
    }

    public void setSpinfo(SharedPreferences spinfo) {
        this.spinfo = spinfo;
    }

    public void setOnIsVipListener(OnIsVipListener onIsVipListener) {
        this.onIsVipListener = onIsVipListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder item = null;
        // Row data is fetched before the recycle check, so both paths bind from the same bean.
        final InfoItem bean = mList.get(position);
        if (convertView == null) {
            item = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.info_tiem, null);
            item.name = (TextView) convertView.findViewById(R.id.tv_infoi_name);
            item.value = (TextView) convertView.findViewById(R.id.tv_infoi_value);
            // Saved from the freshly inflated view before any row recolors it, so plain rows can
            // later restore the layout's original colors.
            item.defaultColor = item.value.getTextColors();
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        item.name.setText(bean.getName());
        item.value.setText(bean.getValue());

        if (DIF1.equals(bean.getName())
                || DIF2.equals(bean.getName())
                || DIF3.equals(bean.getName())
                || DIF4.equals(bean.getName())
                || DIF5.equals(bean.getName())){
            item.value.setText("查看");
            item.value.setTextColor(mContext.getResources().getColor(R.color.blue3));
            // Copied into finals so the click handler shows this row's name and value.
            final String name = bean.getName();
            final String value = bean.getValue();
            item.value.setOnClickListener(new View.OnClickListener() {// 查看更多
                @Override
                public void onClick(View v) {
                    my_vip = spinfo.getInt("my_vip", 1);
                    // Only level 1 viewing someone else's profile goes to the listener. The other
                    // three combinations all open the same dialog with identical arguments.
                    if (my_vip == 1 && !isMyself) {
                        onIsVipListener.isUnVip();
                    } else if (my_vip != 1 && isMyself) {
                        new Dialog_See_Info(mContext, 0, 2, name, value, user_icon, my_id).show();
                    } else if (my_vip != 1 && !isMyself) {
                        new Dialog_See_Info(mContext, 0, 2, name, value, user_icon, my_id).show();
                    } else if (my_vip == 1 && isMyself) {
                        new Dialog_See_Info(mContext, 0, 2, name, value, user_icon, my_id).show();
                    }
                }
            });
        } else {
            // A recycled view may still carry the link color and click handler of an earlier
            // special row, so plain rows reset both.
            item.value.setTextColor(item.defaultColor);
            item.value.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView value;
        ColorStateList defaultColor;
    }
}
