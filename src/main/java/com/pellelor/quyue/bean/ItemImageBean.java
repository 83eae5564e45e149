package com.pellelor.quyue.bean;

/** A picture of a complaint: a file path, or a drawable (urlInt, 0 for none). */
public class ItemImageBean {
    private String urlStr;
    private int urlInt;

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public int getUrlInt() {
        return urlInt;
    }

    public void setUrlInt(int urlInt) {
        this.urlInt = urlInt;
    }
}
