package com.pellelor.quyue.bean;

/** A user one follows or who follows one. */
public class Follow {
    private String uid;
    private String icon;
    private String nickname;
    private int sex;
    private int age;
    private String signtext;

    public Follow(String uid, String icon, String nickname, int sex, int age, String signtext) {
        this.uid = uid;
        this.icon = icon;
        this.nickname = nickname;
        this.sex = sex;
        this.age = age;
        this.signtext = signtext;
    }

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSigntext() {
        return signtext;
    }
}
