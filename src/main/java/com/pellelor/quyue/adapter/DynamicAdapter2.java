/*
 * Fills a list with posts held as Dynamic objects, using one of five row layouts per post.
 * getItemViewType maps each post's type to a view type. getView inflates the matching layout once,
 * caches its child views in a holder through setTag, then on every call fills that holder with the
 * post's date, address, title, content, view count and media. Title and content go through
 * Html.fromHtml with one shared image getter that turns img sources into drawable resources of the
 * same name. Taps open album or video screens or play voice clips on one shared MediaPlayer, and
 * delete taps go to the CallBack with the row position.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.AlbumShowActivity;
import com.pellelor.quyue.activity.VideoPlayerActivity;
import com.pellelor.quyue.bean.Dynamic;
import com.pellelor.quyue.util.AsyncImageLoader;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Utility;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the caller's list by reference, so changes made to it appear once the owner calls
 * notifyDataSetChanged; the adapter never changes the list itself.
 */
public class DynamicAdapter2 extends BaseAdapter {
    /**
     * Posts in display order; the positions handed to CallBack.delete are indexes into this list.
     */
    private List<Dynamic> mList;
    private Context mContext;
    /**
     * Only when true do rows show and wire their delete area.
     */
    private boolean isMyself;
    private CallBack mCallBack;
    /**
     * Scratch value, overwritten for every title and content parsed; nothing in it carries over
     * from one getView call to the next.
     */
    private Spanned mSpanned;
    /**
     * Replaced by a new DynamicAdapter3 each time a grid row is bound, so it refers only to the
     * grid bound last; each GridView keeps its own adapter.
     */
    private DynamicAdapter3 adapter3;
    /**
     * Built once in the constructor and shared by every row for both title and content parsing.
     */
    private Html.ImageGetter mImageGetter;
    /**
     * View type ids 0 to 4, the values getItemViewType returns; TYPE_3 is bound with ViewHolder4
     * and layout item4, TYPE_4 with ViewHolder3 and layout item3.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_6=4;
    /**
     * One player for every voice row, so starting a clip resets whatever clip the player held
     * before.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    AsyncImageLoader loader = null;

    /**
     * The context inflates layouts, resolves resources and starts activities with no new-task
     * flag, so it is expected to be an Activity context.
     */
    public DynamicAdapter2(Context context, List<Dynamic> list, boolean myself, CallBack callBack) {
        mContext = context;
        mList = list;
        isMyself = myself;
        mCallBack = callBack;
        loader = new AsyncImageLoader(mContext);
        mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int imageId = 0;
                if (source != null) {
                    try {
                        // Looks up a static field of R.drawable named exactly as the img src, so
                        // src f012 resolves to R.drawable.f012; getInt ignores its argument
                        // because the field is static.
                        imageId = R.drawable.class.getDeclaredField(source).getInt(source);
                    } catch (NoSuchFieldException e) {
                        imageId = R.drawable.f000;
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        imageId = R.drawable.f000;
                    }
                } else {
                    imageId = R.drawable.f000;
                }

                Drawable drawable = context.getResources().getDrawable(imageId);
                // Html needs bounds to lay the image out inline; the 30dp square scales with
                // screen density, for example 60 by 60 px at density 2.0.
                drawable.setBounds(0, 0, dip2px(context, 30), dip2px(context, 30));
                return drawable;
            }
        };
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, 0 through 4, so the
        // list keeps a separate recycle pool for each layout.
        return 5;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when posts are inserted or deleted.
        return i;
    }

    // Type 1 with a single image is shown as view type 0, type 6 as view type 4
    @Override
    public int getItemViewType(int position) {
        // Post type 1 with exactly one image becomes view type 0, the single-image layout; type 1
        // with any other image count falls through to the final return.
        if (mList.get(position).getType() == 1) {
            if (mList.get(position).getImages().size() == 1) {
                return 0;
            }
        }else if (mList.get(position).getType()==6){
            return 4;
        }
        
        // Types 0, 2 and 3 pass through unchanged and type 1 with several images returns 1, the
        // grid layout; for example type 1 with three images gives 1 and type 2 gives 2, the voice
        // layout. Any value returned must stay between 0 and 4 to fit the count above.
        return mList.get(position).getType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final copy so the click listeners created below can capture the position this row was
        // bound at.
        final int position = i;
        // Only the holder for this row's view type is set; the other four stay null for the whole
        // call.
        ViewHolder holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;
        ViewHolder6 holder6 = null;
        final Dynamic dynamic = mList.get(position);

        // Computed once and used both to pick the layout to inflate and to pick the binding
        // branch, so the two always agree.
        final int TYPE = getItemViewType(position);

        // Inflating with a null parent skips the layout root's own LayoutParams; the list assigns
        // its own when it adds the row.
        if (view == null) {
            if (TYPE == TYPE_1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_item, null);
                holder1 = new ViewHolder();
                holder1.time = (TextView) view.findViewById(R.id.tv_dyii_time);
                holder1.title = (TextView) view.findViewById(R.id.tv_dyii_title);
                holder1.content = (TextView) view.findViewById(R.id.tv_dyii_content);
                holder1.img = (ImageView) view.findViewById(R.id.iv_dyii_img);
                holder1.ll = (LinearLayout) view.findViewById(R.id.ll_dyii_del);
                holder1.see = (TextView) view.findViewById(R.id.tv_dyii_see);
                holder1.day = (TextView) view.findViewById(R.id.tv_dyii_day);
                holder1.month = (TextView) view.findViewById(R.id.tv_dyii_month);
                holder1.year = (TextView) view.findViewById(R.id.tv_dyii_year);
                holder1.add = (TextView) view.findViewById(R.id.tv_dii_add);
                holder1.lladd = (LinearLayout) view.findViewById(R.id.ll_dii_add);

                // The tag lets a recycled view give back its holder without repeating the
                // findViewById lookups.
                view.setTag(holder1);

            } else if (TYPE == TYPE_2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_item2, null);
                holder2 = new ViewHolder2();
                holder2.time = (TextView) view.findViewById(R.id.tv_dyii2_time);
                holder2.title = (TextView) view.findViewById(R.id.tv_dyii2_title);
                holder2.content = (TextView) view.findViewById(R.id.tv_dyii2_content);
                holder2.imgs = (GridView) view.findViewById(R.id.gv_dyii2_imgs);
                holder2.ll = (LinearLayout) view.findViewById(R.id.ll_dyii2_del);
                holder2.see = (TextView) view.findViewById(R.id.tv_dyii2_see);
                holder2.day = (TextView) view.findViewById(R.id.tv_dyii2_day);
                holder2.month = (TextView) view.findViewById(R.id.tv_dyii2_month);
                holder2.year = (TextView) view.findViewById(R.id.tv_dyii2_year);
                holder2.add = (TextView) view.findViewById(R.id.tv_dii2_add);
                holder2.lladd = (LinearLayout) view.findViewById(R.id.ll_dii2_add);

                view.setTag(holder2);
            } else if (TYPE == TYPE_3) {
                // View type 2, post type 2, uses layout item4 with ViewHolder4: the voice row.
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_item4, null);
                holder4 = new ViewHolder4();
                holder4.time = (TextView) view.findViewById(R.id.tv_dyii4_time);
                holder4.title = (TextView) view.findViewById(R.id.tv_dyii4_title);
                holder4.content = (TextView) view.findViewById(R.id.tv_dyii4_content);
                holder4.ll = (LinearLayout) view.findViewById(R.id.ll_dyii4_del);
                holder4.videoplay = (ImageView) view.findViewById(R.id.iv_dyii4_videoplay);
                holder4.anm = (ImageView) view.findViewById(R.id.iv_dyii4_yingui);
                holder4.see = (TextView) view.findViewById(R.id.tv_dyii4_see);
                holder4.day = (TextView) view.findViewById(R.id.tv_dyii4_day);
                holder4.month = (TextView) view.findViewById(R.id.tv_dyii4_month);
                holder4.year = (TextView) view.findViewById(R.id.tv_dyii4_year);
                holder4.add = (TextView) view.findViewById(R.id.tv_dii4_add);
                holder4.lladd = (LinearLayout) view.findViewById(R.id.ll_dii4_add);
                view.setTag(holder4);

            } else if (TYPE == TYPE_4) {
                // View type 3, post type 3, uses layout item3 with ViewHolder3: the video row.
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_item3, null);
                holder3 = new ViewHolder3();
                holder3.time = (TextView) view.findViewById(R.id.tv_dyii3_time);
                holder3.title = (TextView) view.findViewById(R.id.tv_dyii3_title);
                holder3.content = (TextView) view.findViewById(R.id.tv_dyii3_content);
                holder3.img = (ImageView) view.findViewById(R.id.iv_dyii3_img);
                holder3.ll = (LinearLayout) view.findViewById(R.id.ll_dyii3_del);
                holder3.see = (TextView) view.findViewById(R.id.tv_dyii3_see);
                holder3.day = (TextView) view.findViewById(R.id.tv_dyii3_day);
                holder3.month = (TextView) view.findViewById(R.id.tv_dyii3_month);
                holder3.year = (TextView) view.findViewById(R.id.tv_dyii3_year);
                holder3.add = (TextView) view.findViewById(R.id.tv_dii3_add);
                holder3.lladd = (LinearLayout) view.findViewById(R.id.ll_dii3_add);
                view.setTag(holder3);

            }else if (TYPE==TYPE_6){
                view=LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_item6,null);
                holder6=new ViewHolder6();
                holder6.time = (TextView) view.findViewById(R.id.tv_dyii6_time);
                holder6.title = (TextView) view.findViewById(R.id.tv_dyii6_title);
                holder6.content = (TextView) view.findViewById(R.id.tv_dyii6_content);
                holder6.img = (ImageView) view.findViewById(R.id.iv_dyii6_img);
                holder6.ll = (LinearLayout) view.findViewById(R.id.ll_dyii6_del);
                holder6.see = (TextView) view.findViewById(R.id.tv_dyii6_see);
                holder6.day = (TextView) view.findViewById(R.id.tv_dyii6_day);
                holder6.month = (TextView) view.findViewById(R.id.tv_dyii6_month);
                holder6.year = (TextView) view.findViewById(R.id.tv_dyii6_year);
                holder6.add = (TextView) view.findViewById(R.id.tv_dii6_add);
                holder6.lladd = (LinearLayout) view.findViewById(R.id.ll_dii6_add);
                view.setTag(holder6);
            }
        } else {
            // A recycled view comes from the pool of the same view type, so its tag is the holder
            // class inflated for that type and the cast holds.
            if (TYPE == TYPE_1) {
                holder1 = (ViewHolder) view.getTag();
            } else if (TYPE == TYPE_2) {
                holder2 = (ViewHolder2) view.getTag();
            } else if (TYPE == TYPE_3) {
                holder4 = (ViewHolder4) view.getTag();
            } else if (TYPE == TYPE_4) {
                holder3 = (ViewHolder3) view.getTag();
            }else if (TYPE==TYPE_6){
                holder6= (ViewHolder6) view.getTag();
            }
        }

        if (TYPE == TYPE_1) {
            // getTime is read as yyyy-MM-dd HH:mm:ss: characters 0 to 4 give the year, 5 to 7 the
            // month and 8 to 10 the day. A shorter string throws StringIndexOutOfBoundsException.
            String days = dynamic.getTime().substring(8, 10);
            String month_ = dynamic.getTime().substring(5, 7);
            String year = dynamic.getTime().substring(0, 4);
            // Compares only the date part with the device's current date from time(). On a match
            // the row shows one label, the Chinese word for today, at 18sp and pushed down 5dp,
            // with month and year hidden.
            if (dynamic.getTime().substring(0, 10).equals(
                    time().subSequence(0, 10))) {
                holder1.month.setVisibility(View.GONE);
                holder1.year.setVisibility(View.GONE);
                holder1.day.setText("今天");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder1.day.getLayoutParams();
                p.topMargin = dip2px(mContext, 5);
                holder1.day.setLayoutParams(p);
                holder1.day.setTextSize(18);
            } else {
                // Both branches reset margin, text size and visibility, because a recycled view
                // may still carry the today styling of a post bound into it earlier.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder1.day.getLayoutParams();
                p.topMargin = 0;
                holder1.day.setLayoutParams(p);
                holder1.day.setTextSize(24);
                holder1.day.setText(days);
                holder1.month.setVisibility(View.VISIBLE);
                setMonth(holder1.month, month_);
                // The year label appears only for posts from a year other than the current one.
                if (year.equals(
                        time().subSequence(0, 4))) {
                    holder1.year.setVisibility(View.GONE);
                } else {
                    holder1.year.setVisibility(View.VISIBLE);
                    holder1.year.setText(year);
                }
            }
            // equals is called on getAdd directly, so it must not be null; an empty address hides
            // only the address TextView in this layout, while the grid, voice and video layouts
            // hide the whole lladd container.
            if (dynamic.getAdd().equals("")) {
                holder1.add.setVisibility(View.GONE);
            } else {
                holder1.add.setVisibility(View.VISIBLE);
                holder1.add.setText(dynamic.getAdd());
            }
            // Counts from the end: length-8 to length-3 keeps HH:mm out of a trailing HH:mm:ss, so
            // a time ending 14:05:30 shows 14:05.
            holder1.time.setText((dynamic.getTime()).subSequence(
                    dynamic.getTime().length() - 8,
                    dynamic.getTime().length() - 3));

            // The title is parsed as HTML with no null check, unlike content; any img tag in it
            // becomes an emoji drawable through mImageGetter.
            mSpanned = Html.fromHtml(dynamic.getTitle(), mImageGetter, null);
            holder1.title.setText(mSpanned);

            if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                holder1.content.setVisibility(View.GONE);
            } else {

                holder1.content.setVisibility(View.VISIBLE);
                // Content goes through EmojiUtil.toEmojiFromByte before HTML parsing, so its emoji
                // markup is resolved by the same image getter.
                mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(dynamic.getContent()), mImageGetter, null);
                holder1.content.setText(mSpanned);
            }
            // View count followed by a fixed Chinese suffix meaning that many people have seen the
            // post.
            holder1.see.setText(dynamic.getCount() + "人看过");
            // Needs at least one image entry; post type 1 rows reaching this branch have exactly
            // one, while type 0 posts are not checked in getItemViewType.
            Glide.with(mContext).load(dynamic.getImages().get(0)).into(holder1.img);
            holder1.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the album screen on a one-item list made of this image, passing
                    // position 1.
                    Intent i = new Intent(mContext, AlbumShowActivity.class);
                    ArrayList<String> item = new ArrayList<String>();
                    item.add(dynamic.getImages().get(0));
                    i.putStringArrayListExtra("list", item);
                    i.putExtra("position", 1);
                    mContext.startActivity(i);
                }
            });
            // Only the owner's list wires the delete area. The callback receives the position
            // captured at binding, and the adapter itself removes nothing from mList.
            if (isMyself) {
                holder1.ll.setVisibility(View.VISIBLE);
                holder1.ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        mCallBack.delete(position);
                    }
                });
            }
        } else if (TYPE == TYPE_2) {
            String day = dynamic.getTime().substring(8, 10);
            String month_ = dynamic.getTime().substring(5, 7);
            String year = dynamic.getTime().substring(0, 4);
            if (dynamic.getTime().substring(0, 10).equals(
                    time().subSequence(0, 10))) {
                holder2.month.setVisibility(View.GONE);
                holder2.year.setVisibility(View.GONE);
                holder2.day.setText("今天");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder2.day.getLayoutParams();
                p.topMargin = dip2px(mContext, 5);
                holder2.day.setLayoutParams(p);
                holder2.day.setTextSize(18);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder2.day.getLayoutParams();
                p.topMargin = 0;
                holder2.day.setLayoutParams(p);
                holder2.day.setTextSize(24);
                holder2.day.setText(day);
                holder2.month.setVisibility(View.VISIBLE);
                setMonth(holder2.month, month_);
                if (year.equals(
                        time().subSequence(0, 4))) {
                    holder2.year.setVisibility(View.GONE);
                } else {
                    holder2.year.setVisibility(View.VISIBLE);
                    holder2.year.setText(year);
                }
            }
            if (dynamic.getAdd().equals("")) {
                holder2.lladd.setVisibility(View.GONE);
            } else {
                holder2.lladd.setVisibility(View.VISIBLE);
                holder2.add.setText(dynamic.getAdd());
            }
            holder2.time.setText((dynamic.getTime()).subSequence(
                    dynamic.getTime().length() - 8,
                    dynamic.getTime().length() - 3));

            mSpanned = Html.fromHtml(dynamic.getTitle(), mImageGetter, null);
            holder2.title.setText(mSpanned);

            if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                holder2.content.setVisibility(View.GONE);
            } else {
                holder2.content.setVisibility(View.VISIBLE);
                mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(dynamic.getContent()), mImageGetter, null);
                holder2.content.setText(mSpanned);
            }
            holder2.see.setText(dynamic.getCount() + "人看过");
            if (isMyself) {
                holder2.ll.setVisibility(View.VISIBLE);
                holder2.ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        mCallBack.delete(position);
                    }
                });
            }

            // Each grid row gets a fresh DynamicAdapter3 over the post's own image list.
            adapter3 = new DynamicAdapter3(mContext, dynamic.getImages());
            // Captured for the click below, where it is cast to ArrayList<String>; getImages must
            // return an ArrayList or the cast throws ClassCastException on tap.
            final List imagsList = dynamic.getImages();
            holder2.imgs.setAdapter(adapter3);
            // Runs only after setAdapter, so the grid it receives already has this post's images
            // attached.
            Utility.setGridViewHeightBasedOnChildren3(holder2.imgs);
            holder2.imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, AlbumShowActivity.class);

                    intent.putStringArrayListExtra("list", (ArrayList<String>) imagsList);
                    // The tapped cell's zero-based index tells the album screen which image of the
                    // full list to open on.
                    intent.putExtra("position", i);
                    mContext.startActivity(intent);
                }
            });
        } else if (TYPE == TYPE_3) {
            // Voice row: the same date, address, title, content and count binding as the other
            // rows, then a play button.
            String day = dynamic.getTime().substring(8, 10);
            String month_ = dynamic.getTime().substring(5, 7);
            String year = dynamic.getTime().substring(0, 4);
            if (dynamic.getTime().substring(0, 10).equals(
                    time().subSequence(0, 10))) {
                holder4.month.setVisibility(View.GONE);
                holder4.year.setVisibility(View.GONE);
                holder4.day.setText("今天");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder4.day.getLayoutParams();
                p.topMargin = dip2px(mContext, 5);
                holder4.day.setLayoutParams(p);
                holder4.day.setTextSize(18);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder4.day.getLayoutParams();
                p.topMargin = 0;
                holder4.day.setLayoutParams(p);
                holder4.day.setTextSize(24);
                holder4.day.setText(day);
                holder4.month.setVisibility(View.VISIBLE);
                setMonth(holder4.month, month_);
                if (year.equals(
                        time().subSequence(0, 4))) {
                    holder4.year.setVisibility(View.GONE);
                } else {
                    holder4.year.setVisibility(View.VISIBLE);
                    holder4.year.setText(year);
                }
            }
            if (dynamic.getAdd().equals("")) {
                holder4.lladd.setVisibility(View.GONE);
            } else {
                holder4.lladd.setVisibility(View.VISIBLE);
                holder4.add.setText(dynamic.getAdd());
            }
            holder4.time.setText((dynamic.getTime()).subSequence(
                    dynamic.getTime().length() - 8,
                    dynamic.getTime().length() - 3));
            mSpanned = Html.fromHtml(dynamic.getTitle(), mImageGetter, null);
            holder4.title.setText(mSpanned);

            if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                holder4.content.setVisibility(View.GONE);
            } else {
                holder4.content.setVisibility(View.VISIBLE);
                mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(dynamic.getContent()), mImageGetter, null);
                holder4.content.setText(mSpanned);
            }

            holder4.see.setText(dynamic.getCount() + "人看过");
            if (isMyself) {
                holder4.ll.setVisibility(View.VISIBLE);
                holder4.ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Hands the delete request to the owner with the position this row was
                        // bound at.
                        mCallBack.delete(position);
                    }
                });
            }

            // Plays the voice clip and runs the background animation until it ends
            holder4.anm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's background must be an AnimationDrawable or the cast throws;
                    // this same instance is stopped by the completion and error listeners and by
                    // every catch block below.
                    final AnimationDrawable animation = (AnimationDrawable) view.getBackground();
                    animation.start();
                    try {
                        // reset brings the shared player back to idle from any state, which
                        // setDataSource requires; the clip path is the post's first images entry.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(dynamic.getImages().get(0));
                        // prepareAsync() loads the source in the background and playback starts
                        // once it is ready.
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                animation.stop();
                            }
                        });
                        // Returning true marks the error as handled, so the completion listener is
                        // not called as well; the animation is stopped here instead.
                        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                animation.stop();
                                return true;
                            }
                        });
                        mMediaPlayer.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        animation.stop();
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        animation.stop();
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        animation.stop();
                        e.printStackTrace();
                    } catch (IOException e) {
                        animation.stop();
                        e.printStackTrace();
                    }
                }
            });

        } else if (TYPE == TYPE_4) {
            // Video row: the date block follows the same today, same-year and other-year rules as
            // every other row.
            String days = dynamic.getTime().substring(8, 10);
            String month_ = dynamic.getTime().substring(5, 7);
            String year = dynamic.getTime().substring(0, 4);
            if (dynamic.getTime().substring(0, 10).equals(
                    time().subSequence(0, 10))) {
                holder3.month.setVisibility(View.GONE);
                holder3.year.setVisibility(View.GONE);
                holder3.day.setText("今天");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder3.day.getLayoutParams();
                p.topMargin = dip2px(mContext, 5);
                holder3.day.setLayoutParams(p);
                holder3.day.setTextSize(18);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder3.day.getLayoutParams();
                p.topMargin = 0;
                holder3.day.setLayoutParams(p);
                holder3.day.setTextSize(24);
                holder3.day.setText(days);
                holder3.month.setVisibility(View.VISIBLE);
                setMonth(holder3.month, month_);
                if (year.equals(
                        time().subSequence(0, 4))) {
                    holder3.year.setVisibility(View.GONE);
                } else {
                    holder3.year.setVisibility(View.VISIBLE);
                    holder3.year.setText(year);
                }
            }
            if (dynamic.getAdd().equals("")) {
                holder3.lladd.setVisibility(View.GONE);
            } else {
                holder3.lladd.setVisibility(View.VISIBLE);
                holder3.add.setText(dynamic.getAdd());
            }
            holder3.time.setText((dynamic.getTime()).subSequence(
                    dynamic.getTime().length() - 8,
                    dynamic.getTime().length() - 3));
            mSpanned = Html.fromHtml(dynamic.getTitle(), mImageGetter, null);
            holder3.title.setText(mSpanned);

            if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                holder3.content.setVisibility(View.GONE);
            } else {
                holder3.content.setVisibility(View.VISIBLE);
                mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(dynamic.getContent()), mImageGetter, null);
                holder3.content.setText(mSpanned);
            }

            holder3.see.setText(dynamic.getCount() + "人看过");
            // The first images entry is the thumbnail and the second is the video played on tap,
            // so video posts need at least two entries or the tap throws
            // IndexOutOfBoundsException.
            Glide.with(mContext).load(dynamic.getImages().get(0)).into(holder3.img);
            holder3.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, VideoPlayerActivity.class);
                    // VideoPlayerActivity reads the video path from the "uri" extra.
                    i.putExtra("uri", dynamic.getImages().get(1));
                    mContext.startActivity(i);
                }
            });

            if (isMyself) {
                holder3.ll.setVisibility(View.VISIBLE);
                holder3.ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Same delete hand-off as the other rows, with the position captured at
                        // binding.
                        mCallBack.delete(position);
                    }
                });
            }

        } else if (TYPE == TYPE_6) {
            // Text-card row: the date, address, title, content and count are bound as in the
            // single-image row.
            final String days = dynamic.getTime().substring(8, 10);
            String month_ = dynamic.getTime().substring(5, 7);
            String year = dynamic.getTime().substring(0, 4);
            if (dynamic.getTime().substring(0, 10).equals(
                    time().subSequence(0, 10))) {
                holder6.month.setVisibility(View.GONE);
                holder6.year.setVisibility(View.GONE);
                holder6.day.setText("今天");
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder6.day.getLayoutParams();
                p.topMargin = dip2px(mContext, 5);
                holder6.day.setLayoutParams(p);
                holder6.day.setTextSize(18);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder6.day.getLayoutParams();
                p.topMargin = 0;
                holder6.day.setLayoutParams(p);
                holder6.day.setTextSize(24);
                holder6.day.setText(days);
                holder6.month.setVisibility(View.VISIBLE);
                setMonth(holder6.month, month_);
                if (year.equals(
                        time().subSequence(0, 4))) {
                    holder6.year.setVisibility(View.GONE);
                } else {
                    holder6.year.setVisibility(View.VISIBLE);
                    holder6.year.setText(year);
                }
            }
            // As in the single-image row, an empty address hides only the address TextView, not
            // lladd.
            if (dynamic.getAdd().equals("")) {
                holder6.add.setVisibility(View.GONE);
            } else {
                holder6.add.setVisibility(View.VISIBLE);
                holder6.add.setText(dynamic.getAdd());
            }
            holder6.time.setText((dynamic.getTime()).subSequence(
                    dynamic.getTime().length() - 8,
                    dynamic.getTime().length() - 3));

            mSpanned = Html.fromHtml(dynamic.getTitle(), mImageGetter, null);
            holder6.title.setText(mSpanned);

            if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                holder6.content.setVisibility(View.GONE);
            } else {
                holder6.content.setVisibility(View.VISIBLE);
                mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(dynamic.getContent()), mImageGetter, null);
                holder6.content.setText(mSpanned);
            }
            holder6.see.setText(dynamic.getCount() + "人看过");

            // Here the first images entry is a style code rather than a path: "0", "1" and "2"
            // pick the first three backgrounds, and any other value, for example "7", falls
            // through to the fourth.
            if (dynamic.getImages().get(0).equals("0")) {
                holder6.img.setImageResource(R.drawable.dywordbg);
            } else if (dynamic.getImages().get(0).equals("1")) {
                holder6.img.setImageResource(R.drawable.dywordbg2);
            } else if (dynamic.getImages().get(0).equals("2")) {
                holder6.img.setImageResource(R.drawable.dywordbg3);
            } else {
                holder6.img.setImageResource(R.drawable.dywordbg4);
            }
            holder6.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the album screen with the style code as its single list item, plus
                    // extras carrying the raw content string before emoji conversion.
                    Intent i = new Intent(mContext, AlbumShowActivity.class);
                    ArrayList<String> item = new ArrayList<String>();
                    item.add(dynamic.getImages().get(0));
                    i.putStringArrayListExtra("list", item);
                    i.putExtra("position", 1);
                    i.putExtra("iswrod", 1);//给此图片打上写字标识
                    i.putExtra("message", dynamic.getContent());
                    mContext.startActivity(i);
                }
            });

            if (isMyself) {
                holder6.ll.setVisibility(View.VISIBLE);
                holder6.ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        mCallBack.delete(position);
                    }
                });
            }
        }


        return view;
    }

    /**
     * Hands the URI to any app that can view content typed video/mp4 through an ACTION_VIEW
     * intent.
     */
    private void playVideo(String uri) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        Uri uri1 = Uri.parse(uri);
        intent1.setDataAndType(uri1, "video/mp4");
        mContext.startActivity(intent1);
    }

    /**
     * Implemented by the owner of the list; delete receives an index into the list passed to the
     * constructor.
     */
    public interface CallBack {
        public void delete(int position);
    }

    /**
     * Views of layout dynamic_item_item, the single-image row used for view type 0.
     */
    class ViewHolder {

        TextView time, title, content;
        ImageView img;
        LinearLayout ll;
        TextView see;
        TextView day;
        TextView month;
        TextView year;
        TextView add;

        LinearLayout lladd;

    }

    /**
     * Views of layout dynamic_item_item2, the grid row for view type 1; imgs holds one cell per
     * image.
     */
    class ViewHolder2 {

        TextView time, title, content;
        LinearLayout ll;
        TextView see;
        TextView day;
        TextView month;
        TextView year;
        TextView add;
        GridView imgs;

        LinearLayout lladd;
    }

    /**
     * Views of layout dynamic_item_item3, the video row for view type 3; img shows the thumbnail.
     */
    class ViewHolder3 {
        TextView time, title, content;
        ImageView img;
        LinearLayout ll;
        TextView see;
        TextView day;
        TextView month;
        TextView year;
        TextView add;

        LinearLayout lladd;
    }

    /**
     * Views of layout dynamic_item_item4, the voice row for view type 2; anm is the button whose
     * background animation runs while a clip plays.
     */
    class ViewHolder4 {
        TextView time, title, content;
        ImageView videoplay;
        ImageView anm;
        LinearLayout ll;
        TextView see;
        TextView day;
        TextView month;
        TextView year;
        TextView add;


        LinearLayout lladd;
    }
    /**
     * Views of layout dynamic_item_item6, the text-card row for view type 4; img shows one of four
     * backgrounds.
     */
    class ViewHolder6 {

        TextView time, title, content;
        ImageView img;
        LinearLayout ll;
        TextView see;
        TextView day;
        TextView month;
        TextView year;
        TextView add;
        LinearLayout lladd;
    }

    /**
     * Formats the current device time, in the default time zone, with the same pattern the posts'
     * times use, so its first 10 characters (date) and first 4 (year) line up for prefix
     * comparison; a new formatter is made on each call.
     */
    public String time() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Maps a two-digit month to its Chinese name; only zero-padded values 01 to 12 match, so an
     * input like "1" or "13" leaves the label's earlier text, which on a recycled view may be
     * another post's month.
     */
    private void setMonth(TextView mon, String month) {
        if (month.equals("01")) {
            mon.setText("一月");
        } else if (month.equals("02")) {
            mon.setText("二月");
        } else if (month.equals("03")) {
            mon.setText("三月");
        } else if (month.equals("04")) {
            mon.setText("四月");
        } else if (month.equals("05")) {
            mon.setText("五月");
        } else if (month.equals("06")) {
            mon.setText("六月");
        } else if (month.equals("07")) {
            mon.setText("七月");
        } else if (month.equals("08")) {
            mon.setText("八月");
        } else if (month.equals("09")) {
            mon.setText("九月");
        } else if (month.equals("10")) {
            mon.setText("十月");
        } else if (month.equals("11")) {
            mon.setText("十一月");
        } else if (month.equals("12")) {
            mon.setText("十二月");
        }
    }

    private int dip2px(Context context, float dipValue) {
        // Multiplies by the display density and truncates toward zero; 5dp at density 1.5 is 7.5,
        // which becomes 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Fifty-one drawable names, f000 through f050, in the naming scheme the image getter resolves
     * by reflection; f000 is also its fallback.
     */
    private String[] mFace = {"f000", "f001", "f002", "f003", "f004", "f005",
            "f006", "f007", "f008", "f009", "f010", "f011", "f012", "f013",
            "f014", "f015", "f016", "f017", "f018", "f019", "f020", "f021",
            "f022", "f023", "f024", "f025", "f026", "f027", "f028", "f029",
            "f030", "f031", "f032", "f033", "f034", "f035", "f036", "f037",
            "f038", "f039", "f040", "f041", "f042", "f043", "f044", "f045",
            "f046", "f047", "f048", "f049", "f050"};
}
