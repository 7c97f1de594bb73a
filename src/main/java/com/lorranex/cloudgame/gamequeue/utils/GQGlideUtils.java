/*
 * Loads an image from a URL into an ImageView with Glide, center-cropped, using the same drawable
 * resource as placeholder and error image and the automatic disk cache. The second overload adds a
 * listener that reports success or failure to a GQGlideListener. In both cases the request is tied
 * to the view's context and the loaded or error image still lands in the view.
 */
package com.lorranex.cloudgame.gamequeue.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader;

public class GQGlideUtils extends ComGlideLoader {

    /**
     * Placeholder and error share errorImgRes, so the view shows that resource while loading and
     * keeps showing it if the load fails.
     */
    public static void loadCenterCropImage(String url, ImageView imgView, int errorImgRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorImgRes)
                .error(errorImgRes)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();

        Glide.with(imgView.getContext())
                .load(url)
                .apply(options)
                .into(imgView);

    }

    /**
     * Unlike the first overload, this one calls callback in both outcomes without a null check, so
     * callback must not be null.
     */
    public static void loadCenterCropImage(String url, final ImageView imgView, int errorImgRes, GQGlideListener callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorImgRes)
                .error(errorImgRes)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();

        Glide.with(imgView.getContext())
                .load(url)
                .apply(options)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onResourceReady();
                        // Returning false tells Glide the listener did not consume the result, so
                        // the drawable is still set into imgView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoadFailed();
                        // Returning false here lets Glide go on to show the error drawable in
                        // imgView after the callback runs.
                        return false;
                    }
                })
                .into(imgView);

    }

    /**
     * Both methods run from Glide's request listener callbacks and receive no image or exception,
     * only which outcome happened.
     */
    public interface GQGlideListener {

        void onResourceReady();

        void onLoadFailed();

    }

}
