package com.pellelor.quyue.bean;

/** A tag of a travel invitation. */
public class Data_Tag {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
