package com.pellelor.quyue.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's living activities (created, not yet destroyed) and the ones in front (resumed,
 * not yet paused), as App's lifecycle listener reports them.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> aliveActivities = new ArrayList<>();
    private final List<Activity> frontActivities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addAliveActivity(Activity activity) {
        aliveActivities.add(activity);
    }

    public void removeAliveActivity(Activity activity) {
        aliveActivities.remove(activity);
    }

    public void addFrontActivity(Activity activity) {
        frontActivities.add(activity);
    }

    public void removeFrontActivity(Activity activity) {
        frontActivities.remove(activity);
    }

    /** Finishes the activity created last. */
    public void finishActivity() {
        if (!aliveActivities.isEmpty()) {
            aliveActivities.get(aliveActivities.size() - 1).finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(aliveActivities)) {
            activity.finish();
        }
    }
}
