/*
 * Runs repeating or one-shot delayed callbacks with RxJava, delivering each tick to an IRxNext on
 * the Android main thread. Every instance keeps a single subscription handle in mDisposable,
 * shared by all start methods, cancle and checkRuning. interval and timer dispose any live
 * subscription first, so the newest call wins. resetInterval does the opposite and starts nothing
 * while one is live. Call cancle when the owner goes away, since nothing else stops a repeating
 * interval.
 */
package com.lorranex.cloudgame.gamequeue.utils;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @备注 ： rxjava 轮询使用这个工具
 */
public class GQTimerUtils {

    /**
     * The only handle to whichever of interval, resetInterval or timer started last; cancle and
     * checkRuning read it, and each start overwrites it.
     */
    private Disposable mDisposable;

    /**
     * 轮询倒计时 首次延时为负数时使用每次轮询间隔时间
     * @param firstdelayms
     * @param loopIntervalms
     * @param next
     */
    public void interval(long firstdelayms,final long loopIntervalms, final IRxNext next) {

        // Stops the previous run so two pollers never tick at once on this instance.
        if(mDisposable != null && ! mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable = null;
        }

        // Only negative delays are replaced: firstdelayms -1 with loopIntervalms 3000 ticks first
        // at 3000 ms and then every 3000 ms, while 0 is kept and ticks at once.
        if(firstdelayms < 0){
            firstdelayms = loopIntervalms;
        }
        /**
        第一个入参为delay，第二个入参为period
        例如
        delay = 1000
        peroid = 1000
        表示启动1000毫秒之后每隔1000毫秒发一次
         **/
        Observable.interval(firstdelayms,loopIntervalms, TimeUnit.MILLISECONDS)//时间单位
                .subscribeOn(Schedulers.io()) //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())//指定观察者的线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Saving the handle here is what lets cancle, checkRuning and the next
                        // start call stop or see this run.
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long time) {
                        ComLoggerUtils.getInstance().EShort("tag_gamequeue_closed", "---interval------onNext---------");
                        // A null next is allowed; the tick is then only logged.
                        if (next != null){
                            next.doNext();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Starts polling only when nothing is live: the first tick comes after a fixed 1000 ms and
     * then every loopIntervalms, so with 5000 ticks fall at 1 s, 6 s, 11 s.
     */
    public void resetInterval(final long loopIntervalms, final IRxNext next) {
        if(mDisposable != null && ! mDisposable.isDisposed()){
            return;
        }
        Observable.interval(1000,loopIntervalms, TimeUnit.MILLISECONDS)//时间单位
                .subscribeOn(Schedulers.io()) //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())//指定观察者的线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long time) {
                        ComLoggerUtils.getInstance().EShort("tag_gamequeue_closed", "---resetInterval------onNext---------");
                        if (next != null){
                            next.doNext();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Does nothing when no run is live; otherwise it stops the run, clears the handle and logs, so
     * calling it twice is harmless.
     */
    public void cancle() {
        if (mDisposable != null && ! mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable = null;
            ComLoggerUtils.getInstance().EShort("tag_gamequeue_closed", "---interval------cancle----dispose-----");
        }

    }

    /**
     * False when no run has started or after cancle; true while the stored handle is not disposed.
     */
    public boolean checkRuning(){
        if(mDisposable == null){
            return false;
        }
        return !mDisposable.isDisposed();
    }


    /**
     * 延时一次性操作 没有轮询的过程
     * @param ms
     */
    public void timer(long ms, final IRxNext next){
        if(mDisposable != null && ! mDisposable.isDisposed()){
            mDisposable.dispose();
            mDisposable = null;
        }
        Observable.timer(ms, TimeUnit.MILLISECONDS)//时间单位
                .subscribeOn(Schedulers.io()) //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())//指定观察者的线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long time) {
                        ComLoggerUtils.getInstance().EShort("tag_gamequeue_check", "---timer------ttttttt---------"  );

                        if (next != null){
                            next.doNext();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Called on the main thread once per tick by interval and resetInterval, or once by timer.
     */
    public interface IRxNext{

        void doNext();

    }

}
