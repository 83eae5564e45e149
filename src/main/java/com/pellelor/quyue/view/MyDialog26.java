/*
 * Runs a purchase sheet pinned to the bottom of the screen that sells one of three tiers of
 * membership, join packs or visitor-view months, and takes payment by Alipay or WeChat. The caller
 * first supplies the user id, fragment manager, context and type through getReady (or changes the
 * type with setTypeAndTag), then calls showDialog. That posts message 1, so the handler fills the
 * tiles from the local goods table and preselects the middle tier. A tile click stores the tier in
 * defaultSelected, and a pay button works out total_amount and starts a worker thread; the Alipay
 * result and the WeChat order response both come back through the same handler. On success,
 * updateInfo saves the new state locally and uploads it, the listener is told, an order record is
 * posted, and the sheet closes one second later if it is still showing.
 */
package com.pellelor.quyue.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.VipUpdateInfo;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.pay.zhifubao.PayResult;
import com.pellelor.quyue.util.BigDecimalUtils;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.JsonUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utils_OutTradeNo;
import com.pellelor.quyue.util.getChannal;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds all purchase state in fields shared by the click listener, the handler, the payment worker
 * threads and the two AsyncTasks.
 */
public class MyDialog26 extends DialogFragment {

    private static final String TAG = "MyDialog26";
    /**
     * Message code for the Alipay result; it must stay distinct from the handler's other codes 0,
     * 1 and 2.
     */
    private static final int SDK_PAY_FLAG = 3;//支付宝支付标识

    private Context mContext;
    private DBService db;

    /**
     * Chosen tier index 0–2. It indexes both the price fields and the goods list, and it is reset
     * to 1 each time a price screen loads.
     */
    private int defaultSelected = 0;//0:套餐1 1:套餐2 2:套餐3
    private List<Good> goods = new ArrayList<Good>();

    /**
     * Fallback prices. showVipPrice replaces them with the money of goods whose content names a
     * tier, and the join and visitor screens overwrite them with the first three goods' prices.
     * After a screen is shown they hold that screen's tier prices, which the pay buttons read.
     */
    private int vip1Pri = 68;
    private int vip2Pri = 108;
    private int vip3Pri = 188;
    /**
     * Applied only on the Alipay path: tier 2 at 108 gives 108 × 0.95 = 102.6, while WeChat
     * charges the full 108.
     */
    private double zheKou = 0.95;//支付宝支付打折

    /**
     * Set by the pay click just before a payment thread starts, then read again by order_ordered
     * as the money recorded for the order.
     */
    private String total_amount = "";//总的价格
    private String my_id = "";
    private String subject = "会员充值";
    /**
     * Trade description sent with both payment methods; selectedVip and selectedJoin rewrite it on
     * every tier change.
     */
    private String body = "铂金会员";

    private FragmentManager manager;
    private Dialog dialog;
    private SharedPreferences spinfo;
    private SharedPreferences.Editor infoEditor;
    private IWXAPI msgApi;

    /**
     * Rebuilt from scratch on each Alipay attempt, so fields from an earlier attempt never carry
     * over.
     */
    private ArrayList<NameValuePair> ZFBparams = new ArrayList<>();//支付宝参数
    /**
     * Fields for the account update; updateInfo clears and refills them before each upload.
     */
    private ArrayList<NameValuePair> Uploadparams = new ArrayList<>();

    /**
     * Chooses the layout, where prices come from and what a successful payment updates. Only 1, 4
     * and 6 get a screen; the handler leaves 2 and 3 untouched.
     */
    private int type = 1;//1是购买vip  4是购买参与次数  6是购买查看访客次数
    /**
     * Handed to App right before a WeChat payment starts; showDialog(String) can replace it.
     */
    private String tag = "";//微信支付时传给App的支付标识
    /**
     * Visitor-view months bought for type 6. updateInfo sets 2, 3 or 4 for tiers 0, 1 and 2, and
     * the success callbacks and the failed-upload record report it.
     */
    private int buyCount;

    /**
     * True from showDialog until onDismiss or onCancel. The delayed dismiss runnables check it so
     * a sheet that is already closed is not dismissed again.
     */
    private boolean isShowing = false;

    /**
     * Running join-count total for type 4. It is loaded from SharedPreDataBase key "ujoin" and
     * then raised by the bought pack size in updateInfo.
     */
    private int ujoin;//购买加入次数的参数

    /**
     * 回调接口
     */
    private OnDialog26PayResult onDialog26PayResult;
    /**
     * Outcome of the last account upload, passed on to updateIfoFail.
     */
    private boolean isPostUpdateSuccess = true;
    /**
     * Reported to the listener's onDismiss so it can tell a paid close from a plain close.
     */
    private boolean isPaySuccess = false;

    /**
     * Host callbacks. paySuccess receives the new join total for type 4, 0 for type 1 and buyCount
     * for type 6; updateIfoFail receives the same value after the server rejects the update.
     */
    public interface OnDialog26PayResult {
        void paySuccess(int ujoin);
        void updateIfoFail(int ujoin, boolean isPostUpdateSuccess);//购买后修改服务器信息失败，参数信息先存在本地
        void payFail();
        void onDismiss(boolean isPaySuccess);
    }

