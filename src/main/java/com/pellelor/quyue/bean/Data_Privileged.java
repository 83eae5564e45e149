package com.pellelor.quyue.bean;

/** One VIP privilege on the account screen: its text and its drawable. */
public class Data_Privileged {
    private String explain;
    private int icon;

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getExplain() {
        return explain;
    }

    public int getIcon() {
        return icon;
    }
}
