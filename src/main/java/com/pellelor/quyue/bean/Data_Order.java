package com.pellelor.quyue.bean;

/** An order in the order list. */
public class Data_Order {
    private String money;
    private String time;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
