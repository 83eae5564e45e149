/*
 * Shows purchasable goods in a RecyclerView with a single-choice highlight. The selected index
 * lives in selectPos. Each bind writes the matching selected flag into the Good itself and mirrors
 * it onto the row's button, so setSelectPos rebinds every row. Taps are only forwarded through
 * OnListItemClickListener, and the highlight moves only when setSelectPos is called.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Good;
import com.pellelor.yuemo.R;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Good> mList;
    private OnListItemClickListener mOnListItemClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * A value of 1 hides the discount column; any other value shows it.
     */
    private int my_vip=1;
    /**
     * Index of the highlighted row; it starts at the first item.
     */
    private int selectPos=0;

    public PayAdapter(Context mContext,List<Good> mList) {
        this.mContext=mContext;
        this.mList=mList;
        this.mLayoutInflater=LayoutInflater.from(mContext);
    }

    public PayAdapter(Context mContext,List<Good> mList,int my_vip) {
        this.mContext=mContext;
        this.mList=mList;
        this.my_vip=my_vip;
        this.mLayoutInflater=LayoutInflater.from(mContext);
    }

    public void setList(List<Good> mList){
        this.mList=mList;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh, so rows already bound keep their discount display until they are rebound.
     */
    public void setMy_vip(int my_vip){
        this.my_vip=my_vip;
    }

    public int getSelectPos(){
        return selectPos;
    }
    public void setSelectPos(int selectPos){
        this.selectPos=selectPos;
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.mOnListItemClickListener = onListItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_pay,parent,false);
        Holder holder = new Holder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnListItemClickListener != null){
                    // Reads the position at tap time instead of capturing it at creation, so the
                    // right index is reported after items move. RecyclerView gives NO_POSITION
                    // (-1) if the row has no current position.
                    mOnListItemClickListener.onClick(itemView, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof Holder){
            Holder mHolder = (Holder)holder;
            mHolder.tvPrice.setText(mList.get(position).getMoney()+"");
            // Removes every occurrence of 乐币 from the content text before it is displayed.
            mHolder.tvValue.setText(mList.get(position).getContent().replace("乐币",""));
            if(my_vip==1){
                // INVISIBLE rather than GONE keeps the column's width, so rows line up in either
                // case.
                mHolder.tvZheKou.setVisibility(View.INVISIBLE);
            }else{
                mHolder.tvZheKou.setVisibility(View.VISIBLE);
                mHolder.tvZheKou.setText("("+mList.get(position).getDiscount()+")");
            }


            // Resets the stored flag on every bind, so an item bound at any index other than
            // selectPos loses a stale selection.
            if(selectPos==position){
                mList.get(selectPos).setSelected(true);
            }else{
                mList.get(position).setSelected(false);
            }
            mHolder.ivBtn.setSelected(mList.get(position).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mList == null ? 0 : mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder{

        private TextView tvPrice;
        private TextView tvValue;
        private TextView tvZheKou;
        private ImageView ivBtn;

        public Holder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv1);
            tvValue = (TextView) itemView.findViewById(R.id.total_money1);
            tvZheKou = (TextView) itemView.findViewById(R.id.zhekou);
            ivBtn = (ImageView) itemView.findViewById(R.id.button_yb);
        }
    }
}
