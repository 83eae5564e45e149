package com.pellelor.quyue.bean;

/** A visitor's picture on the recent-visit screen. */
public class Data_Visitor {
    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
