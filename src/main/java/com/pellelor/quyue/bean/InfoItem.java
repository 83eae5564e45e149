package com.pellelor.quyue.bean;

import java.io.Serializable;

/** One item of a profile: its label and value. */
public class InfoItem implements Serializable {
    private String name;
    private String value;

    public InfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
