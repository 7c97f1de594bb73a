/*
 * Wraps RxJava timers so that a one-shot or repeating callback runs on the Android main thread
 * while the countdown runs on the io scheduler. Both timer and interval store their subscription
 * in the single field mDisposable through onSubscribe. cancle disposes that subscription, and
 * checkRunning reports whether it is still live. Starting a second timer overwrites the stored
 * handle, so cancle only reaches the latest one.
 */
package com.lorranex.cloudgame.handler.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HandlerRxTimerUtils {

    interface IHandlerRxNext {
        fun doNext()
    }

    /**
     * Holds the subscription of the most recently started timer or interval, and is null before
     * any start and after cancle.
     */
    private var mDisposable: Disposable? = null

    /**
     * Disposes only a live subscription and then clears the field, while a handle that is already
     * disposed stays stored.
     */
    fun cancle(){
        mDisposable?.apply {
            when(!this.isDisposed) {
                true -> {
                    this.dispose()
                    mDisposable = null
                }
                false -> {

                }
            }
        }
    }

    /**
     * True only when a subscription is stored and has not been disposed.
     */
    fun checkRunning(): Boolean {
        return when(mDisposable) {
            null -> false
            else -> when(mDisposable!!.isDisposed) {
                true -> false
                false -> true
            }
        }
    }

    /**
     * @param milliseconds    间隔时间(毫秒)
     * @param next      回调
     */
    fun timer(milliseconds: Long, next: IHandlerRxNext?) {
        // One-shot timer that emits a single tick after the given milliseconds and calls next on
        // the main thread, ignoring errors.
        Observable.timer(milliseconds,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(tick: Long) {
                    next?.doNext()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            });
    }

    /**
     * @param initialDelay    首次间隔时间(毫秒)
     * @param period    间隔时间(毫秒)
     * @param next      回调
     */
    fun interval(initialDelay : Long = 0,period: Long, next :IHandlerRxNext?) {
        // Repeating timer whose first tick comes after initialDelay, which defaults to 0 so it
        // fires at once, and every period milliseconds after that, with each tick calling next on
        // the main thread.
        Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                   mDisposable = d
                }

                override fun onNext(tick: Long) {
                    next?.doNext()
                }

                override fun onError(e: Throwable) {
                    // An error disposes the stored subscription and clears the field.
                    cancle()
                }

                override fun onComplete() {
                }
            });
    }
}
