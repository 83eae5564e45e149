/*
 * Binds a list of Data_Dynamic feed entries to a RecyclerView and picks a row layout from each
 * entry's type. Type 3 gets a row with a picture over a video surface, type 5 an ad container,
 * type 6 a row with a preset background picture, and every other type the default picture row.
 * onCreateViewHolder inflates the layout for a type, and onBindViewHolder fills it, reading and
 * writing the like state through DBService under my_id. Signatures are rendered as HTML whose
 * images come from mImageGetter. Taps on a row's head, picture and invite areas go back through
 * CallBackListener with the row's position or its data.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.pellelor.yuemo.player2.TextureVideoView;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backing entries, held by reference rather than copied, so ad placeholders inserted here also
     * change the list the caller passed in.
     */
    private List<Data_Dynamic> list;
    private CallBackListener mCallBack;
    private List<Integer> mHeights=new ArrayList<>();
    /**
     * Like-state store, read on every bind of a non-ad row and written on every like tap.
     */
    private DBService db;
    /**
     * my_id keys every like lookup and save to the current user; justNowText is the time value for
     * which the time label and its separator are hidden.
     */
    private String my_id,justNowText = "刚刚";
    /**
     * Built once in the constructor and shared by every signature render in all row types.
     */
    private Html.ImageGetter mImageGetter;
    /**
     * Shared across binds; each signature render overwrites it just before handing it to a
     * TextView.
     */
    private Spanned mSpanned;

    public DynamicAdapter(Context context, List<Data_Dynamic> list, CallBackListener callBack,String myid) {
        this.mContext = context;
        this.list = list;
        this.mCallBack = callBack;
        db=DBService.getInstance(mContext);
        this.my_id=myid;
        mImageGetter=new Html.ImageGetter() {
            // Looks up an R.drawable field whose name equals the image source, falling back to
            // f000 when the source is null or no such field can be read, so an unknown name shows
            // that drawable instead of failing. The field is static, so the argument passed to
            // getInt is ignored. Every result is bounded to a 14 dp square, e.g. 28 px on a
            // density-2.0 screen, so it sits inline with the signature text.
            @Override
            public Drawable getDrawable(String s) {
                int id;
                if (s!=null) {
                    try {
                        Field field = R.drawable.class.getDeclaredField(s);
                        id = field.getInt(s);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        id=R.drawable.f000;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        id=R.drawable.f000;
                    }
                }else {
                    id=R.drawable.f000;
                }
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, dip2px(context, 14), dip2px(context, 14));
                return d;
            }
        };
    }

    /**
     * 返回条目的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Guards the empty list; otherwise the row type is the type stored on the entry, which
        // then selects the layout in onCreateViewHolder.
        if (list.size() <=0) {
            return -1;
        }
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Same as list.size(), since a size is never negative.
        return list.size() > 0?list.size():0;
    }

    /**
     * Inserts a placeholder entry of type 5 carrying the ad view at position, shifting later
     * entries down by one: with 10 entries and position 3, the ad becomes index 3 and the old
     * index 3 becomes 4. A null view or a position outside 0..size-1 is ignored, so an ad cannot
     * be appended after the last entry this way. No notify call is made here, so the RecyclerView
     * sees the insert only after the adapter is notified.
     */
    public void addADViewToPosition(int position, NativeExpressADView adValue) {
        if (position >= 0 && position < list.size() && adValue != null) {
            Data_Dynamic data = new Data_Dynamic();
            data.setAdView(adValue);
            data.setType(5);
            list.add(position, data);
        }
    }
    /**
     * Removes whatever entry sits at position, so the ad's current index must be passed; an index
     * outside the list makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeADView(int position, NativeExpressADView adView) {
        list.remove(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("TAG","onCreateViewHolder执行了....");
        // Types 3, 5 and 6 get their own layouts; any other type, including 4, falls through to
        // home_item and the default ViewHolder, which onBindViewHolder then tells apart by
        // instanceof.
        RecyclerView.ViewHolder holder;
        if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_item2, parent, false);
            holder=new ViewHolder3(view);
        } else if (viewType == 5) {
            View   view =  LayoutInflater.from(mContext).inflate(R.layout.item_express_ad, parent, false);
            holder=new ADViewHolder(view);
        } else if (viewType == 6) {
            View   view =  LayoutInflater.from(mContext).inflate(R.layout.home_item3, parent, false);
            holder=new ViewHolder6(view);
        } else{
            View   view =  LayoutInflater.from(mContext).inflate(R.layout.home_item, parent, false);
            holder=new ViewHolder(view);
        }
        return holder;
    }
    /**
     * Scales dp by the display density and truncates toward zero; 14 dp at density 1.5 gives 21
     * px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
    /**
     * 根据条目的类型，把相应的数据添加到每个条目中去。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i("TAG","onBindViewHolder执行了");
        // Branches on the holder class made in onCreateViewHolder rather than on the type. Every
        // listener set below captures this bind's position and data, so each bind replaces the
        // listeners a recycled holder had.
        if (holder instanceof ViewHolder) {
            final ViewHolder tViewHolder=(ViewHolder)holder;
            final Data_Dynamic data = list.get(position);
            // The entry carries the picture height, so the layout height is set before Glide loads
            // into the view.
            tViewHolder.userAvatar.getLayoutParams().height=data.getHeight();
            // Type 4 shows the rl_pager area, hides the picture-count badge and skips the
            // like-icon refresh done for other types.
            if (data.getType()==4) {
                tViewHolder.rl_pager.setVisibility(View.VISIBLE);
                tViewHolder.pic.setVisibility(View.GONE);
                Glide.with(mContext).load("").dontTransform().into(tViewHolder.userAvatar);
            }else {
                tViewHolder.rl_pager.setVisibility(View.GONE);
                // The count badge appears only for more than one picture, e.g. three pictures show
                // "3". The first picture is loaded either way, so such entries need at least one
                // picture.
                if (data.getPic().size()>1){
                    tViewHolder.pic.setVisibility(View.VISIBLE);
                    tViewHolder.picnum.setText(data.getPic().size()+"");
                }else {
                    tViewHolder.pic.setVisibility(View.GONE);
                }
                Glide.with(mContext).load(data.getPic().get(0).toString()).dontTransform().into(tViewHolder.userAvatar);
                // getZan returning 1 means liked and shows the active icon with blue text; any
                // other value shows the idle icon with grey text.
                if (db.getZan(data.getDid(),my_id)==1){
                    tViewHolder.zan.setImageResource(R.drawable.adyzan);
                    tViewHolder.tvzan.setTextColor(0xFF3462FF);
                }else{
                    tViewHolder.zan.setImageResource(R.drawable.dyzan);
                    tViewHolder.tvzan.setTextColor(0xFF7F7F83);
                }
            }
            // Signatures that are null, empty or the literal text "null" hide the label; others go
            // through EmojiUtil and are parsed as HTML, with image tags resolved by mImageGetter.
            if (data.getSignature()!=null&&!data.getSignature().equals("")&&!data.getSignature().equals("null")){  //如果签名不为空时执行下面的方法
                tViewHolder.signature.setVisibility(View.VISIBLE);
                mSpanned= Html.fromHtml(EmojiUtil.toEmojiFromByte(data.getSignature()), mImageGetter, null);
                tViewHolder.signature.setText(mSpanned);
            }else {
                tViewHolder.signature.setVisibility(View.GONE);
            }
            // Saves through savaZan and then reads getZan again, so the icon shows what the store
            // holds after the save rather than flipping a local flag.
            tViewHolder.rl_hi_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext,"home_like");
                    db.savaZan(data.getDid(),0,my_id);
                    if (db.getZan(data.getDid(),my_id)==1){
                        tViewHolder.zan.setImageResource(R.drawable.adyzan);
                        tViewHolder.tvzan.setTextColor(0xFF3462FF);
                    }else{
                        tViewHolder.zan.setImageResource(R.drawable.dyzan);
                        tViewHolder.tvzan.setTextColor(0xFF7F7F83);
                    }
                }
            });
            tViewHolder.rl_hi_yue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext,"home_yue");
                    // Passes the bound position and the poster's uid, after logging the home_yue
                    // event.
                    mCallBack.showInvite(position,data.getUid());
                }
            });
            Glide.with(mContext).load(data.getHead()).into(tViewHolder.head);
            // A distance of exactly "0" shows an empty label instead of the zero.
            if (TextUtils.equals(data.getDistance(), "0")) {
                tViewHolder.distance.setText("");
            } else {
                tViewHolder.distance.setText(data.getDistance());
            }
            // In this row a null time leaves the time label unchanged, and the verified badge is
            // also only updated inside this check.
            if (data.getTime()!=null){
                // A time equal to justNowText hides both the time and its separator; any other
                // time is shown as given.
                if (justNowText.equals(data.getTime())){
                    tViewHolder.dian.setVisibility(View.GONE);
                    tViewHolder.time.setVisibility(View.GONE);
                }else {
                    tViewHolder.time.setVisibility(View.VISIBLE);
                    tViewHolder.dian.setVisibility(View.VISIBLE);
                    tViewHolder.time.setText(data.getTime());
                }
                // verify equal to 1 shows the state badge; any other value hides it.
                if (data.getVerify()==1) {
                    tViewHolder.state.setVisibility(View.VISIBLE);
                }else {
                    tViewHolder.state.setVisibility(View.GONE);
                }
            }
            tViewHolder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.OnCallBack(v,position);
                }
            });
            // Type 4 gets a listener that does nothing, which replaces any listener left from an
            // earlier bind of this holder; other types forward all the entry's fields to Play.
            if (data.getType()==4) {
                tViewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                tViewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tViewHolder.userAvatar.setVisibility(View.VISIBLE);
                        mCallBack.Play(data.getPic(),data.getType(),data.getSignature(),data.getHead(),data.getName(),data.getDistance(),data.getDid(),data.getZan(),data.getSee(),data.getUid());
                    }
                });
            }
        } else if(holder instanceof ViewHolder3) {
            final ViewHolder3 tViewHolder=(ViewHolder3)holder;
            final Data_Dynamic data = list.get(position);
            /*
             * 得到图片的地址，并跟着图片的高度走
             * */
            tViewHolder.userAvatar.getLayoutParams().height=data.getHeight();
            // Both the picture and the video surface take the entry height so they overlap
            // exactly, and the surface is tagged with the bound position so it can be read back
            // from the view.
            tViewHolder.surfaceView.getLayoutParams().height=data.getHeight();
            tViewHolder.surfaceView.setTag(position);
            // Assumes at least one picture; the first one is the still image shown over the
            // surface.
            Glide.with(mContext).load(data.getPic().get(0).toString()).dontTransform().into(tViewHolder.userAvatar);
            if (data.getSignature()!=null&&!data.getSignature().equals("")&&!data.getSignature().equals("null")){  //如果签名不为空时执行下面的方法
                tViewHolder.signature.setVisibility(View.VISIBLE);
                mSpanned= Html.fromHtml(EmojiUtil.toEmojiFromByte(data.getSignature()), mImageGetter, null);
                tViewHolder.signature.setText(mSpanned);
            }else {
                tViewHolder.signature.setVisibility(View.GONE);
            }
            if (db.getZan(data.getDid(),my_id)==1){
                tViewHolder.zan.setImageResource(R.drawable.adyzan);
                tViewHolder.tvzan.setTextColor(0xFF3462FF);
            }else{
                tViewHolder.zan.setImageResource(R.drawable.dyzan);
                tViewHolder.tvzan.setTextColor(0xFF7F7F83);

            }
            // Same save-then-reread like handling as the default row, without the analytics event.
            tViewHolder.rl_hi2_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.savaZan(data.getDid(),0,my_id);
                    if (db.getZan(data.getDid(),my_id)==1){
                        tViewHolder.zan.setImageResource(R.drawable.adyzan);
                        tViewHolder.tvzan.setTextColor(0xFF3462FF);
                    }else{
                        tViewHolder.zan.setImageResource(R.drawable.dyzan);
                        tViewHolder.tvzan.setTextColor(0xFF7F7F83);

                    }
                }
            });
            tViewHolder.rl_hi2_yue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.showInvite(position,data.getUid());
                }
            });
            Glide.with(mContext).load(data.getHead()).into(tViewHolder.head);
            if (TextUtils.equals(data.getDistance(), "0")) {
                tViewHolder.distance.setText("");
            } else {
                tViewHolder.distance.setText(data.getDistance());
            }
            // Time is not null-checked in this row: a null time fails the equals check, so the
            // label and separator stay visible.
            if (justNowText.equals(data.getTime())){
                tViewHolder.dian.setVisibility(View.GONE);
                tViewHolder.time.setVisibility(View.GONE);
            }else {
                tViewHolder.time.setVisibility(View.VISIBLE);
                tViewHolder.dian.setVisibility(View.VISIBLE);
                tViewHolder.time.setText(data.getTime());
            }
            if (data.getVerify()==1) {
                tViewHolder.state.setVisibility(View.VISIBLE);
            }else {
                tViewHolder.state.setVisibility(View.GONE);
            }
            tViewHolder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.OnCallBack(v,position);
                }
            });
            // The picture and the video surface both send the same Play call, so a tap on either
            // opens the entry.
            tViewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tViewHolder.userAvatar.setVisibility(View.VISIBLE);
                    mCallBack.Play(data.getPic(),data.getType(),data.getSignature(),data.getHead(),data.getName(),data.getDistance(),data.getDid(),data.getZan(),data.getSee(),data.getUid());
                }
            });
            tViewHolder.surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tViewHolder.userAvatar.setVisibility(View.VISIBLE);
                    mCallBack.Play(data.getPic(),data.getType(),data.getSignature(),data.getHead(),data.getName(),data.getDistance(),data.getDid(),data.getZan(),data.getSee(),data.getUid());
                }
            });

        } else if(holder instanceof ADViewHolder) {
            NativeExpressADView adView=list.get(position).getAdView();
            final ADViewHolder adHolder = ((ADViewHolder) holder);
            // An entry without an ad view only holds space: the container is stretched to full
            // width and the entry's height on a white background, and binding stops. The cast
            // assumes the container's parent is a RelativeLayout.
            if (adView==null){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)adHolder.container.getLayoutParams();
                layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height=list.get(position).getHeight();
                adHolder.container.setLayoutParams(layoutParams);
                adHolder.container.setBackgroundResource(R.color.white);
                return;
            }
            // When this ad view is already the container's first child, binding stops so the same
            // row is not rendered a second time.
            if (adHolder.container.getChildCount() > 0
                    && adHolder.container.getChildAt(0) == adView) {
                return;
            }
            if (adHolder.container.getChildCount() > 0) {
                adHolder.container.removeAllViews();
            }
            // A View can have only one parent and addView throws if it still has one, so the ad is
            // detached from wherever it was last shown, e.g. another recycled holder.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adHolder.container.addView(adView);
            // Rendered only after the view is attached to the container.
            adView.render();
        } else if (holder instanceof ViewHolder6) {
            final ViewHolder6 tViewHolder=(ViewHolder6)holder;
            final Data_Dynamic data = list.get(position);
            tViewHolder.userAvatar.getLayoutParams().height=data.getHeight();
            // Here the first picture value is a code rather than an address: "0", "1" and "2" pick
            // dywordbg, dywordbg2 and dywordbg3, and any other value, e.g. "7", picks dywordbg4.
            if (data.getPic().get(0).toString().equals("0")){
                tViewHolder.userAvatar.setImageResource(R.drawable.dywordbg);
            }else if (data.getPic().get(0).toString().equals("1")){
                tViewHolder.userAvatar.setImageResource(R.drawable.dywordbg2);
            }else if (data.getPic().get(0).toString().equals("2")){
                tViewHolder.userAvatar.setImageResource(R.drawable.dywordbg3);
            }else {
                tViewHolder.userAvatar.setImageResource(R.drawable.dywordbg4);
            }
            if (db.getZan(data.getDid(),my_id)==1){
                tViewHolder.zan.setImageResource(R.drawable.adyzan);
                tViewHolder.tvzan.setTextColor(0xFF3462FF);
            }else{
                tViewHolder.zan.setImageResource(R.drawable.dyzan);
                tViewHolder.tvzan.setTextColor(0xFF7F7F83);
            }
            if (data.getSignature()!=null&&!data.getSignature().equals("")&&!data.getSignature().equals("null")){  //如果签名不为空时执行下面的方法
                tViewHolder.signature.setVisibility(View.VISIBLE);
                mSpanned= Html.fromHtml(EmojiUtil.toEmojiFromByte(data.getSignature()), mImageGetter, null);
                tViewHolder.signature.setText(mSpanned);
            }else {
                tViewHolder.signature.setVisibility(View.GONE);
            }
            // Same save-then-reread like handling as the default row, without the analytics event.
            tViewHolder.rl_hi_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.savaZan(data.getDid(),0,my_id);
                    if (db.getZan(data.getDid(),my_id)==1){
                        tViewHolder.zan.setImageResource(R.drawable.adyzan);
                        tViewHolder.tvzan.setTextColor(0xFF3462FF);
                    }else{
                        tViewHolder.zan.setImageResource(R.drawable.dyzan);
                        tViewHolder.tvzan.setTextColor(0xFF7F7F83);

                    }
                }
            });
            tViewHolder.rl_hi_yue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.showInvite(position,data.getUid());
                }
            });
            Glide.with(mContext).load(data.getHead()).into(tViewHolder.head);
            if (TextUtils.equals(data.getDistance(), "0")) {
                tViewHolder.distance.setText("");
            } else {
                tViewHolder.distance.setText(data.getDistance());
            }
            // As in the video row, a null time is not filtered out and leaves the label visible.
            if (justNowText.equals(data.getTime())){
                tViewHolder.dian.setVisibility(View.GONE);
                tViewHolder.time.setVisibility(View.GONE);
            }else {
                tViewHolder.time.setVisibility(View.VISIBLE);
                tViewHolder.dian.setVisibility(View.VISIBLE);
                tViewHolder.time.setText(data.getTime());
            }
            if (data.getVerify()==1) {
                tViewHolder.state.setVisibility(View.VISIBLE);
            }else {
                tViewHolder.state.setVisibility(View.GONE);
            }
            tViewHolder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.OnCallBack(v,position);
                }
            });
            tViewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tViewHolder.userAvatar.setVisibility(View.VISIBLE);
                    mCallBack.Play(data.getPic(),data.getType(),data.getSignature(),data.getHead(),data.getName(),data.getDistance(),data.getDid(),data.getZan(),data.getSee(),data.getUid());
                }
            });
        }
    }

    /**
     * 下面是每种条目的ViewHolder，在构造中获取条目里的各个View
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of home_item, used for every type without its own layout; userAvatar holds the
         * entry picture, rl_pager is the area shown only for type 4, and pic with picnum form the
         * picture-count badge.
         */
        public ImageView userAvatar;
        public CircleImageView head;
        public TextView signature,distance;
        private TextView time,picnum,tvzan,dian;
        private RelativeLayout rl,rl_pager,rl_hi_zan,rl_hi_yue;
        private ImageView zan,state;
        private LinearLayout pic;

        public ViewHolder(View view){
            super(view);
            userAvatar = (ImageView) view.findViewById(R.id.pic);
            head = (CircleImageView) view.findViewById(R.id.head);
            signature = (TextView) view.findViewById(R.id.signature);
            distance = (TextView) view.findViewById(R.id.distance);
            rl=(RelativeLayout)view.findViewById(R.id.rl);
            zan = (ImageView) view.findViewById(R.id.iv_hi_zan);
            time = (TextView) view.findViewById(R.id.tv_hi_time);
            state=(ImageView)view.findViewById(R.id.iv_hi_state);
            rl_pager = (RelativeLayout) view.findViewById(R.id.rl_pager);
            pic = (LinearLayout) view.findViewById(R.id.ll_hi_pic);
            picnum=(TextView)view.findViewById(R.id.tv_hi_picnum);
            rl_hi_zan = (RelativeLayout) view.findViewById(R.id.rl_hi_zan);
            rl_hi_yue = (RelativeLayout) view.findViewById(R.id.rl_hi_yue);
            tvzan=(TextView)view.findViewById(R.id.tv_hi_zan);
            dian=(TextView)view.findViewById(R.id.tv_hi_dian);
        }
    }
    /**
     * Views of home_item2 for type 3, with userAvatar as the still picture laid over the
     * TextureVideoView surface.
     */
    private class ViewHolder3 extends RecyclerView.ViewHolder{
        private CircleImageView head;
        private TextView signature,distance,time,tvzan,dian;
        private RelativeLayout rl,rl_hi2_zan,rl_hi2_yue;
        private ImageView zan,state,video,userAvatar;
        private TextureVideoView surfaceView;

        public ViewHolder3(View view){
            super(view);
            userAvatar = (ImageView) view.findViewById(R.id.hi2_pic);
            head = (CircleImageView) view.findViewById(R.id.hi2_head);
            signature = (TextView) view.findViewById(R.id.hi2_signature);
            distance = (TextView) view.findViewById(R.id.hi2_distance);
            rl=(RelativeLayout)view.findViewById(R.id.hi2_rl);
            zan = (ImageView) view.findViewById(R.id.iv_hi2_zan);
            time = (TextView) view.findViewById(R.id.tv_hi2_time);
            state=(ImageView)view.findViewById(R.id.iv_hi2_state);
            video = (ImageView) view.findViewById(R.id.iv_hi2_videobt);
            surfaceView = (TextureVideoView) view.findViewById(R.id.hi2_sur);
            rl_hi2_zan = (RelativeLayout) view.findViewById(R.id.rl_hi2_zan);
            rl_hi2_yue = (RelativeLayout) view.findViewById(R.id.rl_hi2_yue);
            tvzan=(TextView)view.findViewById(R.id.tv_hi2_zan);
            dian=(TextView)view.findViewById(R.id.tv_hi2_dian);
        }
    }
    /**
     * Views of item_express_ad for type 5; container receives the ad view at bind time.
     */
    public class ADViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ViewGroup container;
        public ADViewHolder(View view) {
            super(view);
            title=(TextView) view.findViewById(R.id.title);
            container=(ViewGroup) view.findViewById(R.id.express_ad_container);
        }
    }
    /**
     * Views of home_item3 for type 6, like ViewHolder but without the pager area and picture-count
     * badge.
     */
    public class ViewHolder6 extends RecyclerView.ViewHolder {
        public ImageView userAvatar;
        public CircleImageView head;
        public TextView signature,distance;
        private TextView time,tvzan,dian;
        private RelativeLayout rl,rl_hi_zan,rl_hi_yue;
        private ImageView zan,state;

        public ViewHolder6(View view){
            super(view);
            userAvatar = (ImageView) view.findViewById(R.id.hi3_pic);
            head = (CircleImageView) view.findViewById(R.id.hi3_head);
            signature = (TextView) view.findViewById(R.id.hi3_signature);
            distance = (TextView) view.findViewById(R.id.hi3_distance);
            rl=(RelativeLayout)view.findViewById(R.id.hi3_rl);
            zan = (ImageView) view.findViewById(R.id.iv_hi3_zan);
            time = (TextView) view.findViewById(R.id.tv_hi3_time);
            state=(ImageView)view.findViewById(R.id.iv_hi3_state);
            rl_hi_zan = (RelativeLayout) view.findViewById(R.id.rl_hi3_zan);
            rl_hi_yue = (RelativeLayout) view.findViewById(R.id.rl_hi3_yue);
            tvzan=(TextView)view.findViewById(R.id.tv_hi3_zan);
            dian=(TextView)view.findViewById(R.id.tv_hi3_dian);
        }
    }

    public interface CallBackListener{
        /**
         * Called on a head tap with the tapped view and the bound position.
         */
        void OnCallBack(View view,int position);

        /**
         * Called on a picture or video tap with the entry's fields, in this order.
         */
        void Play(List<String> pic, int type, String signature, String head, String name, String distance, String did, int zan, int see, String uid);

        /**
         * Called on an invite tap with the bound position and the poster's uid.
         */
        void showInvite(int position, String uid);
    }
}
