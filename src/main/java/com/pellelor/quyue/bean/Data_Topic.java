package com.pellelor.quyue.bean;

/** A clock-in topic: title, explanation, background picture and its drawable. */
public class Data_Topic {
    private String title;
    private String explanation;
    private String imgbg;
    private int img;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setImgbg(String imgbg) {
        this.imgbg = imgbg;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getImgbg() {
        return imgbg;
    }

    public int getImg() {
        return img;
    }
}
