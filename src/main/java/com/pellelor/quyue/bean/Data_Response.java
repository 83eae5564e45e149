package com.pellelor.quyue.bean;

/** A user who answered an invitation. */
public class Data_Response {
    private String uid;

    public String getUid() {
        return uid;
    }
}
