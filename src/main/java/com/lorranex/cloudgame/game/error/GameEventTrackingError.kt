/*
 * Captures the current activity window into a bitmap and saves it as a low-quality JPEG in an app
 * error-picture directory. saveBitmap calls eventTrackingScreen, so it must run while the
 * activity's decor view can be drawn. On success the image's absolute path is returned. On failure
 * an empty string is returned.
 */
package com.lorranex.cloudgame.game.error

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import androidx.appcompat.app.AppCompatActivity

import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComFileStoreByOutUtil

import java.io.File
import java.io.FileOutputStream

fun eventTrackingUpload(
    compatActivity: AppCompatActivity,
    gameId: String,
    gameDecode: String,
    errMsg: String
) {
}

//截取当前Activity的图片
fun eventTrackingScreen(activity: AppCompatActivity): Bitmap {
    // Index 0 is taken as width and index 1 as height. RGB_565 uses two bytes per pixel and has no
    // alpha, so a 1080x2340 screen needs 1080*2340*2 = 5,054,400 bytes, about 5 MB.
    val bmp: Bitmap = Bitmap.createBitmap(
        ComDeviceUtils.getScreenWH(activity)[0],
        ComDeviceUtils.getScreenWH(activity)[1],
        Bitmap.Config.RGB_565
    )
    val canvas = Canvas(bmp)
    val paint = Paint()
    val cm: ColorMatrix = ColorMatrix()
    cm.setSaturation(1.0f) //饱和度
    paint.colorFilter = ColorMatrixColorFilter(cm)
    // Drawable states are refreshed first, so pressed or selected states drawn into the canvas
    // match the views' current state.
    activity.window.decorView.refreshDrawableState()
    activity.window.decorView.draw(canvas)
    canvas.drawBitmap(bmp, 0f, 0f, paint)
    return bmp
}

/**
 * 保存bitmap到指定地方
 */
fun saveBitmap(activity: AppCompatActivity): String {
    val screenBitmap = eventTrackingScreen(activity)
    // The helper returns a directory path, and it is created below with mkdir, which makes only
    // the last path level.
    val fileName = ComFileStoreByOutUtil.crateAppOutFileDir(activity, "app_error_pic")
    val f = File(fileName)
    if (!f.exists()) {
        f.mkdir()
    }
    try {
        // The file name is fixed, so each call overwrites the previous error image.
        val imageFile = File(fileName, "error_image.jpg")
        val fOut = FileOutputStream(imageFile)
        fOut.use {
            // Quality 20 gives a small file at the cost of detail, and use closes the stream even
            // if compress throws.
            screenBitmap.compress(Bitmap.CompressFormat.JPEG, 20, it)
            it.flush()
        }
        return imageFile.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}
