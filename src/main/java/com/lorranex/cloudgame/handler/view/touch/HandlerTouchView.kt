/*
 * A view that listens to its own touches and forwards each finger's down, move and up to one
 * observer, as action, pointer id, position, pressure and wall-clock time. Multi-finger presses
 * and a cancel are folded into plain down and up, so the receiver only ever sees three actions.
 * Events that arrive before setOnTouchMoveEvent is called are dropped.
 */
package com.lorranex.cloudgame.handler.view.touch

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView

class HandlerTouchView : View.OnTouchListener, HandlerBaseButtonView
{


    // There is a single receiver; it is null until set, and calls through it are skipped while it
    // is null.
    private var handlerTouchEventObserver : HandlerTouchEventObserver? = null


    constructor(context: Context) : super(context)
    { initialize() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {  initialize() }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    { initialize() }


    private fun initialize() {
        setOnTouchListener(this)
    }

    override fun handleItemChanged(){

    }

    // A mouse over the touch layer is not a touch: its hover moves go on to the game's surface.
    override fun onHoverEvent(event: MotionEvent) = false


    @SuppressLint("MissingPermission")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean
    {
        if(event != null && v != null)
        {
            val action = event.actionMasked
            when(action)
            {
                // For ACTION_MOVE, actionIndex is always 0, so every pointer's position
                // is reported in turn.
                MotionEvent.ACTION_DOWN,MotionEvent.ACTION_UP,MotionEvent.ACTION_MOVE ->
                {
                    // DOWN and UP report only the pointer that changed, a range of one index; for
                    // example, actionIndex 0 gives a single call.
                    val indices = if(action == MotionEvent.ACTION_MOVE){ 0 until event.pointerCount }else{ event.actionIndex..event.actionIndex }
                    for(index in indices)
                    {
                    val pointerId = event.getPointerId(index)
                    // The time is System.currentTimeMillis at dispatch, not the event's own time,
                    // and HandlerTouchManager throttles moves on it.
                    handlerTouchEventObserver?.onTouchEvent(action, pointerId, event.getX(index),event.getY(index),event.getPressure(index).toDouble(),System.currentTimeMillis())
                    }
                }

                // 多指按下/抬起按普通按下/抬起上报
                MotionEvent.ACTION_POINTER_DOWN,MotionEvent.ACTION_POINTER_UP ->{
                    val index = event.actionIndex
                    // Index and id differ: after pointer 0 lifts, the finger with id 1 sits at
                    // index 0, so ids are what tie events to one finger.
                    val pointerId = event.getPointerId(index)
                    val onlyAction : Int = if(action == MotionEvent.ACTION_POINTER_DOWN){ MotionEvent.ACTION_DOWN}else{ MotionEvent.ACTION_UP }
                    handlerTouchEventObserver?.onTouchEvent(onlyAction, pointerId, event.getX(index),event.getY(index),event.getPressure(index).toDouble(),System.currentTimeMillis())
                }

                // A cancelled gesture lifts every finger, reported as UP.
                MotionEvent.ACTION_CANCEL ->{
                    for(index in 0 until event.pointerCount)
                    {
                        handlerTouchEventObserver?.onTouchEvent(MotionEvent.ACTION_UP, event.getPointerId(index), event.getX(index),event.getY(index),event.getPressure(index).toDouble(),System.currentTimeMillis())
                    }
                }
            }
        }
        // Returning false leaves the event to the view's own onTouchEvent handling after this
        // listener.
        return  false
    }


    // A later call replaces the earlier observer.
    fun setOnTouchMoveEvent(eventObserverHandler : HandlerTouchEventObserver)
    {
        handlerTouchEventObserver = eventObserverHandler
    }


}
