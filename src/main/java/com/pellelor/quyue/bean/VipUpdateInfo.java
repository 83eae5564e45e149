package com.pellelor.quyue.bean;

/** A change of a user's VIP as it is sent to the server. */
public class VipUpdateInfo {
    private String uid;
    private String type;
    private String vip;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
