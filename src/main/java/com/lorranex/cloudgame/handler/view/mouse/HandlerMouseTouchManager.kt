/*
 * Turns input from a full-size touch view into positioned mouse events and keeps a drawn cursor
 * view in step with them. actGetHandlerMousePointView has to run before anything else does work:
 * until then every pointer call is skipped through the null check, and every touch callback
 * returns early because no location list can be built. actHandlerMousePointViewStatus loads the
 * model from HandlerNativeParamsUtils and places the cursor. The model, together with the last
 * status from actMousePointerStatusByJNI, decides whether the cursor is shown. Hover moves and
 * scroll moves share one timestamp, so together they send at most one event per 50 ms window.
 */
package com.lorranex.cloudgame.handler.view.mouse

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import kotlin.math.abs

class HandlerMouseTouchManager(private val mContext: Context,private var mRootView:View) {

    /**
     * Starts true and keeps the last status even while the model hides the cursor, so a later
     * model reload that allows the cursor brings it back.
     */
    private var mCursorShow = true

    /**
     * Stays 0, which hides the cursor, until actHandlerMousePointViewStatus loads a model. Only 1
     * and 2 let the cursor show, and 2 also stops scroll-up events.
     */
    private var mHandlerMouseModel = 0
    /**
     * Both hover moves and scroll moves write this, so a hover send at 0 ms also drops a scroll
     * move at 30 ms.
     */
    private var mHandlerMouseCurrentTime: Long = 0
    private var mHandlerMouseIntervalTime = 50
    private var handlerMousePointerView: HandlerMousePointerView? = null

    /**
     * Each call builds a new 32 by 32 px view and replaces the reference, so any earlier pointer
     * view stops being updated.
     */
    fun actGetHandlerMousePointView(): View {
        handlerMousePointerView = HandlerMousePointerView(mContext)
        val pointerViewParams = ViewGroup.LayoutParams(32, 32)
        handlerMousePointerView?.layoutParams = pointerViewParams
        return handlerMousePointerView as HandlerMousePointerView
    }


    fun actHandlerMousePointViewStatus() {
        mHandlerMouseModel = HandlerNativeParamsUtils.getHandGameMoseModel()
        handlerMousePointerView?.setHandlerMouseModelAndPointeParams(mHandlerMouseModel)
        // The offsets are used only when both saved coordinates are exactly 0. A saved (0, 0) with
        // offsets (-12, 8) places the cursor at (12, 8), while a saved (0, 5) takes the else
        // branch.
        if (HandlerNativeParamsUtils.getHandGameMosePointerPX() == 0f && HandlerNativeParamsUtils.getHandGameMosePointerPY() == 0f) {
            handlerMousePointerView?.actMovePointerByTranslate(
                abs(HandlerNativeParamsUtils.getHandGameMosePointerOffsetPX()),
                abs(HandlerNativeParamsUtils.getHandGameMosePointerOffsetPY())
            )
        } else {
            handlerMousePointerView?.actMovePointerByTranslate(
                HandlerNativeParamsUtils.getHandGameMosePointerPX(), HandlerNativeParamsUtils.getHandGameMosePointerPY()
            )
        }
        if (mHandlerMouseModel == 1 || mHandlerMouseModel == 2) {
            if (mCursorShow) {
                handlerMousePointerView?.visibility = View.VISIBLE
            } else {
                handlerMousePointerView?.visibility = View.GONE
            }
        } else {
            handlerMousePointerView?.visibility = View.GONE
        }

    }


