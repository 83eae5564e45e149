package com.pellelor.quyue.bean;

/** Who pays for a trip. */
public class Data_travel_charge {
    private String charge;

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCharge() {
        return charge;
    }
}
