package com.pellelor.quyue.bean;

/** A new user offered to say hi to. choose is set by the screen. */
public class NewUserBean {
    private String uid;
    private String nickname;
    private String icon;
    private int sex;
    private int age;
    private boolean choose;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