    /**
     * 可配置全屏大小
     */
    @Override
    public void onStart() {
        super.onStart();
        Logg.d(TAG, "onStart 启动");
        // A transparent window background leaves only the layout's own shape visible; the window
        // is then set to full width, content height and pinned to the bottom edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView 启动");
        // 设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the sheet are ignored, so it closes only through the cancel icon, the back
        // key or the delayed dismiss after a payment.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_26, container, false);
        // All view fields are bound here, so handler messages 0 and 1 must not run before this or
        // those fields are still null.
        initView(view);
        return view;
    }


    private RelativeLayout rlJoin1;
    private RelativeLayout rlJoin2;
    private RelativeLayout rlJoin3;
    private RelativeLayout rlTop;
    private RelativeLayout rlVip1;
    private RelativeLayout rlVip2;
    private RelativeLayout rlVip3;
    private RelativeLayout layoutVip;
    private RelativeLayout layoutUJoin;
    private RelativeLayout rlZfb;
    private RelativeLayout rlWx;
    private TextView tvTips;
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tv1Vip1;
    private TextView tv2Vip1;
    private TextView tv3Vip1;
    private TextView tv4Vip1;
    private TextView tv5Vip1;
    private TextView tv1Vip2;
    private TextView tv2Vip2;
    private TextView tv3Vip2;
    private TextView tv4Vip2;
    private TextView tv5Vip2;
    private TextView tv1Vip3;
    private TextView tv2Vip3;
    private TextView tv3Vip3;
    private TextView tv4Vip3;
    private TextView tv5Vip3;
    private TextView tv1Join1;
    private TextView tv2Join1;
    private TextView tv3Join1;
    private TextView tv1Join2;
    private TextView tv2Join2;
    private TextView tv3Join2;
    private TextView tv1Join3;
    private TextView tv2Join3;
    private TextView tv3Join3;
    private ImageView imgIcon;
    private ImageView imgCancel;

