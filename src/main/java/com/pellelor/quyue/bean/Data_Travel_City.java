package com.pellelor.quyue.bean;

/** A travel destination. */
public class Data_Travel_City {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
