package com.pellelor.quyue.bean;

import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.List;

/** One moment (dynamic) in the feed, or an ad row (adView set, never from the server). */
public class Data_Dynamic {
    private String did;
    private String uid;
    private String name;
    private String head;
    private String signature;
    private String distance;
    private String time;
    private List<String> pic;
    private int type;
    private int height;
    private int verify;
    private int zan;
    private int see;
    private transient NativeExpressADView adView;

    public String getDid() {
        return did;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getSignature() {
        return signature;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVerify() {
        return verify;
    }

    public int getZan() {
        return zan;
    }

    public int getSee() {
        return see;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }
}