    /**
     * The join tiles (dialog_rl*) and the membership tiles (dialog25_rl*) set the same index.
     * Handler message 0 then styles whichever group the current type shows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_rl1:
                    defaultSelected = 0;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog_rl2:
                    defaultSelected = 1;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog_rl3:
                    defaultSelected = 2;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_rl1:
                    defaultSelected = 0;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_rl2:
                    defaultSelected = 1;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_rl3:
                    defaultSelected = 2;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_zfb_ll:
                    //支付宝
                    if (defaultSelected == 0) {
                        // Alipay price is the tier price × zheKou with scale 2, e.g. 68 × 0.95 =
                        // 64.6.
                        total_amount = BigDecimalUtils.mul(vip1Pri + "", zheKou + "", 2);
                    }else if (defaultSelected == 1) {
                        total_amount = BigDecimalUtils.mul(vip2Pri + "", zheKou + "", 2);
                    }else if (defaultSelected == 2) {
                        total_amount = BigDecimalUtils.mul(vip3Pri + "", zheKou + "", 2);
                    }
                    goZFB();
                    break;
                case R.id.dialog25_rl_wx:
                    //微信
                    App.getApp().setPayTag(tag);
                    // WeChat charges the undiscounted tier price as a whole-number string, e.g.
                    // "108"; the tag is stored in App before the order thread starts.
                    if (defaultSelected == 0) {
                        total_amount = vip1Pri + "";
                    }else if (defaultSelected == 1) {
                        total_amount = vip2Pri + "";
                    }else if (defaultSelected == 2) {
                        total_amount = vip3Pri + "";
                    }
                    goWX();
                    break;
                case R.id.dialog25_cancel:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Binds the shared header, the tags and the pay buttons, the three membership tiles (five
     * texts each, the first in bold) and the three join tiles (three texts each). Every clickable
     * view is routed to clickListener.
     */
    private void initView(View view) {
        rlTop = (RelativeLayout) view.findViewById(R.id.dialog26_viewpager);
        tvTitle = (TextView) view.findViewById(R.id.tv1);
        tvDesc = (TextView) view.findViewById(R.id.tv2);
        imgIcon = (ImageView) view.findViewById(R.id.iv);
        imgCancel = (ImageView) view.findViewById(R.id.dialog25_cancel);
        tvTips = (TextView) view.findViewById(R.id.dialog25_tips);
        rlZfb = (RelativeLayout) view.findViewById(R.id.dialog25_zfb_ll);
        rlWx = (RelativeLayout) view.findViewById(R.id.dialog25_rl_wx);

        layoutVip = (RelativeLayout) view.findViewById(R.id.dialog_ll);
        rlVip1 = (RelativeLayout) view.findViewById(R.id.dialog25_rl1);
        tv1Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv1);
        tv1Vip1.setPaintFlags(tv1Vip1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
        tv2Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv2);
        tv3Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv3);
        tv4Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv4);
        tv5Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv5);

        rlVip2 = (RelativeLayout) view.findViewById(R.id.dialog25_rl2);
        tv1Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv1);
        tv1Vip2.setPaintFlags(tv1Vip2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
        tv2Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv2);
        tv3Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv3);
        tv4Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv4);
        tv5Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv5);

        rlVip3 = (RelativeLayout) view.findViewById(R.id.dialog25_rl3);
        tv1Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv1);
        tv1Vip3.setPaintFlags(tv1Vip3.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
        tv2Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv2);
        tv3Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv3);
        tv4Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv4);
        tv5Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv5);

        layoutUJoin = (RelativeLayout) view.findViewById(R.id.dialog_ll2);
        rlJoin1 = (RelativeLayout) view.findViewById(R.id.dialog_rl1);
        tv1Join1 = (TextView) view.findViewById(R.id.dialog_rl1_tv1);
        tv2Join1 = (TextView) view.findViewById(R.id.dialog_rl1_tv2);
        tv3Join1 = (TextView) view.findViewById(R.id.dialog_rl1_tv3);

        rlJoin2 = (RelativeLayout) view.findViewById(R.id.dialog_rl2);
        tv1Join2 = (TextView) view.findViewById(R.id.dialog_rl2_tv1);
        tv2Join2 = (TextView) view.findViewById(R.id.dialog_rl2_tv2);
        tv3Join2 = (TextView) view.findViewById(R.id.dialog_rl2_tv3);

        rlJoin3 = (RelativeLayout) view.findViewById(R.id.dialog_rl3);
        tv1Join3 = (TextView) view.findViewById(R.id.dialog_rl3_tv1);
        tv2Join3 = (TextView) view.findViewById(R.id.dialog_rl3_tv2);
        tv3Join3 = (TextView) view.findViewById(R.id.dialog_rl3_tv3);

        tvTag1 = (TextView) view.findViewById(R.id.dialog25_tag1);
        tvTag2 = (TextView) view.findViewById(R.id.dialog25_tag2);

        imgCancel.setOnClickListener(clickListener);
        rlVip1.setOnClickListener(clickListener);
        rlVip2.setOnClickListener(clickListener);
        rlVip3.setOnClickListener(clickListener);
        rlZfb.setOnClickListener(clickListener);
        rlWx.setOnClickListener(clickListener);
        rlJoin1.setOnClickListener(clickListener);
        rlJoin2.setOnClickListener(clickListener);
        rlJoin3.setOnClickListener(clickListener);
    }

    /**
     * Runs all UI work on the main thread. Message 0 restyles the selection, 1 builds the screen
     * for the current type, 2 handles the WeChat order response, and SDK_PAY_FLAG handles the
     * Alipay result map posted by goZFB's thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The membership and visitor-view screens share the membership tiles, so both use
                // selectedVip; the join screen uses selectedJoin.
                case 0:
                    //选中价格的效果
                    if (type == 1) {
                        selectedVip();
                    }else {
                        if (type == 2 || type == 3) {
                            //这两种类型不需有这种操作
                        }else if (type == 4) {
                            //购买加入次数
                            selectedJoin();
                        }else if (type == 6) {
                            //购买查看访客次数  显示类型与会员一样
                            selectedVip();
                        }
                    }
                    break;
                // Type 1 keeps the layout's own title, description and header, while types 4 and 6
                // swap the title, icon and header gradient. Each show*Price call ends by posting
                // message 0 to mark the middle tier; showULikePrice does so only when goods exist.
                case 1:
                    //初始化价格信息
                    tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
                    //界面根据类型来显示
                    if (type == 1) {
                        //会员
                        layoutVip.setVisibility(View.VISIBLE);
                        layoutUJoin.setVisibility(View.GONE);
                        showVipPrice();
                    }else {
                        if (type == 2 || type == 3) {
                            //这两种类型此对话框不处理
                        }else if (type == 4) {
                            tvTitle.setText("购买申请");
                            //购买加入次数
                            layoutVip.setVisibility(View.GONE);
                            layoutUJoin.setVisibility(View.VISIBLE);
                            tv1Join1.setPaintFlags(tv1Join1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
                            tv1Join2.setPaintFlags(tv1Join2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
                            tv1Join3.setPaintFlags(tv1Join3.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);//粗体
                            Glide.with(mContext).load(R.drawable.vip_image_undo).into(imgIcon);
                            rlTop.setBackgroundResource(R.drawable.shape_gradient_dialog26);
                            showJoinPrice();
                        }else if (type == 6) {
                            //购买查看访客次数  显示类型与会员一样
                            layoutVip.setVisibility(View.VISIBLE);
                            layoutUJoin.setVisibility(View.GONE);
                            showULikePrice();
                            tvTitle.setText("查看谁喜欢你");
                            tvDesc.setText("看看到底有哪些美女、帅哥\n喜欢过你，去约会吧");
                            Glide.with(mContext).load(R.drawable.vip_like).into(imgIcon);
                            rlTop.setBackgroundResource(R.drawable.shape_gradient2);
                        }
                    }
                    break;
                // dialog is the loading dialog created in goWX, so this case relies on goWX having
                // run. A body with a "msg" object supplies the prepay fields, which are copied
                // into a PayReq and sent through a WeChat API registered for the returned appid.
                // Anything else is shown as an error and the sheet closes after one second.
                case 2:
                    dialog.dismiss();
                    String result = (String) msg.obj;
                    Logg.e(TAG, "handler：微信支付下单结果:"+result);
                    if (!result.equals("")) {
                        try {
                            Logg.d(TAG, "返回数据:" + result);
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("msg")) {
                                //微信支付下单
                                PayReq request = new PayReq();
                                JSONObject object = obj.getJSONObject("msg");
                                String appid = object.getString("appid");
                                Logg.e(TAG, "返回的appId = " + appid);
                                request.appId = appid;
                                request.partnerId = object.getString("partnerid");
                                request.prepayId = object.getString("prepayid");
                                request.nonceStr = object.getString("noncestr");
                                request.timeStamp = object.getString("timestamp");
                                request.packageValue = object.getString("package");
                                request.sign = object.getString("sign");
                                request.extData = "app data"; // optional

                                msgApi = WXAPIFactory.createWXAPI(mContext, appid);
                                msgApi.registerApp(appid);
                                msgApi.sendReq(request);
                            }else {
                                Log.i("PAY_GET", "返回错误"+obj.optString("msg"));
                                ToastUtil.showToast("返回错误"+obj.optString("msg"));
                                if (isShowing) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON, or one missing a field, lands here;
                            // the sheet stays open so the user can try again.
                            e.printStackTrace();
                            ToastUtil.showToast("微信下单失败");
                        }
                    }else {
                        ToastUtil.showToast("微信下单失败");
                        dialog.dismiss();
                        if (isShowing) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }
                    break;
                // The map posted by goZFB's worker thread is wrapped in PayResult; a resultStatus
                // of "9000" is the only value treated as success.
                case SDK_PAY_FLAG://支付宝支付回调
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付宝支付成功 那么 1.修改服务器个人信息；2.回调监听的接口；3.弹吐司，1秒后消失
                        ToastUtil.showToast("支付成功");
                        // updateInfo runs before the listener so that ujoin and buyCount already
                        // hold the new totals it reports; the local saves below repeat what
                        // updateInfo stored.
                        updateInfo();
                        if (onDialog26PayResult != null) {
                            Logg.e(TAG, "支付宝支付成功回调接口onDialog26PayResult");
                            isPaySuccess = true;
                            if (type == 4) {
                                SharedPreDataBase.saveIntData("ujoin", ujoin);
                                onDialog26PayResult.paySuccess(ujoin);
                            } else if(type == 1){
                                onDialog26PayResult.paySuccess(0);
                            } else if(type == 6){
                                SharedPreDataBase.saveIntData("ulike", buyCount);
                                onDialog26PayResult.paySuccess(buyCount);
                            }
                        }
                        // The order record is posted whatever the account upload's outcome turns
                        // out to be.
                        order_ordered();
                        //延时1秒后消失
                        if (isShowing) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }else {
                        // Any status other than "9000" counts as a failure for the listener, and
                        // the sheet closes after one second.
                        if (onDialog26PayResult != null) {
                            isPaySuccess = false;
                            onDialog26PayResult.payFail();
                        }
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtil.showToast("支付宝支付失败");
                        Log.i("TAG", "错误码=="+resultStatus);
                        //延时1秒后消失
                        if (isShowing) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Clears the selection on all tiles, hides each tile's fifth text and both tags, then marks
     * the chosen tile. For type 6 the body is built from the chosen good's content, so goods must
     * hold at least defaultSelected + 1 entries.
     */
    private void selectedVip() {
        tvTag1.setVisibility(View.INVISIBLE);
        tvTag2.setVisibility(View.INVISIBLE);
        rlVip1.setSelected(false);
        tv1Vip1.setSelected(false);
        tv2Vip1.setSelected(false);
        tv3Vip1.setSelected(false);
        tv4Vip1.setSelected(false);
        tv5Vip1.setVisibility(View.INVISIBLE);
        rlVip2.setSelected(false);
        tv1Vip2.setSelected(false);
        tv2Vip2.setSelected(false);
        tv3Vip2.setSelected(false);
        tv4Vip2.setSelected(false);
        tv5Vip2.setVisibility(View.INVISIBLE);
        rlVip3.setSelected(false);
        tv1Vip3.setSelected(false);
        tv2Vip3.setSelected(false);
        tv3Vip3.setSelected(false);
        tv4Vip3.setSelected(false);
        tv5Vip3.setVisibility(View.INVISIBLE);
        switch (defaultSelected) {
            case 0://套餐1
                rlVip1.setSelected(true);
                tv1Vip1.setSelected(true);
                tv2Vip1.setSelected(true);
                tv3Vip1.setSelected(true);
                tv4Vip1.setSelected(true);
                tv5Vip1.setVisibility(View.VISIBLE);
                if (type == 1) {
                    body = "黄金会员";
                }else if (type == 6) {
                    body = goods.get(0).getContent() + "个月查看访客";
                }
                break;
            case 1://套餐2
                rlVip2.setSelected(true);
                tv1Vip2.setSelected(true);
                tv2Vip2.setSelected(true);
                tv3Vip2.setSelected(true);
                tv4Vip2.setSelected(true);
                tv5Vip2.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                if (type == 1) {
                    body = "铂金会员";
                }else if (type == 6) {
                    body = goods.get(1).getContent() + "个月查看访客";
                }
                break;
            case 2://套餐3
                rlVip3.setSelected(true);
                tv1Vip3.setSelected(true);
                tv2Vip3.setSelected(true);
                tv3Vip3.setSelected(true);
                tv4Vip3.setSelected(true);
                tv5Vip3.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                if (type == 1) {
                    body = "钻石会员";
                }else if (type == 6) {
                    body = goods.get(2).getContent() + "个月查看访客";
                }
                break;
        }
    }

    /**
     * Same clear-then-mark pattern for the join tiles. body uses the fixed counts 1, 5 and 25,
     * whatever the goods list holds.
     */
    private void selectedJoin() {
        tvTag1.setVisibility(View.INVISIBLE);
        tvTag2.setVisibility(View.INVISIBLE);
        rlJoin1.setSelected(false);
        tv1Join1.setSelected(false);
        tv2Join1.setSelected(false);
        tv3Join1.setSelected(false);
        rlJoin2.setSelected(false);
        tv1Join2.setSelected(false);
        tv2Join2.setSelected(false);
        tv3Join2.setSelected(false);
        rlJoin3.setSelected(false);
        tv1Join3.setSelected(false);
        tv2Join3.setSelected(false);
        tv3Join3.setSelected(false);
        switch (defaultSelected) {
            case 0://套餐1
                rlJoin1.setSelected(true);
                tv1Join1.setSelected(true);
                tv2Join1.setSelected(true);
                tv3Join1.setSelected(true);
                body = "1次";
                break;
            case 1://套餐2
                rlJoin2.setSelected(true);
                tv1Join2.setSelected(true);
                tv2Join2.setSelected(true);
                tv3Join2.setSelected(true);
                tvTag1.setVisibility(View.VISIBLE);
                body = "5次";
                break;
            case 2://套餐3
                rlJoin3.setSelected(true);
                tv1Join3.setSelected(true);
                tv2Join3.setSelected(true);
                tv3Join3.setSelected(true);
                tvTag2.setVisibility(View.VISIBLE);
                body = "25次";
                break;
        }
    }

    /**
     * Loads goods of category 1 and takes each tier's price from the good whose content names that
     * tier; an empty list or an unmatched name leaves the earlier price in place.
     */
    private void showVipPrice() {
        if (goods.size() > 0) {
            goods.clear();
        }
        goods.addAll(db.getGoods(1));//拿vip种类的价格
        Log.d(TAG, "showVipPrice: goods.size = " + goods.size());
        if (goods.size() > 0) {
            for (Good good: goods) {
                if (good.getContent().equals("黄金会员")) {
                    vip1Pri = good.getMoney();
                }else if (good.getContent().equals("铂金会员")) {
                    vip2Pri = good.getMoney();
                }else if (good.getContent().equals("钻石会员")) {
                    vip3Pri = good.getMoney();
                }
            }
        }

        tv3Vip1.setText("¥ " + vip1Pri);
        tv4Vip1.setText("¥ " + vip1Pri + "/月");
        tv5Vip1.setText("低至¥" + BigDecimalUtils.div(vip1Pri + "", "30", 2) + "/天");//保留2位小数

        // Tier 2's monthly figure is its price divided by 3 and tier 3's by 12, and each daily
        // figure is the monthly one divided by 30, e.g. 108 ÷ 3 = 36.00 a month and 36.00 ÷ 30 =
        // 1.20 a day.
        tv3Vip2.setText("¥ " + vip2Pri);
        String vip2P_m = BigDecimalUtils.div(vip2Pri + "", "3", 2);
        tv4Vip2.setText("¥ " + vip2P_m + "/月");
        tv5Vip2.setText("低至¥" + BigDecimalUtils.div(vip2P_m, "30", 2) + "/天");//保留2位小数

        tv3Vip3.setText("¥ " + vip3Pri);
        String vip3P_m = BigDecimalUtils.div(vip3Pri + "", "12", 2);
        tv4Vip3.setText("¥ " + vip3P_m + "/月");
        tv5Vip3.setText("低至¥" + BigDecimalUtils.div(vip3P_m, "30", 2) + "/天");//保留2位小数

        // The middle tier becomes the default every time prices load, replacing any earlier
        // choice.
        defaultSelected = 1;
        handler.sendEmptyMessage(0);//选中 默认选中第二个
    }

    /**
     * Category 4 goods give the join packs in list order. Each content is the pack size as a
     * number string, used both as the label and as the divisor, e.g. money 25 for content "5"
     * shows 25 ÷ 5 per use. A non-empty list must hold at least three goods.
     */
    private void showJoinPrice() {
        if (goods.size() > 0) {
            goods.clear();
        }
        goods.addAll(db.getGoods(4));//拿加入次数的种类的价格

        if (goods.size() > 0) {
            tv1Join1.setText(goods.get(0).getContent());//内容为次数
            tv3Join1.setText("¥" + BigDecimalUtils.div(goods.get(0).getMoney() + "", goods.get(0).getContent(), 2) + "/次");
            tv1Join2.setText(goods.get(1).getContent());
            tv3Join2.setText("¥" + BigDecimalUtils.div(goods.get(1).getMoney() + "", goods.get(1).getContent(), 2) + "/次");
            tv1Join3.setText(goods.get(2).getContent());
            tv3Join3.setText("¥" + BigDecimalUtils.div(goods.get(2).getMoney() + "", goods.get(2).getContent(), 2) + "/次");
            // Pack prices go into the vip price fields because the pay buttons read those.
            vip1Pri = goods.get(0).getMoney();
            vip2Pri = goods.get(1).getMoney();
            vip3Pri = goods.get(2).getMoney();
        }
        defaultSelected = 1;
        handler.sendEmptyMessage(0);//选中 默认选中第二个
    }

    /**
     * 拿访客次数种类的价格
     */
    private void showULikePrice() {
        if (goods.size() > 0) {
            goods.clear();
        }
        // Category 6 goods; here content is the number of months, used both as the tile label and
        // as the monthly divisor.
        goods.addAll(db.getGoods(6));
        Log.d(TAG, "showULikePrice: goods.size = " + goods.size());
        if (goods.size() > 0) {
            for (Good good: goods) {
                if (good.getContent().equals("黄金会员")) {
                    vip1Pri = good.getMoney();
                }else if (good.getContent().equals("铂金会员")) {
                    vip2Pri = good.getMoney();
                }else if (good.getContent().equals("钻石会员")) {
                    vip3Pri = good.getMoney();
                }
            }
            // The final prices come from list positions 0–2, so at least three goods are needed.
            vip1Pri = goods.get(0).getMoney();
            vip2Pri = goods.get(1).getMoney();
            vip3Pri = goods.get(2).getMoney();

            tv1Vip1.setText(goods.get(0).getContent());
            tv3Vip1.setText("¥ " + vip1Pri);
            tv4Vip1.setText("¥ " + BigDecimalUtils.div(vip1Pri + "", goods.get(0).getContent(), 2) + "/月");
            tv5Vip1.setText("低至¥" + BigDecimalUtils.div(vip1Pri + "", "30", 2) + "/天");//保留2位小数

            tv1Vip2.setText(goods.get(1).getContent());
            tv3Vip2.setText("¥ " + vip2Pri);
            String vip2P_m = BigDecimalUtils.div(vip2Pri + "", goods.get(1).getContent(), 2);
            tv4Vip2.setText("¥ " + vip2P_m + "/月");
            tv5Vip2.setText("低至¥" + BigDecimalUtils.div(vip2P_m, "30", 2) + "/天");//保留2位小数

            tv1Vip3.setText(goods.get(2).getContent());
            tv3Vip3.setText("¥ " + vip3Pri);
            String vip3P_m = BigDecimalUtils.div(vip3Pri + "", goods.get(2).getContent(), 2);
            tv4Vip3.setText("¥ " + vip3P_m + "/月");
            tv5Vip3.setText("低至¥" + BigDecimalUtils.div(vip3P_m, "30", 2) + "/天");//保留2位小数
            // With no goods, the tiles keep the layout's texts and no tier is marked.
            defaultSelected = 1;
            handler.sendEmptyMessage(0);//选中 默认选中第二个
        }
    }

    /**
     * 支付宝支付
     */
    private void goZFB() {
        ZFBparams.clear();
        /**
         * 需要传递的参数
         * uid： 订单的用户
         * subject： 订单标题
         * out_trade_no： 订单号
         * total_amount： 订单总金额
         * channel： 应用渠道
         * body： 对交易或商品的描述
         */
        ZFBparams.add(new BasicNameValuePair("uid", my_id));
        ZFBparams.add(new BasicNameValuePair("subject", subject));
        // A fresh trade number is generated on every attempt.
        ZFBparams.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
        // The round trip through float drops trailing zeros, so "64.60" would be sent as "64.6".
        float floatPrice = Float.parseFloat(total_amount);
        ZFBparams.add(new BasicNameValuePair("total_amount", floatPrice + ""));


        ZFBparams.add(new BasicNameValuePair("body", body));
        ZFBparams.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));

        // payV2 blocks until the Alipay flow ends, so it runs on this worker thread and posts its
        // result map back to the handler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String post = Util.zfb(ZFBparams);
                // Drops the first and last character of the string that Util.zfb returns before
                // using it as the order info.
                String result = post.substring(1, post.length() - 1);
                Map<String, String> res = alipay.payV2(result, true);//真正的支付宝支付
                Log.i("TAG", res.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = res;
                handler.sendMessage(msg);
            }
        };
        // 启动线程
        new Thread(payRunnable).start();
    }

    /**
     * 微信支付
     */
    private void goWX() {
        // The loading dialog is kept in a field so that handler message 2 can close it.
        dialog = Dialog_Utils.createLoadwxp(getActivity(), "去微信付款");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("uid", my_id));
                param.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));//订单号
                param.add(new BasicNameValuePair("subject", subject));//标题、名称
                param.add(new BasicNameValuePair("isNew", "1"));//是新的标识
                // The amount sent is the parsed price times 100, e.g. "108" is sent as 10800.
                int amount = (int) Double.parseDouble(total_amount) * 100;
                Logg.e(TAG, "应支付金额计算后 = " + amount);
                param.add(new BasicNameValuePair("total_amount", amount+""));//应付金额
                param.add(new BasicNameValuePair("body", body));//交易说明，描述等
                param.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));//渠道
                // Util.WXPay receives the handler; message 2 is where the order response is
                // handled.
                Util.WXPay(param, handler);
                Logg.e(TAG, "支付金额 total_amount = " + total_amount);
            }
        }).start();
    }

    /**
     * 微信支付成功
     */
    public void wxsuccess() {
        // Follows the same order as the Alipay success branch: updateInfo first so ujoin and
        // buyCount are current, then the listener, the order record and the delayed close. Unlike
        // that branch it shows no toast, and it sets isPaySuccess even when no listener is set.
        isPaySuccess = true;
        //微信支付成功 那么 1.修改服务器个人信息；2.回调监听的接口；3.1秒后消失
        updateInfo();
        if (onDialog26PayResult != null) {
            Logg.e(TAG, "微信支付成功回调接口onDialog26PayResult");
            if (type == 4) {
                onDialog26PayResult.paySuccess(ujoin);
            }else if(type == 1){
                onDialog26PayResult.paySuccess(0);
            }else if(type == 6){
                onDialog26PayResult.paySuccess(buyCount);
            }
        }
        order_ordered();
        //延时1秒后消失
        if (isShowing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    }

    /**
     * 微信支付失败
     */
    public void wxfailure() {
        // Reports the failure, shows a toast and closes the sheet after one second if it is still
        // showing.
        isPaySuccess = false;
        if (onDialog26PayResult != null) {
            onDialog26PayResult.payFail();
        }
        ToastUtil.showToast("支付失败");
        //延时1秒后消失
        if (isShowing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    }



    /**
     * 上传
     */
    private class UploadTask extends AsyncTask<ArrayList<NameValuePair>,Integer,Integer> {

        @Override
        protected Integer doInBackground(ArrayList<NameValuePair>... arg0) {
            // Runs on a background thread. In onPostExecute, 1 means the server accepted the
            // update and 0 that it did not.
            return Util.updateAccount(arg0[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On rejection, the new state is saved locally as JSON under one key per type
            // (vip_update_info, update_info_ujoin, update_info_ulike), using the same type codes
            // the upload used (2, 5 and 6), and the listener is told. Any value other than 0 or 1
            // leaves isPostUpdateSuccess unchanged.
            if (result == 0) {
                isPostUpdateSuccess = false;
                Log.i("TAG", "修改失败");
                if (type == 1) {
                    /**
                     * 如果服务器修改个人信息失败，先保存信息到本地
                     */
                    VipUpdateInfo info = new VipUpdateInfo();
                    info.setUid(my_id);//更新的是自己的信息
                    info.setType(2+"");
                    // nowVip holds the level updateInfo just computed for this upload.
                    info.setVip(nowVip);
                    SharedPreDataBase.saveStringData("vip_update_info", JsonUtil.toJson(info));
                    if (onDialog26PayResult != null) {
                        onDialog26PayResult.updateIfoFail(0, isPostUpdateSuccess);
                    }
                } else if(type == 4){
                    VipUpdateInfo info = new VipUpdateInfo();
                    info.setUid(my_id);//更新的是自己的信息
                    info.setType(5+"");
                    info.setVip(ujoin+"");
                    SharedPreDataBase.saveStringData("update_info_ujoin", JsonUtil.toJson(info));
                    if (onDialog26PayResult != null) {
                        onDialog26PayResult.updateIfoFail(ujoin, isPostUpdateSuccess);
                    }
                } else if(type == 6){
                    VipUpdateInfo info = new VipUpdateInfo();
                    info.setUid(my_id);//更新的是自己的信息
                    info.setType(6+"");
                    info.setVip(buyCount+"");
                    SharedPreDataBase.saveStringData("update_info_ulike", JsonUtil.toJson(info));
                    if (onDialog26PayResult != null) {
                        onDialog26PayResult.updateIfoFail(buyCount, isPostUpdateSuccess);
                    }
                }
            }else if (result == 1) {
                Log.i("TAG", "修改成功");
                isPostUpdateSuccess = true;
            }
        }

    }

    /**
     * 增加财富值
     *
     * @param canMoney
     */
    private void upRich(int canMoney) {
        //增加财富值为支付金额的一成
        double v = ((double) canMoney) * 0.1;
        // Takes a tenth of the paid price, truncated, with a floor of 1: 108 gives 10, and 5 gives
        // 0, which becomes 1.
        int allRich = (int) v;

        if (allRich == 0) {
            allRich = 1;
        }
        // The result is added to the stored total, committed, then mirrored to the database under
        // my_id.
        allRich += spinfo.getInt("rich", 0);

        infoEditor.putInt("rich", allRich);
        infoEditor.commit();
        db.upRich(my_id, spinfo.getInt("rich", 0));

        // The level is recomputed from active + charm + rich; here the stored grade can only rise,
        // never fall.
        int newGrade = db
                .getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
        if (newGrade > spinfo.getInt("grade",0)) {
            infoEditor.putInt("grade",newGrade);
            infoEditor.commit();
            if (newGrade != 1) {
                handler.sendEmptyMessage(6);
            }

        }

    }


    /**
     * 更新个人信息到服务器
     *
     */
    //需要传递的类型   2：vip等级  5：加入次数  6：查看访客次数
    private String nowVip = "1";
    /**
     * Works out the new state from type and defaultSelected, saves it locally, then uploads it in
     * UploadTask. It must run before the success callbacks read ujoin or buyCount.
     */
    private void updateInfo() {
        Uploadparams.clear();
        Uploadparams.add(new BasicNameValuePair("uid", my_id));
        if (type == 1) {
            nowVip = "";
            // Tiers 2, 1 and 0 map to vip levels 4, 3 and 2, and each adds rich based on that
            // tier's price.
            if (defaultSelected == 2) {
                upRich(vip3Pri);
                nowVip = "4";
                infoEditor.putInt("my_vip", 4);
            }else if (defaultSelected == 1) {
                nowVip = "3";
                upRich(vip2Pri);
                infoEditor.putInt("my_vip", 3);
            }else if (defaultSelected == 0) {
                upRich(vip1Pri);
                nowVip = "2";
                infoEditor.putInt("my_vip", 2);
            }else {
                nowVip = "1";
            }
            infoEditor.commit();
            Uploadparams.add(new BasicNameValuePair("type", 2 + ""));
            Uploadparams.add(new BasicNameValuePair("vip", nowVip));
        }else if (type == 4) {
            // Re-reads the stored total so earlier purchases count, then adds the chosen pack's
            // size, e.g. stored 3 + content "5" = 8. The content must parse as an integer.
            ujoin = SharedPreDataBase.getIntData("ujoin", 0);
            ujoin = ujoin + Integer.parseInt(goods.get(defaultSelected).getContent());
            Logg.e(TAG, "购买的ujoin = " + ujoin);
            SharedPreDataBase.saveIntData("ujoin", ujoin);
            Uploadparams.add(new BasicNameValuePair("type", 5 + ""));
            Uploadparams.add(new BasicNameValuePair("ujoin", ujoin+""));
        }else if (type == 6) {
            // Visitor-view tiers map to counts 2, 3 and 4, stored as the new value rather than
            // added to the old one.
            if (defaultSelected == 2) {
                buyCount = 4;
            }else if (defaultSelected == 1) {
                buyCount = 3;
            }else if (defaultSelected == 0) {
                buyCount = 2;
            }
            SharedPreDataBase.saveIntData("ulike", buyCount);
            Uploadparams.add(new BasicNameValuePair("type", 6 + ""));
            Uploadparams.add(new BasicNameValuePair("ulike", buyCount + ""));
        }
        new UploadTask().execute(Uploadparams);
    }

    /**
     * 提交订单
     *
     */
    private ArrayList<NameValuePair> orderParams = new ArrayList<>();
    /**
     * goid stays empty when goods is too short for the chosen index. money is total_amount as
     * charged, which is discounted when paid through Alipay.
     */
    private void order_ordered() {
        String goid = "";
        if (defaultSelected == 2 && goods.size() > 2) {
            //id
            goid = goods.get(2).getId();
        }else if (defaultSelected == 1 && goods.size() > 1) {
            goid = goods.get(1).getId();
        }else if (defaultSelected == 0 && goods.size() > 0) {
            goid = goods.get(0).getId();
        }
        orderParams.clear();
        orderParams.add(new BasicNameValuePair("uid", my_id));
        if (type == 1) {
            orderParams.add(new BasicNameValuePair("type", 1 + ""));//购买vip
        }else if (type == 4) {
            orderParams.add(new BasicNameValuePair("type", 4 + ""));//购买加入
        }else if (type == 6) {
            orderParams.add(new BasicNameValuePair("type", 6 + ""));//购买查看访客
        }
        orderParams.add(new BasicNameValuePair("goid", goid));//购买的商品
        orderParams.add(new BasicNameValuePair("money", total_amount + ""));//实际支付
        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));//当前的时间
        orderParams.add(new BasicNameValuePair("status", 1 + ""));//状态 1：成功
        new getOrderTask().execute(orderParams);//和前面的修改是独立的
    }

    /**
     * 提交订单任务
     *
     */
    private class getOrderTask extends AsyncTask<ArrayList<NameValuePair>,Integer,String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            // Posts the order on a background thread; the "0" and "1" replies are only logged.
            return Util.getOrder(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("0")) {
                Log.i("TAG", "下单失败");
            }else if (result.equals("1")) {
                Log.i("TAG", "下单成功");
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared here so that any pending delayed dismiss is skipped; the listener is then told
        // whether a payment succeeded.
        isShowing = false;
        Logg.i(TAG, "onDismiss");
        if (onDialog26PayResult != null) {
            onDialog26PayResult.onDismiss(isPaySuccess);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel is followed by a dismiss, so the listener is still told through onDismiss.
        isShowing = false;
        Logg.i(TAG, "onCancel");
    }

    /**
     * 弹出Dialog前初始化数据
     *
     */
    public void getReady(String my_id, FragmentManager manager, Context mContext, int type,String tag) {
        // Must run before showDialog. It supplies the manager that show uses, the context for
        // Glide and WeChat, the database, and the per-user preferences file named my_id + "info"
        // that upRich and updateInfo write.
        this.my_id = my_id;
        spinfo = mContext.getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        infoEditor = spinfo.edit();
        Context mCon = mContext;
        this.mContext = mCon;
        db = DBService.getInstance(mCon);
        this.manager = manager;
        this.type = type;
        this.tag = tag;
        if (this.type == 1) {
            subject = "会员充值";
        }else if (this.type == 4) {
            // Loads the stored join total as the baseline for type 4.
            ujoin = SharedPreDataBase.getIntData("ujoin", 0);
            subject = "购买加入";
        }else if (this.type == 6) {
            subject = "购买访问";
        }
        Logg.e(TAG, "传入进来的 my_id = " + this.my_id + "，传进来的 tag = " + tag);
    }

    /**
     * Changes the product type and tag of a dialog that is already prepared, without touching the
     * user, context or database.
     */
    public void setTypeAndTag(int type, String tag) {
        this.type = type;
        this.tag = tag;
        if (this.type == 1) {
            subject = "会员充值";
        }else if (this.type == 4) {
            ujoin = SharedPreDataBase.getIntData("ujoin", 0);
            subject = "购买加入";
        }else if (this.type == 6) {
            subject = "购买访问";
        }
        Logg.e(TAG, "设置type和tag type = " + type + "，传进来的 tag = " + tag);
    }

    public void showDialog() {
        //如果已经添加过则先移除对话框
        if (this.isAdded()) {
            manager.beginTransaction().remove(this).commit();//移除解决 java.lang.IllegalStateException: Fragment already added
        }
        this.isShowing = true;
        // Screen setup is posted as message 1 rather than run here, because show() commits
        // asynchronously and the views are not yet inflated when it returns.
        show(manager, "my_dialog26");
        //根据类型初始化界面
        handler.sendEmptyMessage(1);
    }

    public void showDialog(String tag) {
        if (this.isAdded()) {
            Logg.i(TAG, "已经添加过了 isAdded");
            manager.beginTransaction().remove(this).commit();//移除解决 java.lang.IllegalStateException: Fragment already added
        }
        // Unlike showDialog(), this also replaces the WeChat tag, and it sets both the tag and
        // isShowing after show() is called.
        show(manager, "my_dialog26");
        this.tag = tag;
        isShowing = true;
        //根据类型初始化界面
        handler.sendEmptyMessage(1);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Optional: every callback site checks for null before calling the listener.
     */
    public void setOnDialog26PayResult(OnDialog26PayResult onDialog26PayResult) {
        this.onDialog26PayResult = onDialog26PayResult;
    }

}
