/*
 * Tracks open activities in creation order in one process-wide list, so code can look up, finish
 * or count back from the top one. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy; the pop methods remove entries themselves before finish, so the later removeActivity
 * finds nothing.
 */
package com.lorlemex.bikeassistant.other;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 打开中的Activity栈（BaseActivity在onCreate/onDestroy中登记）
 */
public class ActivityStack {
    /**
     * Created on the first getInstanse call.
     */
    private static ActivityStack instance;
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstanse() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶Activity的完整类名；栈为空时返回""
     */
    public String getTopActivityName() {
        return activities.isEmpty() ? "" : activities.get(activities.size() - 1).getClass().getName();
    }

    public Activity getActivityByClass(Class<?> cls) {
        for (Activity activity : activities) {
            // Exact class match, oldest first; a subclass of cls is not returned.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭并移除该类的Activity
     */
    public void popActivity(Class<?> cls) {
        // Iterates a copy because entries are removed inside the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中位于该类之上的所有Activity
     */
    public void popUntilActivity(Class<?> cls) {
        // Walks down from the top and stops at the first match: on [Main, A, B, C] with A it
        // finishes C and B; with no match it finishes everything.
        for (int i = activities.size() - 1; i >= 0 && !activities.get(i).getClass().equals(cls); i--) {
            activities.remove(i).finish();
        }
    }

    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared here because finish does not run onDestroy at once.
        activities.clear();
    }
}
