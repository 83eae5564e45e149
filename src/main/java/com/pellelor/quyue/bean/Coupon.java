/*
 * Mutable holder of seven values, filled through setters after the implicit no-arg constructor.
 * Unset ints read 0 and unset strings read null.
 */
package com.pellelor.quyue.bean;

public class Coupon {
    private String vname;
    private int price;
    private int vrange;
    /**
     * deadline and time are kept as plain strings, and nothing here parses or checks them.
     */
    private String deadline;
    private int type;


    private String time;
    /**
     * id works like the other fields and stays 0 until setId is called.
     */
    private int id;
    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVrange(int vrange) {
        this.vrange = vrange;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVname() {

        return vname;
    }

    public int getPrice() {
        return price;
    }

    public int getVrange() {
        return vrange;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
