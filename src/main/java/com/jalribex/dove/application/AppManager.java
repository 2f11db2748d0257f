/*
 * Keeps a process-wide stack of opened activities through a lazily created singleton.
 */
package com.jalribex.dove.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用中已打开界面的栈。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot make two instances.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 界面入栈，同时去掉已经关闭的界面
     */
    public void addActivity(Activity activity) {
        // Entries that are finishing or destroyed are dropped on each add, so the stack does not
        // keep dead activities. Duplicates of a live activity are not checked.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            if (a.isFinishing() || a.isDestroyed()) {
                iterator.remove();
            }
        }
        activityStack.add(activity);
    }
}
