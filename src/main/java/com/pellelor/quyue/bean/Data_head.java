package com.pellelor.quyue.bean;

/** An invitation category at the top of the invitation list: its name and drawable. */
public class Data_head {
    private String name;
    private int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
