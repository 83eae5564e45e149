/*
 * Pairs an int img with a string beau. They read 0 and null until their setters run.
 */
package com.pellelor.quyue.bean;

public class Data_beau {
    private int img;
    private String beau;

    public String getBeau() {
        return beau;
    }

    public void setBeau(String beau) {
        this.beau = beau;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
