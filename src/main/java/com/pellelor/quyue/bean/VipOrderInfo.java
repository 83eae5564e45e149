package com.pellelor.quyue.bean;

/** A VIP order as it is sent to the server. */
public class VipOrderInfo {
    private String uid;
    private String type;
    private String goid;
    private String money;
    private String time;
    private String status;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGoid(String goid) {
        this.goid = goid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
