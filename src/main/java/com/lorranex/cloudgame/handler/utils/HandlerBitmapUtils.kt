package com.lorranex.cloudgame.handler.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

/**
 * Loads a drawable as a Bitmap for the views that draw their parts on a canvas. Drawables without
 * a size of their own (shapes, selectors) are drawn at 100 × 100.
 */
object HandlerBitmapUtils {
    @JvmStatic
    fun getHandViewBitmapByResource(context: Context?, resId: Int): Bitmap {
        val drawable = context!!.resources.getDrawable(resId, context.theme)
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 100
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 100
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
