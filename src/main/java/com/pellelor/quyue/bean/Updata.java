package com.pellelor.quyue.bean;

/**
 * The newest version of the app: number (ver_no), name, date, title, size, description, what changed
 * ("&"-separated) and where to get it.
 */
public class Updata {
    private int ver_no;
    private String ver;
    private String date;
    private String tiltle;
    private String size;
    private String des;
    private String content;
    private String url;

    public int getVer_no() {
        return ver_no;
    }

    public String getVer() {
        return ver;
    }

    public String getDate() {
        return date;
    }

    public String getTiltle() {
        return tiltle;
    }

    public String getSize() {
        return size;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
