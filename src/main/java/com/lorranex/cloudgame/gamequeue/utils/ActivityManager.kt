/*
 * Tracks the app's activities through Application lifecycle callbacks. It keeps one instance and
 * one state per activity simple class name, plus the current foreground activity. Nothing is
 * recorded until initialize registers the callbacks. Query methods read the two maps, and resume
 * events are also forwarded to registered listeners. Because keys are simple names, two live
 * instances of one class share a single entry, and the later creation overwrites the earlier.
 */
package com.lorranex.cloudgame.gamequeue.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.lorranex.cloudgame.common.utils.ComLoggerUtils

import java.util.concurrent.ConcurrentHashMap

object ActivityManager {
    private const val TAG = "ActivityManager"

    // Activity状态类型
    enum class ActivityState {
        CREATED,    // 已创建
        STARTED,    // 已启动
        RESUMED,    // 恢复（前台）
        PAUSED,     // 已暂停
        STOPPED,    // 已停止
        DESTROYED   // 已销毁
    }

    // 存储Activity实例的Map，key为Activity简单名称
    private val activities = ConcurrentHashMap<String, Activity>()

    // 存储Activity状态的Map，key为Activity简单名称
    private val activityStates = ConcurrentHashMap<String, ActivityState>()

    // 当前前台Activity引用
    private var currentForegroundActivity: Activity? = null

    // Activity生命周期监听器
    private val lifecycleListeners = mutableListOf<ActivityLifecycleListener>()

    // 是否已初始化
    private var isInitialized = false

