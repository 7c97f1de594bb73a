/*
 * Builds the full-size touch layer and turns each finger event it reports into a
 * HandlerTouchParams record for onTouchEvent. Each record is stamped with the device screen size,
 * which is read once at construction. Move events are thinned per pointer id, while down and up
 * events always go through.
 */
package com.lorranex.cloudgame.handler.view.touch

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorranex.cloudgame.handler.event.onTouchEvent
import com.lorranex.cloudgame.handler.model.HandlerTouchParams
import com.lorranex.cloudgame.handler.utils.getScreenSizeOfDevice

class HandlerTouchManager(mContext: Context,rootView:View)
{
    private var mContext=mContext
    private var mRootView = rootView
    private lateinit var mScreenPoint : Point

    // 移动事件最多每 30 毫秒发送一次
    private val lastTouchMoveTitme = HashMap<Int, Long>()

    init
    {
        mScreenPoint= getScreenSizeOfDevice(mContext)
    }

    fun actGetHandlerTouchView(): View
    {
        var touchView = HandlerTouchView(mContext)
        // The view is sized from the root view's width and height as they are at this call, so
        // calling before layout gives a 0 by 0 view.
        touchView.layoutParams =
            ViewGroup.LayoutParams(mRootView.width, mRootView.height)

        touchView.setOnTouchMoveEvent(object : HandlerTouchEventObserver() {
            override fun onTouchEvent(action: Int, pointerId: Int, touch_x: Float, touch_y:Float, presure:Double, time:Long) {

                var tempParams = HandlerTouchParams()
                tempParams.action = action
                tempParams.pointer_id = pointerId
                // Coordinates are truncated, not rounded: 10.9 becomes 10.
                tempParams.touch_posx = touch_x.toInt()
                tempParams.touch_posy =touch_y.toInt()
                tempParams.pressure = presure
                tempParams.screen_x = mScreenPoint.x
                tempParams.screen_y =mScreenPoint.y

                if(action == MotionEvent.ACTION_MOVE)
                {
                    // Each pointer has its own window, which restarts only when its move is sent.
                    // With sends at 0 and 31 ms, a move at 50 ms is dropped and one at 62 ms is
                    // sent.
                    if((time -(lastTouchMoveTitme[pointerId] ?: 0L)) >30 )
                    {
                        onTouchEvent(tempParams)
                        lastTouchMoveTitme[pointerId] =time
                    }
                }else
                {
                    onTouchEvent(tempParams)
                }
            }
        })

        return touchView
    }

}
