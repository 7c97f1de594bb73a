package com.lorranex.cloudgame.common.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Base of the SDK's loaders: requests run on the io scheduler and answer on the main thread.
 */
public class ObjectLoader {
    protected <T> Observable<Response<T>> getObservable(Observable<Response<T>> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
