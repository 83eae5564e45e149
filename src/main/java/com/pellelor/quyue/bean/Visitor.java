package com.pellelor.quyue.bean;

/** A user who visited one's space. */
public class Visitor {
    private String uid;
    private String icon;
    private int sex;

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }
}
