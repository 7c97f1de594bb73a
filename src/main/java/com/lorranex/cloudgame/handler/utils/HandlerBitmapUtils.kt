package com.lorranex.cloudgame.handler.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat

/**
 * The pad's art as bitmaps for the views that draw it themselves (sticks, cross pads, pointer);
 * a drawable that isn't a bitmap is drawn into one.
 */
object HandlerBitmapUtils {
    @JvmStatic
    fun getHandViewBitmapByResource(context: Context?, resId: Int): Bitmap {
        val drawable = context?.let { ContextCompat.getDrawable(it, resId) }
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: 1
        val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable?.let {
            it.setBounds(0, 0, width, height)
            it.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
