/*
 * Keeps app-wide lists of open activities and registered fragments, so any code can reach the top
 * activity or finish activities by class. Both lists are static and created lazily: the activity
 * list on the first addActivity, the fragment list on the first addFragment. One instance is
 * handed out through a holder class. The activity list is a CopyOnWriteArrayList, so the finishing
 * loops iterate over a snapshot and can remove entries as they go. Most activity methods assume
 * addActivity has already run; getLastStackActivity copes with a missing or empty list.
 */
package com.lorranex.cloudgame.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 功能描述： activity、fragment管理
 */

public class ComAppAFManager {
    /**
     * Insertion order is kept, and the last element counts as the current, topmost activity.
     */
    private static List<Activity> activityStack;
    /**
     * Plain ArrayList, not copy-on-write like the activity list.
     */
    private static List<ComBaseFragment> fragmentList;
    private ComAppAFManager() {
    }

    //单例模式，静态内部类形式
    public static class ViewManagerHolder {
        /**
         * Created when ViewManagerHolder is first loaded, which happens on the first getInstance
         * call; class initialisation makes that creation happen once.
         */
        private static final ComAppAFManager sInstance = new ComAppAFManager();

        private ViewManagerHolder() {
        }
    }

    public static ComAppAFManager getInstance() {
        return ViewManagerHolder.sInstance;
    }

    /**
     * 添加Activity到堆栈
     * param activity 当前Activity引用
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new CopyOnWriteArrayList<>();
        }
        // There is no duplicate check, so adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /**
     * 添加Fragment到集合
     */
    public void addFragment(int index, ComBaseFragment fragmentController) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // index must lie in 0..size, so on a fresh list only 0 is accepted; a larger index throws
        // IndexOutOfBoundsException.
        fragmentList.add(index, fragmentController);
    }

    /**
     * 获取当前Activity（堆栈中最后一个）
     */
    public Activity currentActivity() {
        // Throws on an empty list, and throws NullPointerException before any addActivity;
        // getLastStackActivity returns null in both cases.
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * 关闭当前Activity（堆栈中最后一个）
     */
    public void finishActivity() {
        finishActivity(activityStack.get(activityStack.size() - 1));
    }

    /**
     * 关闭Activity列表中的单个Activity
     * param  activity
     */
    public void finishActivity(Activity activity) {
        try {
            if (activity != null) {
                // The entry is removed before finish() is called, and any exception from either
                // step is swallowed.
                activityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭Activity列表中单个指定的Activity
     * param cls 指定的Activity类
     */
    public void finishActivity(Class<?> cls, boolean isFirst) {
        // With isFirst true, finishes the earliest-added activity of exactly that class and stops;
        // subclasses don't match. With false, finishes every activity whose class differs from
        // cls.
        if (isFirst) {
            for (Activity act : activityStack) {
                if (act.getClass().equals(cls)) {
                    finishActivity(act);
                    return;
                }
            }
        } else {
            // 关闭除指定的Activity之外的所有Activity
            for (Activity act : activityStack) {
                if (act.getClass().equals(cls)) {
                    continue;
                }
                this.finishActivity(act);
            }
        }
    }

    /**
     * 关闭Activity列表中指定范围内的Activity
     * param   isInclude true：只关闭在指定集合中的class， false：关闭不在指定集合中的class
     */
    public void finishActivity(List<Class<?>> classList, boolean isInclude) {
        // Example: with the list [A, C, B] and classList [A, B], isInclude true finishes A and B,
        // while false finishes only C.
        if (isInclude) {
            for (Activity activity : activityStack) {
                boolean ret = false;
                for (Class<?> cls : classList) {
                    if (activity.getClass().equals(cls)) {
                        ret = true;
                        break;
                    }
                }
                if (!ret) {
                    continue;
                }
                finishActivity(activity);
            }
        } else {
            for (Activity activity : activityStack) {
                boolean ret = false;
                for (Class<?> cls : classList) {
                    if (activity.getClass().equals(cls)) {
                        ret = true;
                        break;
                    }
                }
                if (ret) {
                    continue;
                }
                finishActivity(activity);
            }
        }
    }


    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // Calls finish() directly rather than finishActivity(Activity) and reads the size once.
        // The list is then emptied in one step afterwards.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 获取Fragment集合
     * return fragmentList 返回Fragment集合
     */
    public List<ComBaseFragment> getAllFragment() {
        // Returns the live list itself, or null if no fragment was ever added.
        return null == fragmentList ? null : fragmentList;
    }

    /**
     * 获取指定的Activity
     * param cls 指定的Activity类
     * return activity 返回存在列表中的Activity引用
     */
    public Activity getCurrentActivity(Class<?> cls) {
        // Returns the first match in insertion order, that is, the oldest activity of that exact
        // class.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取Fragment集合中指定的Fragment
     * param index 集合索引
     * return fragmentController 返回单个Fragment
     */
    public ComBaseFragment getFragment(int index) {
        // Null before any addFragment; an index out of range throws.
        return null != fragmentList ? fragmentList.get(index) : null;
    }


    /**
     * 获取栈顶的Activity（最后一个放入堆栈的Activity）
     * return activity 返回栈顶Activity
     */
    public Activity getLastStackActivity() {
        // Null-safe form of currentActivity.
        if (null == activityStack || activityStack.size() <= 0) {
            return null;
        } else {
            return activityStack.size() == 0 ? null : activityStack.get(activityStack.size() - 1);
        }
    }
}
