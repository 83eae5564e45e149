package com.pellelor.quyue.bean;

/** The logged-in user as the server answers a login: state 1 ok, 0 not registered, -1 refused (msg says why). */
public class MyInfo {
    private int state;
    private String msg;
    private String my_id;
    private String password;
    private String name;
    private String icon;
    private int sex;
    private String city;
    private int vip;
    private int age;
    private String bg_img;
    private int verify;
    private int gold;
    private int key;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getMy_id() {
        return my_id;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public int getVip() {
        return vip;
    }

    public int getAge() {
        return age;
    }

    public String getBg_img() {
        return bg_img;
    }

    public int getVerify() {
        return verify;
    }

    public int getGold() {
        return gold;
    }

    public int getKey() {
        return key;
    }
}
