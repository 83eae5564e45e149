package com.pellelor.quyue.bean;

/**
 * One conversation in the message list: the other user, the last message (con, time, type, issend), the
 * unread count (num), and whether the other side is a robot.
 */
public class Chat_User {
    private String user_id;
    private String user_icon;
    private String user_name;
    private String time;
    private String con;
    private int issend;
    private int type;
    private int num;
    private int isrobot;

    public Chat_User(String user_id, String user_icon, String user_name, String time, String con, int issend, int type, int isrobot) {
        this.user_id = user_id;
        this.user_icon = user_icon;
        this.user_name = user_name;
        this.time = time;
        this.con = con;
        this.issend = issend;
        this.type = type;
        this.isrobot = isrobot;
    }

    public Chat_User(String user_id, String user_icon, String user_name, String time, String con, int issend, int type, int num, int isrobot) {
        this.user_id = user_id;
        this.user_icon = user_icon;
        this.user_name = user_name;
        this.time = time;
        this.con = con;
        this.issend = issend;
        this.type = type;
        this.num = num;
        this.isrobot = isrobot;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTime() {
        return time;
    }

    public String getCon() {
        return con;
    }

    public int getIssend() {
        return issend;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public int getIsrobot() {
        return isrobot;
    }
}
