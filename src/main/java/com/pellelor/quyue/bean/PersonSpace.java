/*
 * Mutable aggregate of one profile's data: strings, ints, string lists, and lists of Gift,
 * InfoItem and Invite objects. Every field has a getter and setter and is filled after the
 * implicit no-arg constructor. Nothing is validated or given a default, so unset lists read null
 * and callers must check before iterating. Each list setter keeps the reference it is passed, so
 * the caller's list and this object share it, and the getter returns that same list.
 */
package com.pellelor.quyue.bean;

import java.util.List;

public class PersonSpace {
    private String name;//昵称
    private String signtext;//个签
    private String icon;//头像
    /**
     * Kept as a String here, whereas TopUser stores sex as an int, so copying between the two
     * needs a conversion.
     */
    private String sex;//性别
    private int age;//年龄
    /**
     * Distance is text, as dis is in TopUser, so it can carry whatever formatting the producer
     * chose.
     */
    private String distance;//距离
    /**
     * Any int is accepted; no range is enforced.
     */
    private int level;
    private String add;//户籍
    private List<String> dynamics;//动态列表
    /**
     * A single string, unlike photos and dynamics, which are lists.
     */
    private String video;
    private List<String> photos;
    private String zodiac;//星座
    private int verify;//实名认证
    private int vip;//vip等级
    private String wechat;
    /**
     * The Gift elements may come from any of Gift's three constructors, so some of their fields
     * can read null or 0.
     */
    private List<Gift> gifts;
    private List<InfoItem> personInfo;
    /**
     * dynum and giftnum are ints but infonum is a String, so getInfonum returns text rather than a
     * number.
     */
    private int dynum;
    private int giftnum;
    private String infonum;
    private List<Invite> invites;

    /**
     * Held as an int rather than a boolean, and this class gives no meaning to particular values.
     */
    private int isRobot;
    /**
     * A standalone image string, separate from the id-and-image pair held by Bg.
     */
    private String bg_img;

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat() {

        return wechat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    public List<String> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<String> dynamics) {
        this.dynamics = dynamics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<InfoItem> getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(List<InfoItem> personInfo) {
        this.personInfo = personInfo;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDynum() {
        return dynum;
    }

    public void setDynum(int dynum) {
        this.dynum = dynum;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }
}
