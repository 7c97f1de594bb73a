/*
 * Base fragment that caches its inflated view, filters rapid repeat clicks and offers a one-time
 * lazy init. Lifecycle calls flow into subclass hooks: arguments go to initDataParams in onCreate,
 * the view goes to initBaseView in onViewCreated, and lazyInit runs on the first resume while the
 * fragment is shown. The host must be a ComJZBaseActivity, because onAttach casts the context to
 * it. Each pause clears Glide's memory cache.
 */
package com.lorranex.cloudgame.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

public abstract class ComJZBaseFragment extends ComBaseFragment implements View.OnClickListener {
    public final String TAG = getClass().getSimpleName();
    /**
     * Set once lazyInit has run and never reset, so lazyInit runs at most once per fragment
     * instance.
     */
    private Boolean isLoaded = false;//是否懒加载过

    protected ComJZBaseActivity mActivity;//界面
    protected long lastClickTime;//上一次点击的时间
    private int lastViewId;//上一次点击view的ID
    protected View rootView;
    private View mView;

    public ComJZBaseActivity getHoldingActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not extend ComJZBaseActivity.
        mActivity = (ComJZBaseActivity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDataParams is skipped entirely when the fragment was created without arguments.
        if (getArguments() != null) {
            initDataParams(getArguments());
        }
    }

    /**
     * 初始化Arguments数据，onCreate()中调用
     *
     * @param bundle参数数据集合
     */
    public void initDataParams(Bundle bundle) {

    }

    /**
     * Fragment的View加载完毕的时候回调
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBaseView(view);
    }

    /**
     * 初始化Fragment的View的回调
     */
    public abstract void initBaseView(View view);

    @Override
    public void onClick(View v) {
        // Same 300 ms rule as ComJZBaseActivity.onClick, but with its own per-fragment state.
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

    /**
     * 单击事件
     * @param view
     */
    public abstract void onSingleClick(View view);

    /**
     * 懒加载初始化，首次可见时在onResume()中调用一次，子类重写此方法进行初始化工作
     */
    public void lazyInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment is hidden at its first resume, lazyInit waits for a later resume while
        // it is shown.
        if (!isLoaded && !isHidden()) {
            lazyInit();
            isLoaded = true;
        }
    }

    /**
     * 获取自身布局的ID
     *
     * @return 布局ID
     */
    public abstract int getBaseLayoutId();

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation. On reuse it is first detached from its
        // old parent, because Android won't add a view that already has one. A non-positive layout
        // id falls back to the superclass's view.
        if (rootView == null) {
            int layoutInt = getBaseLayoutId();
            if (rootView == null && layoutInt > 0) {
                rootView = inflater.inflate(layoutInt, container, false);
            }
            rootView = (rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    public Boolean getLoaded() {
        return isLoaded;
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any failure here is printed and ignored, so onPause always completes.
            Glide.get(mActivity).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
