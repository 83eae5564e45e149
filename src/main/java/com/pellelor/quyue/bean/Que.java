package com.pellelor.quyue.bean;

/** A question and its answer on the help screen. */
public class Que {
    private String number;
    private String que;
    private String ans;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
