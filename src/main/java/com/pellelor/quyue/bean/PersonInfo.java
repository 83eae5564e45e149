package com.pellelor.quyue.bean;

import java.util.List;

/** A user's profile as the edit screen shows it. sex is "1" or "2". */
public class PersonInfo {
    private String name;
    private int age;
    private String sex;
    private String signtext;
    private String wechat;
    private String zodiac;
    private List<InfoItem> personInfo;

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getWechat() {
        return wechat;
    }

    public String getZodiac() {
        return zodiac;
    }

    public List<InfoItem> getPersonInfo() {
        return personInfo;
    }
}
