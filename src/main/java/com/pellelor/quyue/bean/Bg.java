/*
 * Mutable holder pairing an int id with an image string. The only constructor needs both values,
 * and each can later be replaced through its setter.
 */
package com.pellelor.quyue.bean;

public class Bg {
    private int bg_id;
    private String bg_img;
    public Bg(int bg_id,String bg_img){
        this.bg_id = bg_id;
        this.bg_img = bg_img;
    }

    public int getBg_id() {
        return bg_id;
    }

    public void setBg_id(int bg_id) {
        this.bg_id = bg_id;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }
}
