package com.pellelor.quyue.bean;

/** A user in the nearby list. guanzhu: 1 not followed, 2 followed. */
public class Home_Bean2 {
    private String uid;
    private String name;
    private String icon;
    private int age;
    private int sex;
    private String city;
    private String zodiac;
    private String longitude;
    private String latitude;
    private String time;
    private int guanzhu;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTime() {
        return time;
    }

    public int getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(int guanzhu) {
        this.guanzhu = guanzhu;
    }
}
