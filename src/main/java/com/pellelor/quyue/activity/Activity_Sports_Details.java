/*
 * Shows a detail screen with a fixed avatar and a grid of three fixed image addresses, sized to
 * its content. Tapping a grid cell opens AlbumShowActivity at that position with the whole list.
 * The back button closes the screen, the interest row shows a toast, the gift row opens
 * ActivityGift_Explanation, and the background image calls initVoice.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellelor.quyue.adapter.Travel_Details_Gridview;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Activity_Sports_Details extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView back, iv_bg, animation;
    private CircleImageView head;
    private GridView img_grid;
    private List<String> imgList;
    private Travel_Details_Gridview imgAdapter;
    private RelativeLayout rl0, rl5, rl7, rl_interest, rl_take_gift;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sports_details;
    }

    @Override
    protected void initView() {
        mContext = this;
        back = (ImageView) findViewById(R.id.back);
        img_grid = (GridView) findViewById(R.id.img_grid);
        head = (CircleImageView) findViewById(R.id.head);
        rl0 = (RelativeLayout) findViewById(R.id.rl0);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        animation = (ImageView) findViewById(R.id.animation);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
        rl_take_gift = (RelativeLayout) findViewById(R.id.rl_take_gift);

        // Glide loads the avatar asynchronously into the circular view.
        Glide.with(mContext).load("http://cdn.example/app/img/woman/17.jpg").into(head);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        rl_interest.setOnClickListener(this);
        rl_take_gift.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created as an ArrayList, which the cast in the grid click listener depends on.
        imgList = new ArrayList<>();
        imgList.add("http://cdn.example/app/img/woman/17.jpg");
        imgList.add("http://cdn.example/app/img/woman/17.jpg");
        imgList.add("http://cdn.example/app/img/woman/17.jpg");
        imgAdapter = new Travel_Details_Gridview(mContext, imgList);
        img_grid.setAdapter(imgAdapter);

        img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the tapped index and the full address list so the album can open at that
                // image.
                Intent intent = new Intent(mContext, AlbumShowActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
                startActivity(intent);
            }

        });

        // Sizes the grid height after the adapter is set, since the height is measured from its
        // children.
        Utility.setGridViewHeightBasedOnChildren(img_grid);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid.getLayoutParams();
        // Quarter of the screen width in pixels, multiplied by three, and only when there are
        // three or fewer images.
        int width = getWindowManager().getDefaultDisplay().getWidth() / 4;
        if (imgList.size() <= 3) {
            params.width = width * 3;
        }
    }

    private int dip2px(Context context, float dpValue) {
        // Converts dp to pixels by the display density, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the four views registered in initEvents reach here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_bg:
                initVoice();
                break;
            case R.id.rl_interest:
                showToast("跳转到聊天界面");
                break;
            case R.id.rl_take_gift:
                startActivity(new Intent(this, ActivityGift_Explanation.class));
                break;
        }
    }

    private void initVoice() {

    }

}
