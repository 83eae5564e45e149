package com.pellelor.quyue.bean;

/** A pushed notice: the page it opens. */
public class Data_Push {
    private String url;

    public String getUrl() {
        return url;
    }
}
