package com.pellelor.quyue.bean;

import java.util.List;

/** One moment in a user's space. time is "yyyy-MM-dd HH:mm:ss"; count is how many saw it. */
public class Dynamic {
    private String did;
    private int type;
    private String title;
    private String content;
    private String add;
    private String time;
    private List<String> images;
    private int count;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd() {
        return add;
    }

    public String getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public int getCount() {
        return count;
    }

    public String getDid() {
        return did;
    }
}
