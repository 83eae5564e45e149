package com.pellelor.quyue.util;

/** Holds, for the whole process, the listener that the app-update download reports to. */
public class WApplication {

    private static WApplication instance;

    public DI downInterfaces;

    public static synchronized WApplication getInstance() {
        if (instance == null) {
            instance = new WApplication();
        }
        return instance;
    }
}
