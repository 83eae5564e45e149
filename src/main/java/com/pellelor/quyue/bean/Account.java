package com.pellelor.quyue.bean;

/** The user's account as the server answers it: coins (gold), keys, level and the bought joins (ujoin). */
public class Account {
    private int gold;
    private int key;
    private int level;
    private int ujoin;

    public int getGold() {
        return gold;
    }

    public int getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public int getUjoin() {
        return ujoin;
    }
}