    fun actMousePointerStatusByJNI(pointStatus: String) {
        // Only the exact string "1" shows the cursor; any other value, including an empty one,
        // hides it.
        mCursorShow = pointStatus == "1"
        if (mHandlerMouseModel == 1 || mHandlerMouseModel == 2) {
            handlerMousePointerView?.visibility = if (pointStatus == "1") {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            handlerMousePointerView?.visibility = View.GONE
        }
    }



    /**
     * Moves the drawn cursor only and sends nothing.
     */
    fun actCorrectHandlerMousePointer(pointPX: Float, pointPY: Float) {
        handlerMousePointerView?.actMovePointerByTranslate(pointPX, pointPY)
    }



    fun actBLEMouseMove(moveX: Float, moveY: Float) {
        // Without a pointer view no location can be computed, so the event is dropped.
        handlerMousePointerView ?: return
        // The drawn pointer follows every event to the position that is sent (in model 2 moved by
        // the scaled delta); only the send below is throttled. Events at 0, 20, 40 and 60 ms move
        // the pointer four times but send at 0 and 60 only. The list holds P and V, indexes 0 to 3.
        val pointParams = actSetHandMousePointLocation(moveX, moveY) ?: return
        handlerMousePointerView?.actMovePointerByTranslate(pointParams[0], pointParams[1])
        val currentTime = System.currentTimeMillis()
        if (currentTime - mHandlerMouseCurrentTime < mHandlerMouseIntervalTime) return
        mHandlerMouseCurrentTime = currentTime
        // Hover moves always pass 1 and false as the last two arguments, while touch scrolls pass
        // the touch view's key value and origin flag.
        actSendHandMouseTouchScrollMoveEvent(
            pointParams[0],
            pointParams[1],
            pointParams[2],
            pointParams[3],
            1,
            false
        )
    }

    fun actResetHandMousePointTouchParams() {
        handlerMousePointerView?.actResetMousePointerTouchParams()
    }

    fun actSetHandMousePointIcon(bitmap: Bitmap) {
        handlerMousePointerView?.actSetMousePointer(bitmap)
    }

    /**
     * Returns null when no pointer view exists. Every caller checks for null before reading
     * indexes 0 to 3.
     */
    fun actSetHandMousePointLocation(
        pointPX: Float, pointPY: Float,
    ): List<Float>? {
        return handlerMousePointerView?.actMousePointerLocation(pointPX, pointPY)
    }

    /**
     * Moves the cursor by translation through the model-specific method and sends nothing.
     */
    fun actMousePointerLocationByCallback(translateX: Float, translateY: Float) {
        handlerMousePointerView?.actChangeMousePointerLocationByGameModel(
            translateX, translateY
        )
    }

    /**
     * The size is read from mRootView at call time, so if the root has not been laid out yet the
     * view is 0 by 0. Each call makes a new view with a new listener.
     */
    fun actGetHandlerMouseView(): View {
        val handlerMouseTouchView = HandlerMouseTouchView(mContext)
        val handlerMouseTouchViewParams =
            ViewGroup.LayoutParams(mRootView.width, mRootView.height)
        handlerMouseTouchView.layoutParams = handlerMouseTouchViewParams
        handlerMouseTouchView.setHandlerMosueListener(object : HandlerMouseTouchListener {
            override fun onMouseMove(moveX: Float, moveY: Float) {
                actBLEMouseMove(moveX, moveY)
            }

            override fun onMouseTouchDown(
                tx: Float,
                ty: Float,
                clickType: Int,
                keyValue: Int
            ) {
                // The touch view passes clickType 1 for a tap and 2 for the down of a double tap.
                val pointParams = actSetHandMousePointLocation(tx, ty) ?: return
                actSendHandMouseTouchClickDownEvent(
                    pointParams[0],
                    pointParams[1],
                    pointParams[2],
                    pointParams[3],
                    clickType,
                    keyValue
                )
            }

            override fun onMouseTouchDoubleClick(tx: Float, ty: Float, keyValue: Int) {
                val pointParams = actSetHandMousePointLocation(tx, ty)
                if (pointParams != null) {
                    actSendHandMouseTouchClickDoubleEvent(
                        pointParams[0],
                        pointParams[1],
                        pointParams[2],
                        pointParams[3],
                        keyValue
                    )
                }
                // The reset runs even when no location could be computed.
                actResetHandMousePointTouchParams()
            }

            override fun onMouseTouchMoveScroll(
                touchX: Float,
                touchY: Float,
                keyValue: Int,
                origin: Boolean
            ) {
                // Unlike hover moves, dropped scroll moves return before the location is computed,
                // so they do not move the pointer state.
                val currentTime = System.currentTimeMillis()
                if (currentTime - mHandlerMouseCurrentTime < mHandlerMouseIntervalTime) return
                mHandlerMouseCurrentTime = currentTime
                val pointParams =
                    actSetHandMousePointLocation(touchX, touchY) ?: return
                actSendHandMouseTouchScrollMoveEvent(
                    pointParams[0],
                    pointParams[1],
                    pointParams[2],
                    pointParams[3],
                    keyValue,
                    origin
                )
            }

            override fun onMouseTouchSingleClick(tx: Float, ty: Float, keyValue: Int) {
                val pointParams = actSetHandMousePointLocation(tx, ty)
                if (pointParams != null) {
                    actSendHandMouseTouchClickSingleEvent(
                        pointParams[0],
                        pointParams[1],
                        pointParams[2],
                        pointParams[3],
                        keyValue
                    )
                }
                // The reset runs even when no location could be computed.
                actResetHandMousePointTouchParams()
            }

            override fun onMouseTouchUpScroll(
                touchX: Float,
                touchY: Float,
                keyValue: Int,
                origin: Boolean
            ) {
                // The reset comes before the model check, so in model 2 the state is still cleared
                // even though no scroll-up is sent. Otherwise the raw touch position is sent
                // together with V from HandlerNativeParamsUtils, not the computed list.
                actResetHandMousePointTouchParams()
                if (mHandlerMouseModel == 2) return
                actSendHandMouseTouchScrollUpEvent(
                    touchX,
                    touchY,
                    HandlerNativeParamsUtils.getHandGameMosePointerVX(),
                    HandlerNativeParamsUtils.getHandGameMosePointerVY(),
                    keyValue,
                    origin
                )
            }

        })
        return handlerMouseTouchView
    }

}
