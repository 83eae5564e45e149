/*
 * Holds a string did and two ints, zan and see, each with a getter and setter. The ints default to
 * 0 until they are set.
 */
package com.pellelor.quyue.bean;

public class Zan {
    private String did;
    private int zan;
    private int see;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getSee() {
        return see;
    }

    public void setSee(int see) {
        this.see = see;
    }
}
