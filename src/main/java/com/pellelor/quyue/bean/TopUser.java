/*
 * Mutable holder of eight values: the strings uid, nickname, icon, signtext and dis, plus the ints
 * age, sex and pop. All are filled through setters after the implicit no-arg constructor, and
 * unset values read null or 0.
 */
package com.pellelor.quyue.bean;

public class TopUser {
    /**
     * uid is a String, so comparisons need equals rather than ==.
     */
    private String uid;
    private String nickname;
    private String icon;
    private String signtext;
    private int age;
    private String dis;
    /**
     * sex is an int here, whereas PersonSpace keeps sex as a String.
     */
    private int sex;
    private int pop;

    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getSigntext() {

        return signtext;
    }

    public String getDis() {

        return dis;
    }

    public int getAge() {
        return age;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public int getPop() {

        return pop;
    }

    public int getSex() {
        return sex;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }
    public String getUid() {
        return uid;
    }
    /**
     * String fields are single-quoted and ints are printed bare. With uid "7" and age 20, the
     * output holds uid='7' and age=20.
     */
    @Override
    public String toString() {
        return "TopUser{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", signtext='" + signtext + '\'' +
                ", age=" + age +
                ", dis='" + dis + '\'' +
                ", sex=" + sex +
                ", pop=" + pop +
                '}';
    }
}
