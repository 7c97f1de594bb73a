/*
 * Drives a heartbeat service that lives in another module, reached by looking it up at a route
 * path through ComArouteUtils.navigationService. Some calls go straight to the service. Others are
 * deferred with an RxJava timer whose single tick is delivered on the Android main thread. A start
 * is followed by a bind: when the start timer completes it calls bindArouteModuleHBServiceDefault,
 * so the bind comes about one second after the start. When the route resolves to null the calls do
 * nothing, and timer errors are ignored.
 */
package com.lorranex.cloudgame.common.aroute;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ComArouteHBUtils {
    /**
     * Binds the main heartbeat after a fixed 1000 ms delay.
     */
    public static void bindArouteModuleHBServiceDefault() {
        bindArouteModuleHBService(1000);
    }

    private static void bindArouteModuleHBService(int timer) {
        ComLoggerUtils.getInstance().EShort("tag_hb_service", "--------------bindArouteModuleHBService----------");
        // Observable.timer emits once and then completes. No Disposable is kept, so once scheduled
        // the delayed lookup and bind can't be cancelled from here.
        Observable.timer(timer, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        // The service is looked up when the tick arrives, after the delay and on
                        // the main thread, not when the call is scheduled.
                        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
                        if (service != null) {
                            service.bindHeartBeatService();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Binds the game-side heartbeat at once, with no delay and on the caller's thread.
     */
    public static void bindGameArouteModuleHBService() {
        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
        if (service != null) {
            service.bindGameHeartBeatService();
        }
    }


    public static void startArouteModuleHBService(int timer) {
        ComLoggerUtils.getInstance().EShort("tag_hb_service", "--------------startArouteModuleHBService----------");
        // For timer 500 the start call runs about 500 ms after this method returns, and onComplete
        // then schedules the bind for roughly 1500 ms.
        Observable.timer(timer, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
                        if (service != null) {
                            service.startHeartBeatService();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The timer completes right after its one emission, so this runs after
                        // onNext. The bind is scheduled even when the lookup in onNext returned
                        // null and nothing was started.
                        bindArouteModuleHBServiceDefault();

                    }

                });
    }


    public static void stopArouteModuleHBService() {
        ComLoggerUtils.getInstance().EShort("tag_hb_service", "--------------stopArouteModuleHBService----------");
        // Both calls go to the same looked-up instance, unbinding before stopping.
        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
        if (service != null) {
            service.unBindHeartBeatService();
            service.stopHeartBeatService();
        }
    }

    /**
     * Unbinds only the game-side heartbeat; the main binding and the running service are left as
     * they are.
     */
    public static void unBindGameArouteModuleHBService() {
        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
        if (service != null) {
            service.unBindGameHeartBeatService();
        }
    }

    /**
     * Counterpart of unBindGameArouteModuleHBService for the main-side binding.
     */
    public static void unBindMainArouteModuleHBService() {
        ComInArouteService service = (ComInArouteService) ComArouteUtils.navigationService("/hb_aroute/unknow/heartbeat/service");
        if (service != null) {
            service.unBindMainHeartBeatService();
        }
    }
}
