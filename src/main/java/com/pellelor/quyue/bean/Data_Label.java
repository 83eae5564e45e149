package com.pellelor.quyue.bean;

/** One label to pick on the label screen. */
public class Data_Label {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
