/*
 * Draws a mouse cursor view and tracks two coordinate pairs: P, the on-screen pointer position,
 * and V, a virtual position, both stored through HandlerNativeParamsUtils. Touch drags feed
 * actMousePointerLocation, which turns successive touch points into deltas and updates P and V
 * according to the mode set by setHandlerMouseModelAndPointeParams.
 * actResetMousePointerTouchParams must be called when a drag ends so the next drag re-anchors
 * instead of jumping. actChangeMousePointerLocationByGameModel moves the cursor directly and
 * stores P without changing V.
 */
package com.lorranex.cloudgame.handler.view.mouse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerBitmapUtils
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView

/**
 * 鼠标外设模式（自由模式、绝对模式）
 */
class HandlerMousePointerView : HandlerBaseButtonView {
    private lateinit var mMousePointerView: HandlerMousePointerView

    private var originPointPX = 0.0f

    private var originPointPY = 0.0f

    private var originPointVX = 0.0f

    private var originPointVY = 0.0f

    private var touchPointPX = 0.0f

    private var touchPointPY = 0.0f

    private var sensitivityValue = 0.0f

    private lateinit var mContext: Context

    /**
     * Mode 2 scales deltas by sensitivity; 1 and any other value take the absolute branch.
     */
    private var mMouseModel = 1

    constructor(context: Context) : super(context) {
        initParams(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initParams(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initParams(context)
    }

    private fun initParams(context: Context) {
        mContext = context
        mMousePointerView = this
        //设置虚拟坐标
        originPointVX = HandlerNativeParamsUtils.getHandGameMosePointerVX()
        originPointVY = HandlerNativeParamsUtils.getHandGameMosePointerVY()
        val btn = HandlerBitmapUtils.getHandViewBitmapByResource(mContext, R.drawable.handler_mouse_pointer_icon)
        actSetMousePointer(btn!!)
    }

    /**
     * 鼠标按键直接控制幻影光标
     */
    fun actChangeMousePointerLocationByGameModel(pointerX: Float, poinerY: Float) {
        actMovePointerByTranslate(pointerX, poinerY)
        originPointPX = pointerX
        originPointPY = poinerY
        HandlerNativeParamsUtils.putHandGameMosePointerPX(originPointPX)
        HandlerNativeParamsUtils.putHandGameMosePointerPY(originPointPY)
    }

    /**
     * 触摸屏拖动，获取相对的位移变化值
     */
    fun actMousePointerLocation(pointerPX: Float, pointerPY: Float): MutableList<Float> {
        val list = mutableListOf<Float>()
        // A touch point of exactly (0, 0) means no drag is active. The first call reloads the
        // stored P and the sensitivity and anchors at this touch, so its delta is zero.
        if (touchPointPX == 0.0f && touchPointPY == 0.0f) {
            originPointPX = HandlerNativeParamsUtils.getHandGameMosePointerPX()
            originPointPY = HandlerNativeParamsUtils.getHandGameMosePointerPY()
            touchPointPX = pointerPX
            touchPointPY = pointerPY
            sensitivityValue = HandlerNativeParamsUtils.getHandlerMouseSensitivity()
        }
        val tranPointX = pointerPX - touchPointPX
        val tranPointY = pointerPY - touchPointPY

        touchPointPX = pointerPX
        touchPointPY = pointerPY
        // Example in mode 2 with sensitivity 1.5: moving from (100, 100) to (110, 104) gives a
        // delta of (10, 4), so P and V each grow by (15, 6). In the other modes P jumps to the raw
        // touch point and V grows by the unscaled (10, 4).
        when (mMouseModel) {
            // 按灵敏度缩放的相对位移
            2 -> {
                originPointPX += tranPointX * sensitivityValue
                originPointPY += tranPointY * sensitivityValue
                //虚拟坐标
                originPointVX += tranPointX * sensitivityValue
                originPointVY += tranPointY * sensitivityValue
            }
            else -> {
                originPointPX = pointerPX
                originPointPY = pointerPY
                //虚拟坐标
                originPointVX += tranPointX
                originPointVY += tranPointY
            }
        }
        HandlerNativeParamsUtils.putHandGameMosePointerPX(originPointPX)
        HandlerNativeParamsUtils.putHandGameMosePointerPY(originPointPY)
        list.add(originPointPX)
        list.add(originPointPY)

        HandlerNativeParamsUtils.putHandGameMosePointerVX(originPointVX)
        HandlerNativeParamsUtils.putHandGameMosePointerVY(originPointVY)
        list.add(originPointVX)
        list.add(originPointVY)
        // The list order is P x, P y, V x, V y, matching the values just stored.
        return list
    }

    fun actMovePointerByTranslate(pointerPX: Float, pointerPY: Float) {
        // Half the width and height is subtracted so the view's centre sits on the point. Before
        // layout both are 0, so the top-left corner lands there instead.
        mMousePointerView.translationX = pointerPX - (width / 2.0).toFloat()
        mMousePointerView.translationY = pointerPY - (height / 2.0).toFloat()
    }

    /**
     * 重置移动坐标
     */
    fun actResetMousePointerTouchParams() {
        touchPointPX = 0.0f
        touchPointPY = 0.0f
    }

    /**
     * 设置鼠标图标
     */
    fun actSetMousePointer(pointerBmp: Bitmap) {
        mMousePointerView.background = BitmapDrawable(mContext.resources, pointerBmp)
    }

    /**
     * 设置游戏鼠标模式（自由模式、绝对定位）
     */
    fun setHandlerMouseModelAndPointeParams(mouseModel: Int) {
        mMouseModel = mouseModel
        if (mMouseModel == 2) {
            // Switching to mode 2 reloads P and clears the touch anchor, so the next drag starts
            // from the stored pointer. V is reloaded for every mode.
            originPointPX = HandlerNativeParamsUtils.getHandGameMosePointerPX()
            originPointPY = HandlerNativeParamsUtils.getHandGameMosePointerPY()
            touchPointPX = 0.0f
            touchPointPY = 0.0f
        }
        originPointVX = HandlerNativeParamsUtils.getHandGameMosePointerVX()
        originPointVY = HandlerNativeParamsUtils.getHandGameMosePointerVY()
    }
}
