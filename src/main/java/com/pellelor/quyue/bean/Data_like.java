package com.pellelor.quyue.bean;

/** One travel preference to pick on the label screen. */
public class Data_like {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
