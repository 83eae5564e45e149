package com.pellelor.quyue.bean;

/** A way to travel: its name and drawable. */
public class Data_travel_tools {
    private String name;
    private int img;

    public Data_travel_tools(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
