/*
 * Base activity that handles setup for its subclasses. On creation it stores contexts, applies
 * ComDisplayUtil defaults, and goes full screen and keeps the screen on unless a subclass turns
 * those off; it then sets the subclass's layout and calls initBaseView. Clicks arrive in onClick,
 * which filters quick repeats on the same view before passing them to onSingleClick. Subclasses
 * override hooks such as showFullScreen, checkLoginState and setRestartActivity to change
 * behaviour. restartApp relaunches a home screen chosen by a stored config value and then kills
 * the current process. On destroy the activity unregisters itself from the event bus.
 */
package com.lorranex.cloudgame.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.gyf.immersionbar.ImmersionBar;
import com.lorranex.cloudgame.common.ComWeakHandler;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComDisplayUtil;

public abstract class ComJZBaseActivity extends ComBaseActivity implements View.OnClickListener {
    /**
     * Resolved from the concrete subclass at construction, not from this base class.
     */
    public final String requestTag = getClass().getSimpleName();//请求TAG
    private ComWeakHandler weakHandler;
    /**
     * Updated on every click, including clicks that get dropped.
     */
    private long lastClickTime;//上一次点击的时间
    private int lastViewId;//上一次点击view的ID

    public Context mActContext;
    public Context mAppContext;

    @Override
    public void onClick(View v) {
        // Example: taps at 1000, 1250 and 1500 ms on one view fire only the first. Each 250 ms gap
        // is measured from the previous tap, whether or not that tap fired. A tap on a different
        // view fires at once.
        long currentTime = System.currentTimeMillis();
        // 如果本次点击事件和上次点击事件是同一个View，并且间隔不大于300毫秒，就不响应本次事件
        if (lastViewId == v.getId()) {
            if ((currentTime - lastClickTime) > 300) {
                onSingleClick(v);
            }
        } else {
            //如果不是同一控件
            onSingleClick(v);
        }

        lastViewId = v.getId();
        lastClickTime = currentTime;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = ComBaseUtils.getAppContext();
        mActContext = this;
        ComDisplayUtil.setDefaultDisplay(this);

        // Window flags and bar hiding are applied before setUpViewAndData, so they are in place
        // when the layout is set.
        if (showFullScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {

                actionBar.hide();
            }

            ImmersionBar.with(this).init();
            //获取ImmersionBar实例:
            ImmersionBar.with(this);
            //隐藏状态栏
            ImmersionBar.hideStatusBar(getWindow());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        if (showScreenKeepOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setUpViewAndData();
    }

    /**
     * 根据类型设置系统UI、状态栏颜色和ActionBar显示
     */
    private void changeDecorView(int type) {
        int visibility;
        if (type == 1) {
            visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else if (type == 2) {
            visibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else if (type == 3 || type == 4) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            visibility = 0;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        getWindow().setStatusBarColor(type != 3 && type != 4
                ? getResources().getColor(com.lorranex.cloudgame.R.color.com_colorPrimaryDark) : Color.TRANSPARENT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (type != 4 && type != 2 && type != 1) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    private void checkTSGeTuiStartUp() {
        // The view is rebuilt only when the "tuisong" extra equals "getui" and checkLoginState is
        // true; every other case restarts the app. With the default checkLoginState, which returns
        // false, every case restarts.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("tuisong")) {
            String tuisong = intent.getStringExtra("tuisong");
            if ("getui".equals(tuisong)) {//推送进入App
                if (checkLoginState()) {
                    setUpViewAndData();
                } else {
                    restartApp();
                }
            } else {
                restartApp();
            }
        } else {
            restartApp();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent inside the extraNewIntentData hook.
        setIntent(intent);
        extraNewIntentData();
    }

    public void extraNewIntentData() {
    }

    private void setUpViewAndData() {
        //获取资源文件目录
        int resLayoutId = getLayoutResId();
        // A non-positive layout id finishes the activity, but initBaseView still runs afterwards
        // with no content view set.
        if (resLayoutId > 0) {
            setContentView(resLayoutId);
        } else {
            finish();
        }
        //初始化头部view
        initBaseView();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, using mActContext, which onCreate set to this
        // activity.
        ComEventBusUtils.newInstance().unregister(mActContext);
        super.onDestroy();
    }

    /**
     * 界面布局
     */
    public abstract int getLayoutResId();

    /**
     * 初始化界面操作
     */
    public abstract void initBaseView();

    /**
     * 界面单击事件
     *
     * @param view
     */
    public abstract void onSingleClick(View view);

    /**
     * 是否显示全屏，默认全屏
     *
     * @return
     */
    public boolean showFullScreen() {
        return true;
    }


    /**
     * 屏幕常亮
     *
     * @return
     */
    public boolean showScreenKeepOn() {
        return true;
    }

    /**
     * 检查登陆状态
     *
     * @return true 已经登录成功,false 没有登录
     */
    public boolean checkLoginState() {
        return false;
    }

    /**
     * restart the app
     */
    public void restartApp() {
        // setRestartActivity is called twice, so an override should return the same class both
        // times.
        if (setRestartActivity() != null) {
            Intent intent = new Intent(this, setRestartActivity());
            intent.putExtra("key_home_action", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            String comAPPConfig = ComSPHelper.getComAPPConfig();
            // With no subclass restart class, the target comes from the stored app config. "1"
            // opens one home activity in a new, cleared task; "2" opens another without task
            // flags; any other value sets neither action nor category.
            switch (comAPPConfig) {
                case "1": {
                    intent.setAction("com.lorranex.cloudgame.main.jiaozidan.MainJZDRestartActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    break;
                }
                case "2": {
                    intent.setAction("com.lorranex.cloudgame.main.jiaozi.MainJZNewHomeActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    break;
                }
            }
            intent.putExtra("key_home_action", 1);
            startActivity(intent);
        }
        // The process is killed right after the start request, on either branch.
        Process.killProcess(Process.myPid());
    }

    /**
     * config the restart activity
     */
    public Class<?> setRestartActivity() {
        return null;
    }

    public ComWeakHandler getWeakHandler() {
        // Created on first use and then reused for the activity's lifetime.
        if (weakHandler == null) {
            weakHandler = new ComWeakHandler();
        }
        return weakHandler;
    }

    public void removeWeakHandler() {
        // Does nothing if the handler was never created.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

}
