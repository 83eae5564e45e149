package com.pellelor.quyue.bean;

/** One chat message. issend is who sent it and type what kind of message it is; chat_id is the local row id. */
public class Chat {
    private int chat_id;
    private String user_id;
    private String icon;
    private String name;
    private String text;
    private int type;
    private String time;
    private int issend;
    private int imgW;
    private int imgH;

    public Chat(String user_id, String icon, String name, String text, int type, String time, int issend) {
        this.user_id = user_id;
        this.icon = icon;
        this.name = name;
        this.text = text;
        this.type = type;
        this.time = time;
        this.issend = issend;
    }

    public Chat(int chat_id, String user_id, String icon, String name, String text, int type, String time, int issend) {
        this.chat_id = chat_id;
        this.user_id = user_id;
        this.icon = icon;
        this.name = name;
        this.text = text;
        this.type = type;
        this.time = time;
        this.issend = issend;
    }

    public int getChat_id() {
        return chat_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public int getIssend() {
        return issend;
    }

    public int getImgW() {
        return imgW;
    }

    public void setImgW(int imgW) {
        this.imgW = imgW;
    }

    public int getImgH() {
        return imgH;
    }

    public void setImgH(int imgH) {
        this.imgH = imgH;
    }
}