    // Activity生命周期回调
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val activityName = activity.javaClass.simpleName
            // Only creation adds to activities. An activity created before initialize still gets
            // states from the later callbacks but is never in activities, so getActivity returns
            // null for it.
            activities[activityName] = activity
            activityStates[activityName] = ActivityState.CREATED
            ComLoggerUtils.getInstance().DShort(TAG, "Activity创建: $activityName")
        }

        override fun onActivityStarted(activity: Activity) {
            val activityName = activity.javaClass.simpleName
            activityStates[activityName] = ActivityState.STARTED
            ComLoggerUtils.getInstance().DShort(TAG, "Activity启动: $activityName")
        }

        override fun onActivityResumed(activity: Activity) {
            val activityName = activity.javaClass.simpleName
            activityStates[activityName] = ActivityState.RESUMED
            // Set on every resume. Pause and destroy clear it only when they concern this same
            // instance.
            currentForegroundActivity = activity
            ComLoggerUtils.getInstance().DShort(TAG, "Activity恢复（前台）: $activityName")
            
            // 通知监听器
            lifecycleListeners.forEach { listener ->
                try {
                    // An exception from one listener is logged and the remaining listeners still
                    // run.
                    listener.onActivityResumed(activity)
                } catch (e: Exception) {
                    ComLoggerUtils.getInstance().EShort(TAG, "Activity生命周期监听器异常: ${e.message}")
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val activityName = activity.javaClass.simpleName
            activityStates[activityName] = ActivityState.PAUSED
            // This compares instances. If another activity has already resumed and replaced the
            // reference, it stays in place.
            if (currentForegroundActivity == activity) {
                currentForegroundActivity = null
            }
            ComLoggerUtils.getInstance().DShort(TAG, "Activity暂停: $activityName")
        }

        override fun onActivityStopped(activity: Activity) {
            val activityName = activity.javaClass.simpleName
            activityStates[activityName] = ActivityState.STOPPED
            ComLoggerUtils.getInstance().DShort(TAG, "Activity停止: $activityName")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            val activityName = activity.javaClass.simpleName
            ComLoggerUtils.getInstance().DShort(TAG, "Activity保存状态: $activityName")
        }

        override fun onActivityDestroyed(activity: Activity) {
            val activityName = activity.javaClass.simpleName
            // Removal is by simple name, so it drops whatever instance is currently stored under
            // that name.
            activities.remove(activityName)
            activityStates.remove(activityName)
            if (currentForegroundActivity == activity) {
                currentForegroundActivity = null
            }
            ComLoggerUtils.getInstance().DShort(TAG, "Activity销毁: $activityName")
        }
    }

    /**
     * 初始化ActivityManager
     */
    fun initialize(application: Application) {
        // A repeat call only logs a warning, until cleanup resets the flag.
        if (isInitialized) {
            ComLoggerUtils.getInstance().WShort(TAG, "ActivityManager已经初始化过了")
            return
        }
        
        ComLoggerUtils.getInstance().DShort(TAG, "初始化ActivityManager")
        
        // 注册生命周期回调
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // The unregister just before ensures this callbacks object is registered once on this
        // application, for example when initialize runs again after cleanup.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        
        isInitialized = true
        ComLoggerUtils.getInstance().DShort(TAG, "ActivityManager初始化完成")
    }

    /**
     * 获取当前前台的Activity
     */
    fun getCurrentActivity(): Activity? = currentForegroundActivity

    /**
     * 根据Activity名称获取Activity实例
     */
    fun getActivity(activityName: String): Activity? = activities[activityName]

    /**
     * 获取当前存活的Activity数量
     */
    fun getActivityCount(): Int = activities.size

    /**
     * 检查指定Activity是否存在
     */
    fun isActivityExists(activityName: String): Boolean = activities.containsKey(activityName)

    /**
     * 获取所有Activity实例
     */
    fun getAllActivities(): Map<String, Activity> = activities.toMap()

    /**
     * 检查应用是否在前台
     */
    fun isAppInForeground(): Boolean = currentForegroundActivity != null

    /**
     * 检查指定Activity是否为当前前台Activity
     */
    fun isCurrentActivity(activity: Activity): Boolean = currentForegroundActivity == activity

    /**
     * 获取Activity状态
     */
    fun getActivityState(activityName: String): ActivityState? = activityStates[activityName]

    /**
     * 获取Activity当前状态描述
     */
    fun getActivityStateDescription(activityName: String): String {
        // Destruction removes the entry instead of setting DESTROYED, so a destroyed or unknown
        // activity takes the null branch and gets "不存在".
        val state = activityStates[activityName]
        return when (state) {
            null -> "不存在"
            ActivityState.CREATED -> "已创建"
            ActivityState.STARTED -> "已启动"
            ActivityState.RESUMED -> "前台运行"
            ActivityState.PAUSED -> "已暂停"
            ActivityState.STOPPED -> "已停止"
            ActivityState.DESTROYED -> "已销毁"
        }
    }

    /**
     * 获取所有Activity状态
     */
    fun getAllActivityStates(): Map<String, String> {
        // The description is looked up again by key. An entry removed between the two reads
        // therefore maps to "不存在".
        return activityStates.mapValues { entry ->
            getActivityStateDescription(entry.key)
        }
    }

    /**
     * 获取前台Activity列表
     */
    fun getForegroundActivities(): List<Activity> {
        val foregroundActivities = mutableListOf<Activity>()
        // Only names present in both maps are returned. A RESUMED state with no recorded instance
        // is skipped.
        activityStates.forEach { (name, state) ->
            if (state == ActivityState.RESUMED) {
                activities[name]?.let { foregroundActivities.add(it) }
            }
        }
        return foregroundActivities
    }

    /**
     * 检查指定Activity是否在前台
     */
    fun isActivityForeground(activityName: String): Boolean {
        return activityStates[activityName] == ActivityState.RESUMED
    }

    /**
     * 获取前台Activity数量
     */
    fun getForegroundActivityCount(): Int {
        // Counts the states map, so it can differ from isAppInForeground, which checks only the
        // single foreground reference.
        return activityStates.count { it.value == ActivityState.RESUMED }
    }

    /**
     * 注册生命周期监听器
     */
    fun registerLifecycleListener(listener: ActivityLifecycleListener) {
        // Adding the same listener again is ignored, so each listener is notified once per resume.
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener)
            ComLoggerUtils.getInstance().DShort(TAG, "注册Activity生命周期监听器")
        }
    }

    /**
     * 注销生命周期监听器
     */
    fun unregisterLifecycleListener(listener: ActivityLifecycleListener) {
        lifecycleListeners.remove(listener)
        ComLoggerUtils.getInstance().DShort(TAG, "注销Activity生命周期监听器")
    }

    /**
     * 清理所有资源
     */
    fun cleanup() {
        // The lifecycle callbacks stay registered, so later lifecycle events keep filling the maps
        // even before initialize is called again.
        activities.clear()
        activityStates.clear()
        currentForegroundActivity = null
        lifecycleListeners.clear()
        isInitialized = false
        ComLoggerUtils.getInstance().DShort(TAG, "ActivityManager资源清理完成")
    }

    /**
     * Activity生命周期监听器接口
     */
    interface ActivityLifecycleListener {
        /**
         * Activity进入前台
         */
        fun onActivityResumed(activity: Activity)
    }
}
