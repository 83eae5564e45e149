package com.pellelor.quyue.bean;

import com.google.gson.GsonBuilder;

/** One invitation of a user. type: 0 other, 1 bar, 2 film, 3 singing, 4 sport, 5 travel, 6 food. */
public class Invite {
    private int type;
    private String uid;
    private String nickname;
    private String sex;
    private String age;
    private String icon;
    private String invite_id;
    private String ytime;
    private String distance;
    private String hot;
    private String verify;
    private String add;
    private String title;
    private String time;
    private String demand;
    private String fee;
    private String ysex;
    private String isf;
    private String iscar;
    private String img;
    private String audio;
    private String label;
    private String target;
    private String etime;
    private String style;
    private String igift;
    private String top;

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public String getYtime() {
        return ytime;
    }

    public String getDistance() {
        return distance;
    }

    public String getHot() {
        return hot;
    }

    public String getVerify() {
        return verify;
    }

    public String getAdd() {
        return add;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDemand() {
        return demand;
    }

    public String getFee() {
        return fee;
    }

    public String getYsex() {
        return ysex;
    }

    public String getIsf() {
        return isf;
    }

    public String getIscar() {
        return iscar;
    }

    public String getImg() {
        return img;
    }

    public String getAudio() {
        return audio;
    }

    public String getLabel() {
        return label;
    }

    public String getTarget() {
        return target;
    }

    public String getEtime() {
        return etime;
    }

    public String getStyle() {
        return style;
    }

    public String getIgift() {
        return igift;
    }

    public String getTop() {
        return top;
    }

    /** The invitation as JSON with every key (null ones too): the text of an invitation chat message (type 15). */
    @Override
    public String toString() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }
}
