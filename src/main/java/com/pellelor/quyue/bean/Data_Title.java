package com.pellelor.quyue.bean;

/** A region title in the travel city list. */
public class Data_Title {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
