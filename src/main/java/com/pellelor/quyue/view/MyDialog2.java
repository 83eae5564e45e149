/*
 * Shows a swipeable pager of invitation cards, one page inflated from chat_page_item per Invite,
 * with a row of indicator dots in ll_chat_dialog that holds one ImageView per invite, in the same
 * order. onCreate binds the fixed views first, and then getIntentData builds the pages and dots
 * and wires up the pager. That order matters because the container and pager must exist before
 * getIntentData runs. Selecting a page stores its index in id and highlights the dot at that
 * index. The see text on each page reports id through InviteDiaCallback, while the send text is
 * handed to the click listener the caller supplies.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.util.MyTransformation;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class MyDialog2 extends Dialog implements View.OnClickListener {

    private ViewPager vp_chat_dialog;
    private ImageView iv_chat_dialogcancle;
    private TextView tv_cpi_send, tv_cpi_see, tv_cpi_doing, tv_cpi_add,tv_cpi_time;
    private LinearLayout ll_chat_dialog;
    private DynamicPage mAdapter;
    private Context mContext;
    private View.OnClickListener itemsOnClick;
    private View view;
    /**
     * Holds one inflated page view per invite, in list order, and the same list backs the pager
     * adapter, so page i corresponds to invites.get(i) and to dot i.
     */
    private List<View> mList = new ArrayList<>();
    private List<Invite>invites;
    private InviteDiaCallback mCallback;
    /**
     * Index of the page currently shown; it starts at 0 because the pager opens on the first page,
     * and only onPageSelected changes it.
     */
    private int id = 0;
    public interface InviteDiaCallback{
        void inviteCallback(int id);
    }
    /**
     * invites must be non-null, since getIntentData calls size() on it during onCreate; an empty
     * list yields a pager with no pages and no dots.
     */
    public MyDialog2(Context context, int themeResId, View.OnClickListener onClickListener, List<Invite> invites, InviteDiaCallback mCallback) {
        super(context, themeResId);
        this.mContext = context;
        this.itemsOnClick = onClickListener;
        this.invites = invites;
        this.mCallback = mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog);
        initView();
        getIntentData();
    }

    private void initView() {
        vp_chat_dialog = (ViewPager) findViewById(R.id.vp_chat_dialog);
        iv_chat_dialogcancle = (ImageView) findViewById(R.id.iv_chat_dialogcancle);
        iv_chat_dialogcancle.setOnClickListener(this);
        ll_chat_dialog = (LinearLayout) findViewById(R.id.ll_chat_dialog);
    }


    private void getIntentData() {
        for (int i = 0; i < invites.size(); i++) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_page_item, null);
            tv_cpi_send = (TextView) view.findViewById(R.id.tv_cpi_send);
            tv_cpi_send.setOnClickListener(itemsOnClick);
            tv_cpi_see = (TextView) view.findViewById(R.id.tv_cpi_see);
            tv_cpi_see.setOnClickListener(this);
            tv_cpi_doing = (TextView) view.findViewById(R.id.tv_cpi_doing);

            // A title equal to the literal text "null" picks a fixed label from the invite type;
            // any other title shows the label instead. getTitle() must not return null, or equals
            // throws.
            if (invites.get(i).getTitle().equals("null")){
                setTitleText(tv_cpi_doing,invites.get(i).getType());
            }else {
                tv_cpi_doing.setText(invites.get(i).getLabel());
            }


            tv_cpi_add = (TextView) view.findViewById(R.id.tv_cpi_add);
            tv_cpi_add.setText(invites.get(i).getAdd());
            tv_cpi_time = (TextView)view.findViewById(R.id.tv_cpi_time);
            tv_cpi_time.setText(invites.get(i).getTime());
            mList.add(view);
            ImageView img = new ImageView(mContext);
            // The dot is added before its layout params are read because a new view has none until
            // its LinearLayout parent creates them, which is also what makes the cast to
            // LinearLayout.LayoutParams valid.
            ll_chat_dialog.addView(img);
            img.setImageResource(R.drawable.chat_point);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            params.height = 10;
            // The first dot starts with the selected image to match page 0 and id 0, before any
            // page change is reported.
            if (i == 0) {
                img.setImageResource(R.drawable.chat_select_point);
                params.height = 10;
            }
            //  参数一：The new left margin for the view. 左边距
            // 参数二：The new top margin for the view.上边距
            // 参数三：The new right margin for the view.右边距
            //参数四：The new bottom margin for the view.下边距
            params.setMargins(5, 0, 0, 0);
        }
        mAdapter = new DynamicPage(mList);
        vp_chat_dialog.setPageTransformer(true, new MyTransformation());
        vp_chat_dialog.setAdapter(mAdapter);
        vp_chat_dialog.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            id = position;
            switch (position) {
                case 0:
                    // For example, with 3 invites, onPageSelected(1) resets all three dots, then
                    // sets dot 1 to the selected image and reinserts it at index 1.
                    clear();
                    if (ll_chat_dialog.getChildAt(0) != null) {
                        //ll_chat_dialog.getChildAt(0)获取子children 的view
                        ImageView img = (ImageView) ll_chat_dialog.getChildAt(0);
                        // 将选中的点换掉
                        img.setImageResource(R.drawable.chat_select_point);
                        // 先删除，在添加，覆盖
                        ll_chat_dialog.removeViewAt(0);

                        // Reinserting at the same index leaves the child count and order
                        // unchanged, so dot i still matches page i.
                        ll_chat_dialog.addView(img, 0);
                    }
                    break;
                case 1:
                    clear();
                    if (ll_chat_dialog.getChildAt(1) != null) {
                        ImageView img = (ImageView) ll_chat_dialog.getChildAt(1);
                        img.setImageResource(R.drawable.chat_select_point);
                        ll_chat_dialog.removeViewAt(1);
                        ll_chat_dialog.addView(img, 1);
                    }
                    break;
                case 2:
                    clear();
                    if (ll_chat_dialog.getChildAt(2) != null) {
                        ImageView img = (ImageView) ll_chat_dialog.getChildAt(2);
                        img.setImageResource(R.drawable.chat_select_point);
                        ll_chat_dialog.removeViewAt(2);
                        ll_chat_dialog.addView(img, 2);
                    }
                    break;
                case 3:
                    clear();
                    if (ll_chat_dialog.getChildAt(3) != null) {
                        ImageView img = (ImageView) ll_chat_dialog.getChildAt(3);
                        img.setImageResource(R.drawable.chat_select_point);
                        ll_chat_dialog.removeViewAt(3);
                        ll_chat_dialog.addView(img, 3);
                    }
                    break;
                case 4:
                    clear();
                    if (ll_chat_dialog.getChildAt(4) != null) {
                        ImageView img = (ImageView) ll_chat_dialog.getChildAt(4);
                        img.setImageResource(R.drawable.chat_select_point);
                        ll_chat_dialog.removeViewAt(4);
                        ll_chat_dialog.addView(img, 4);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Resets every dot to the unselected image. Each child is cast to ImageView, so ll_chat_dialog
     * must hold only dots; removing at i and reinserting at i keeps the count and the loop's
     * indexes stable.
     */
    private void clear() {
        for (int i = 0; i < ll_chat_dialog.getChildCount(); i++) {
            // ll_chat_dialog的index的值等于vp_chat_dialog的值
            ImageView img = (ImageView) ll_chat_dialog.getChildAt(i);
            img.setImageResource(R.drawable.chat_point);
            ll_chat_dialog.removeViewAt(i);
            ll_chat_dialog.addView(img, i);
            //第一个参数是要添加的小圆点，第二个参数是所在ll_chat_dialog的位置
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_chat_dialogcancle:
                dismiss();
                break;
            case R.id.tv_cpi_see:
                // Every page's see view shares this listener, so the page is identified by id, the
                // last selected index, rather than by the clicked view.
                mCallback.inviteCallback(id);
                break;
        }
    }

    /**
     * Maps type codes 0 to 6 to fixed labels; any other code leaves the text the layout was
     * inflated with.
     */
    private void setTitleText(TextView textView,int type){
        if (type == 1){
            textView.setText("约人去酒吧");
        }else if (type == 2){
            textView.setText("约人看电影");
        }else if (type == 3){
            textView.setText("约人唱歌");
        }else if (type == 4){
            textView.setText("约人运动");
        }else if (type == 5){
            textView.setText("约人旅行");
        }else if (type == 6){
            textView.setText("约人吃饭");
        }else if (type == 0){
            textView.setText("其他");
        }

    }
}
