/*
 * Static helpers: two load an image into an ImageView through Glide, tied to the given context,
 * and one builds an outlined rounded rectangle drawable in code.
 */
package com.lorranex.cloudgame.common.Imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading of the SDK, over Glide.
 */
public class ComGlideLoader {

    public static void comLoadImageById(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * placeholderRes shows while loading and when the URL fails.
     */
    public static void comLoadImageByUrl(Context context, String url, ImageView imageView, int placeholderRes) {
        // One resource serves as both placeholder and error image, so a slow URL and a failed URL
        // look the same.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    public static Drawable createRectangleDrawable(int fillColor, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // The radius applies to all four corners, in pixels, as is the stroke width.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
