package com.pellelor.quyue.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One invitation in the invitation list ("-1" type: an ad row, adview set, never from the server). ro: 1
 * when a robot posted it.
 */
public class Data_invitation_list {
    private String type;
    private String uid;
    private String name;
    private String age;
    private String head;
    private String sex;
    private String verify;
    private String title;
    private String content;
    private String location;
    private String time;
    private String release_time;
    private String ysex;
    private String fee;
    private String iscar;
    private String isf;
    private String igift;
    private String voice;
    private String img;
    private String demand;
    private String yid;
    private String label;
    private String top;
    private String target;
    private String style;
    private String etime;
    private String distance;
    private String hot;
    private String longitude;
    private String latitude;
    private int ro;
    private transient NativeExpressADView adview;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getHead() {
        return head;
    }

    public String getSex() {
        return sex;
    }

    public String getVerify() {
        return verify;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getYsex() {
        return ysex;
    }

    public String getFee() {
        return fee;
    }

    public String getIscar() {
        return iscar;
    }

    public String getIsf() {
        return isf;
    }

    public String getIgift() {
        return igift;
    }

    public String getVoice() {
        return voice;
    }

    public String getImg() {
        return img;
    }

    public String getDemand() {
        return demand;
    }

    public String getYid() {
        return yid;
    }

    public String getLabel() {
        return label;
    }

    public String getTop() {
        return top;
    }

    public String getTarget() {
        return target;
    }

    public String getStyle() {
        return style;
    }

    public String getEtime() {
        return etime;
    }

    public String getDistance() {
        return distance;
    }

    public String getHot() {
        return hot;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getRo() {
        return ro;
    }

    public NativeExpressADView getAdview() {
        return adview;
    }

    public void setAdview(NativeExpressADView adview) {
        this.adview = adview;
    }
}
