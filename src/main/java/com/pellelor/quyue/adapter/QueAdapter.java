/*
 * Binds Que items into an accordion list where each row shows a number and a question, and the
 * answer section ll is open on one row at a time. mExpanded remembers that row across rebinds and
 * starts at 0, so the first answer is open initially. Every bound holder is recorded in Views so
 * that a tap can collapse all visible rows through Clear before opening the tapped one, without
 * asking the list to rebind.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Que;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class QueAdapter extends BaseAdapter {
    private Context mContext;
    private List<Que> mList;

    public QueAdapter(Context context, List<Que> list) {
        this.mContext = context;
        this.mList = list;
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

    /**
     * Gains an entry on every bind, so a recycled holder appears several times; Clear walks each
     * of them.
     */
    private List<ViewHolder> Views = new ArrayList<>();

    /** Position of the row whose answer is open. */
    private int mExpanded = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Que que = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.que_item, null);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.tv_qi_number);
            holder.que = (TextView) convertView.findViewById(R.id.tv_qi_que);
            holder.ans = (TextView) convertView.findViewById(R.id.tv_qi_ans);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_qi);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_qi);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_qi_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Views.add(holder);
        holder.number.setText(que.getNumber());
        holder.que.setText(que.getQue());
        holder.ans.setText(que.getAns());
        // The open row is shown expanded on bind; every other row is collapsed.
        if (position == mExpanded) {
            holder.ll.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.drawable.arrow_bottom);
        } else {
            holder.ll.setVisibility(View.GONE);
            holder.arrow.setImageResource(R.drawable.arrow_right);
        }
        final ViewHolder viewHolder = holder;
        // Opens the tapped row directly on its holder, while mExpanded makes later binds, such as
        // after scrolling, redraw the same choice. Tapping the row that is already open collapses
        // it through Clear and opens it again, so it stays open.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clear();
                mExpanded = position;
                viewHolder.ll.setVisibility(View.VISIBLE);
                viewHolder.arrow.setImageResource(R.drawable.arrow_bottom);
            }
        });
        return convertView;
    }

    /**
     * Collapses each recorded holder and points its arrow right, whichever position that holder is
     * bound to now.
     */
    private void Clear() {
        for (int i = 0; i < Views.size(); i++) {
            Views.get(i).ll.setVisibility(View.GONE);
            Views.get(i).arrow.setImageResource(R.drawable.arrow_right);
        }
    }

    class ViewHolder {
        TextView number;
        TextView que;
        TextView ans;
        RelativeLayout rl;
        LinearLayout ll;
        ImageView arrow;
    }
}
