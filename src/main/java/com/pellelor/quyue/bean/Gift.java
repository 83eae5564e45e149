/*
 * Mutable holder for an item with a name, a count, an id, two int values and an image string. Each
 * of its three constructors fills a different subset of these fields. The fields a constructor
 * skips stay null or 0 until a setter runs.
 */
package com.pellelor.quyue.bean;

public class Gift {
    private String name;
    private int num;
    private int gif_id;
    private int value;
    private int charm_value;
    private String gift_img;
    /**
     * Sets only id, count and image, so name stays null and value and charm_value stay 0.
     */
    public Gift(int gif_id,int num,String gift_img){
        this.gif_id = gif_id;
        this.num = num;
        this.gift_img = gift_img;
    }
    /**
     * Sets name, id and both values, so num stays 0 and gift_img stays null.
     */
    public Gift(String name,int gif_id,int value,int charm_value){
        this.name = name;
        this.gif_id = gif_id;
        this.value = value;
        this.charm_value = charm_value;
    }
    /**
     * Does what the four-argument form does and also sets the image, so num is the only field left
     * at 0.
     */
    public Gift(String name,int gif_id,int value,int charm_value,String gift_img){
        this.name = name;
        this.gif_id = gif_id;
        this.value = value;
        this.charm_value = charm_value;
        this.gift_img = gift_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGif_id() {
        return gif_id;
    }

    public void setGif_id(int gif_id) {
        this.gif_id = gif_id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(int charm_value) {
        this.charm_value = charm_value;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }
}
