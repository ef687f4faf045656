/*
 * Keeps a process-wide record of live activities in a static stack, so screens can be looked up or
 * finished in bulk. addActivity creates the stack lazily and pushes onto it. The removal, lookup
 * and finish methods all read that same stack, so they depend on addActivity having run at least
 * once. finishAll wraps the bulk finish: if it throws, the stack is cleared and the trace printed.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.app.Activity;

import com.belvinor.www.LookfitPlatform.util.LogUtils;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity act) {
        String className = act.getClass().getName();
        LogUtils.logDebug(ActivityStack.class, "addActivity = " + className);
        if (activities == null) activities = new Stack<>();
        activities.add(act);
    }

    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty, and fails before any addActivity
        // call because the stack is still null; hasActivities guards both cases.
        return activities.lastElement();
    }

    public void removeActivity(Activity act) {
        String className = act.getClass().getName();
        LogUtils.logDebug(ActivityStack.class, "removeActivity = " + className);
        if (act != null) {
            activities.remove(act);
        }
    }

    public void finishAllActivities() {
        int size = activities.size();
        LogUtils.logDebug(ActivityStack.class, "finishAllActivity = " + size);
        int size2 = activities.size();
        // Each activity is only asked to finish here; the entries stay in the stack until clear()
        // empties the record in one step after the loop.
        for (int i = 0; i < size2; i++) {
            if (activities.get(i) != null) {
                finishActivity(activities.get(i));
            }
        }
        activities.clear();
    }

    public boolean hasActivities() {
        if (activities != null) {
            return !activities.isEmpty();
        }
        return false;
    }

    public void finishActivity(Activity act) {
        String className = act.getClass().getName();
        LogUtils.logDebug(ActivityStack.class, "finishActivity = " + className);
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
    }

    public void finishTopActivity() {
        finishActivity(activities.lastElement());
    }

    public void finishAll() {
        try {
            finishAllActivities();
        } catch (Exception e) {
            activities.clear();
            e.printStackTrace();
        }
    }
}
