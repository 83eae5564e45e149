/*
 * Mutable holder of three strings, info, psd and uid, plus an int type. Each is set through its
 * own setter, and unset values read null or 0.
 */
package com.pellelor.quyue.bean;

public class Upps {
    private String info;
    /**
     * Stored and returned exactly as passed in.
     */
    private String psd;
    private int type;
    private String uid;

    public void setType(int type) {
        this.type = type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    public String getPsd() {
        return psd;
    }
}
