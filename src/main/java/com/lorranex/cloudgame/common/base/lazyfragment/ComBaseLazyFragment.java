/*
 * Defers a fragment's first data load until its view is set up and it is visible to the user, so
 * loadData runs at most once per view. Both onActivityCreated and setUserVisibleHint(true) call
 * lazyLoad, and whichever comes second finds both conditions met; onDestroyView clears the flags
 * so a recreated view loads again.
 */
package com.lorranex.cloudgame.common.base.lazyfragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

public abstract class ComBaseLazyFragment extends Fragment {

    protected boolean isLazyLoaded = false;
    /**
     * 标志位，标志fragment已经创建完毕
     */
    private boolean isPrepared = false;

    private void lazyLoad() {
        // All three must hold: visible, prepared and not yet loaded. Once loaded, later calls go
        // to stopLoad instead, which does nothing unless a subclass overrides it.
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {

            showFirstLoading();

            loadData();
            isLazyLoaded = true;
        } else if (isLazyLoaded) {
            stopLoad();
        }
    }

    @UiThread
    public abstract void loadData();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLazyLoaded = false;
        isPrepared = false;
    }

    public void showFirstLoading() {
        Log.i("showFirstLoading", "第一次可见时show全局loading");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint---", isVisibleToUser + "");
        if (isVisibleToUser) {

            lazyLoad();
        }

    }

    public void stopLoad() {

    }


}
