package com.pellelor.quyue.bean;

/** A user in the same-city list. isSelected is set by the screen, not by the server. */
public class Data_City {
    private String uid;
    private String name;
    private String head;
    private String time;
    public boolean isSelected;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getTime() {
        return time;
    }
}
