/*
 * Turns finger gestures and mouse hover on this view into calls on a HandlerMouseTouchListener. A
 * tap sends a down with clickType 1, then the single click 50 ms later on a background thread. A
 * double tap sends a down with clickType 2 when the second finger lands and the double click when
 * it lifts. Dragging sends scroll moves, and after a drag the scroll-up is held for 300 ms or
 * until the next finger down, whichever comes first. setHandlerMosueListener must be called before
 * any event arrives, since the lateinit listener throws when read uninitialised.
 */
package com.lorranex.cloudgame.handler.view.mouse

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import android.view.PointerIcon
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.GestureDetectorCompat
import com.lorranex.cloudgame.handler.utils.HandlerPoint
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HandlerMouseTouchView : HandlerBaseButtonView, View.OnTouchListener {
    companion object {
        /**
         * Held in the companion, so every instance shares it. It is passed as keyValue in every
         * listener call.
         */
        @JvmStatic
        var mouseDefaultValue = MotionEvent.BUTTON_PRIMARY

        // Sends a press, waits briefly, then sends the single click
        private fun performSingleClick(
            listener: HandlerMouseTouchListener,
            event: MotionEvent
        ) {
            // The listener calls here run on the thread started in actMouseSingleClickEvent, not
            // the main thread. Any exception, including an interrupted sleep, is swallowed.
            try {
                listener.onMouseTouchDown(
                    event.x,
                    event.y,
                    1,
                    mouseDefaultValue
                )
                Thread.sleep(50)
                listener.onMouseTouchSingleClick(
                    event.x,
                    event.y,
                    mouseDefaultValue
                )
            } catch (exception: Exception) {
            }
        }
    }

    private lateinit var mGestureDetector: GestureDetectorCompat
    private lateinit var mContext: Context
    private lateinit var mMouseListener: HandlerMouseTouchListener
    /**
     * Only checked for null, to tell the first scroll of a drag from later ones.
     * finishPendingScroll clears it.
     */
    private var mScrollOriginPoint: HandlerPoint? = null
    /**
     * Set to 1 for a single tap, 2 for a double tap, 3 for a scroll and -1 after a scroll ends.
     * Only 3 changes behaviour, in onTouch.
     */
    private var mCurrentTouchMode = -1
    private var mScrollUpDisposable: Disposable? = null
    private var mScrollUpEvent: MotionEvent? = null

    constructor(context: Context) : super(context) {
        initHandlerMouseView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initHandlerMouseView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initHandlerMouseView(context)
    }

    private fun actMouseDoubleClickEvent(e: MotionEvent, down: Boolean) {
        if (down) {
            mMouseListener.onMouseTouchDown(
                e.x,
                e.y,
                2,
                mouseDefaultValue
            )
        } else {
            mMouseListener.onMouseTouchDoubleClick(
                e.x,
                e.y,
                mouseDefaultValue
            )
        }
    }

    private fun actMouseScrollMoveEvent(e: MotionEvent, origin: Boolean) {
        mMouseListener.onMouseTouchMoveScroll(
            e.x,
            e.y,
            mouseDefaultValue,
            origin
        )
    }

    private fun actMouseScrollUpEvent(e: MotionEvent, origin: Boolean) {
        mMouseListener.onMouseTouchUpScroll(
            e.x,
            e.y,
            mouseDefaultValue,
            origin
        )
    }

    /**
     * The fields are cleared before the up is sent, so a timer tick after an early finish finds
     * nothing and a second call does nothing. The copy made in onTouch is recycled here, after its
     * last use.
     */
    private fun finishPendingScroll() {
        val upEvent = mScrollUpEvent ?: return
        mScrollUpEvent = null
        mScrollUpDisposable?.dispose()
        mScrollUpDisposable = null
        mScrollOriginPoint = null
        actMouseScrollUpEvent(upEvent, false)
        upEvent.recycle()
        mCurrentTouchMode = -1
    }

    /**
     * A new thread per tap keeps the 50 ms sleep off the UI thread.
     */
    private fun actMouseSingleClickEvent(e: MotionEvent) {
        val listener = mMouseListener
        Thread {
            performSingleClick(
                listener,
                e
            )
        }.start()
    }

    private fun initHandlerMouseView(context: Context) {
        mContext = context
        val myGestureDetectorListener = MyGestureDetectorListener()
        mGestureDetector = GestureDetectorCompat(context, myGestureDetectorListener)
        // With long press disabled, a held finger that then drags still reaches onScroll.
        mGestureDetector.setIsLongpressEnabled(false)
        setOnTouchListener(this)
    }

    /**
     * Every mouse event sets the system cursor to TYPE_NULL, so only the drawn pointer is visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.source == InputDevice.SOURCE_MOUSE) {
            pointerIcon = PointerIcon.getSystemIcon(
                mContext,
                PointerIcon.TYPE_NULL
            )
        }
        return super.dispatchGenericMotionEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_HOVER_MOVE) {
            mMouseListener.onMouseMove(
                event.x,
                event.y
            )
            return true
        }
        return super.onGenericMotionEvent(event)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Touch events from a mouse are consumed without reaching the gesture detector. A null
        // event throws here.
        if (event!!.source == InputDevice.SOURCE_MOUSE) return true
        // Flushing before the detector sees the new down delivers the old scroll-up first. With a
        // lift at 0 ms and a touch at 120 ms, the up goes out at 120 ms and the timer is disposed.
        if (event.action == MotionEvent.ACTION_DOWN) finishPendingScroll()
        // The detector's return values are ignored, because this method always returns true.
        mGestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (mCurrentTouchMode != 3) return true
            // End the scroll shortly after the finger is lifted
            finishPendingScroll()
            // The system reuses the dispatched event, so a private copy is kept until
            // finishPendingScroll recycles it.
            mScrollUpEvent = MotionEvent.obtain(event)
            // The tick is observed on the main thread, so finishPendingScroll always runs on the
            // UI thread, like onTouch.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mScrollUpDisposable = d
                    }

                    override fun onNext(aLong: Long) {
                        finishPendingScroll()
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        }
        return true
    }

    fun setHandlerMosueListener(listener: HandlerMouseTouchListener) {
        mMouseListener = listener
    }

    inner class MyGestureDetectorListener : GestureDetector.SimpleOnGestureListener() {
        override fun onContextClick(e: MotionEvent): Boolean {
            return false
        }

        /**
         * This fires on the second tap's down; the double click itself is sent from
         * onDoubleTapEvent when that finger lifts.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            mCurrentTouchMode = 2
            actMouseDoubleClickEvent(e, true)
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            mCurrentTouchMode = 2
            if (e.action == MotionEvent.ACTION_UP) {
                actMouseDoubleClickEvent(e, false)
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}
        /**
         * The first call of a drag sends the gesture's starting position with origin true, falling
         * back to e2 when e1 is null. Later calls send the current position. A down at (100, 200)
         * dragged to (130, 200) first sends (100, 200, true).
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            mCurrentTouchMode = 3
            if (mScrollOriginPoint == null) {
                mScrollOriginPoint =
                    HandlerPoint((e1 ?: e2).x.toDouble(), (e1 ?: e2).y.toDouble())
                actMouseScrollMoveEvent(e1 ?: e2, true)
            } else {
                actMouseScrollMoveEvent(e2, false)
            }
            return true
        }

        override fun onShowPress(e: MotionEvent) {}
        /**
         * This fires only after the double-tap timeout passes with no second tap, so the down and
         * single click come that much later, and a double tap never sends a single click.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            mCurrentTouchMode = 1
            actMouseSingleClickEvent(e)
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }


}
