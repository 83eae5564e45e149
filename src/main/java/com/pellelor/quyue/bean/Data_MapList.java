/*
 * Holds two strings, Location_name and address, with plain getters and setters. Both stay null
 * until they are set.
 */
package com.pellelor.quyue.bean;

public class Data_MapList {
    private String Location_name;
    private String address;

    public String getLocation_name() {
        return Location_name;
    }

    /**
     * The field name differs from the parameter only by case, so no this. prefix is needed.
     */
    public void setLocation_name(String location_name) {
        Location_name = location_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
