/*
 * A side status bar that slides horizontally between an expanded and a folded position and, while
 * folded, can be dragged up and down after a long press. onTouchEvent tells gestures apart: a tap
 * whose up event lands within 5 px of the down point starts showExpandContractAnimator. While
 * folded, every non-down event checks for a long press; once one is found, move events shift the
 * view's y inside limits computed in onLayout. isExpand flips only when a slide ends, and the
 * registered OnExplainChanged listener then receives the new state. onFinishInflate must find the
 * child show_status_view before onLayout and the animations use it.
 */
package com.lorranex.cloudgame.game.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import java.util.Calendar
import kotlin.math.abs

class GameHorizontalStatusMenuView : RelativeLayout {
    private lateinit var mContext: Context
    private lateinit var mLeftView: ImageView
    /**
     * Current state, not the target: a slide always heads to the opposite position. It changes
     * only in onAnimationEnd, so a cancelled slide leaves it as it was.
     */
    private var isExpand = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var isAnimEnd = false
    private var explainChanged: OnExplainChanged? = null
    private var mStartPointX = 0f
    private var mStartPointY = 0f
    /**
     * Raw Y of the last applied drag step; each move is measured from here and not from the down
     * point.
     */
    private var mLastPointY = 0f
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Time of the last ACTION_DOWN, used as the start of the long-press interval.
     */
    private var lastDownTime: Long = 0
    private var eventTime: Long = 0
    private var viewLeftWidth = 0
    private var viewLeftMarginLeft = 0
    private var viewMarginTop = 0
    /**
     * Lowest y the view may be dragged to; see onLayout.
     */
    private var viewMarginBottom = 0
    /**
     * Once set, it stays true until ACTION_UP, so the long-press test is not repeated during one
     * gesture.
     */
    private var mIsLongPressed = false
    /**
     * Kept so a tap is ignored while a slide is still running.
     */
    private var mExpandAnimator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Returns the eight values GradientDrawable expects, x and y pairs for top-left, top-right,
     * bottom-right and bottom-left, each converted from dp to px; note that leftBottom fills the
     * last pair although it is the third parameter.
     */
    private fun getCornerRadii(
        leftTop: Float,
        rightTop: Float,
        leftBottom: Float,
        rightBottom: Float
    ): FloatArray? {
        return floatArrayOf(
            ComDeviceUtils.dip2px(getContext(), leftTop).toFloat(), ComDeviceUtils.dip2px(getContext(), leftTop).toFloat(),
            ComDeviceUtils.dip2px(getContext(), rightTop).toFloat(), ComDeviceUtils.dip2px(getContext(), rightTop).toFloat(),
            ComDeviceUtils.dip2px(getContext(), rightBottom).toFloat(), ComDeviceUtils.dip2px(getContext(), rightBottom).toFloat(),
            ComDeviceUtils.dip2px(getContext(), leftBottom).toFloat(), ComDeviceUtils.dip2px(getContext(), leftBottom).toFloat()
        )
    }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        mContext = context
        // The bar starts expanded, so the first toggle folds it.
        isExpand = true
        isAnimEnd = false
        screenWidth = ComDeviceUtils.getScreenWH(context)[0]
        screenHeight = ComDeviceUtils.getScreenWH(context)[1]
    }

    @SuppressLint("ResourceAsColor") private fun setMenuBackground() {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(R.color.gd_bg_divier_color)
        gradientDrawable.cornerRadii = getCornerRadii(30f, 0f, 30f, 0f)
        background = gradientDrawable
    }

    private fun showExpandContractAnimator() {
        // When expanded, the target shifts right by the width minus the icon's width and left
        // margin, leaving only the icon strip on screen; for example 300 − 40 − 10 = 250 px. When
        // folded, the expand background is applied and the target is 0.
        val locationX = if (isExpand) {
            (viewWidth - viewLeftWidth - viewLeftMarginLeft).toFloat()
        } else {
            setBackgroundResource(R.drawable.game_status_menu_bar_expand_bg)
            0f
        }
        val animator = ObjectAnimator.ofFloat(this, "translationX", locationX)
        mExpandAnimator = animator
        animator.duration = 500
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimEnd = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Flipping here means the listener and the following branch already see the new
                // state.
                isExpand = !isExpand
                isAnimEnd = true
                if (explainChanged != null) {
                    explainChanged?.onChange(isExpand)
                }
                if (isExpand) {
                    showIconRotateAnimator()
                } else {
                    showIconRotateAnimator()
                    // In the folded state the bar's own background is removed, leaving only the
                    // icon.
                    background = null
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimEnd = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    private fun showIconRotateAnimator() {
        val rotateAnimation: Animation = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        // repeatCount 1 adds one repetition, so the half turn plays twice at 500 ms each.
        rotateAnimation.repeatCount = 1
        rotateAnimation.duration = 500
        mLeftView.startAnimation(rotateAnimation)
    }

    fun actStatusAnimator() {
        showExpandContractAnimator()
    }

    fun isLongPressed(
        lastX: Float,
        lastY: Float,
        thisX: Float,
        thisY: Float,
        lastDownTime: Long,
        thisEventTime: Long,
        longPressTme: Long
    ): Boolean {
        // A long press means the pointer stayed within 10 px on both axes and at least
        // longPressTme ms have passed since the down event.
        val offsetX = abs(thisX - lastX)
        val offsetY = abs(thisY - lastY)
        return (offsetX <= 10
                && offsetY <= 10
                && thisEventTime - lastDownTime >= longPressTme)
    }

    fun onExplainChanged(explainChanged: OnExplainChanged) {
        this.explainChanged = explainChanged
    }

    interface OnExplainChanged {
        fun onChange(isExpand: Boolean)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // requireViewById throws if the layout lacks this child, so the view must be inflated with
        // it.
        mLeftView = requireViewById<ImageView>(R.id.show_status_view)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        viewLeftWidth = mLeftView.measuredWidth
        viewLeftMarginLeft = (mLeftView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        viewMarginTop = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Bottom drag limit as a y position, e.g. screen height 1080 − top margin 100 − view
        // height 200 = 780.
        viewMarginBottom = screenHeight - viewMarginTop - viewHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The result of super is ignored; this method always returns true, so the view receives
        // the whole gesture.
        super.onTouchEvent(event)
        val y = event!!.rawY
        val x = event.rawX
        // Raw screen coordinates are used, so moving the view during a drag does not distort the
        // measured offsets. The check skips ACTION_DOWN because it relies on the down time and
        // point saved below.
        if (!isExpand && !mIsLongPressed && event.action != MotionEvent.ACTION_DOWN) {
            eventTime = Calendar.getInstance().timeInMillis
            mIsLongPressed = isLongPressed(
                mStartPointX,
                mStartPointY,
                x,
                y,
                lastDownTime,
                eventTime,
                500
            )
            if (mIsLongPressed) {
                // The icon background shows that drag mode is active.
                mLeftView.setBackgroundResource(R.drawable.game_status_menu_bar_fold_bg)
            }
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownTime = Calendar.getInstance().timeInMillis
                mStartPointY = y
                mStartPointX = x
                mLastPointY = y
            }
            MotionEvent.ACTION_MOVE -> if (mIsLongPressed && !isExpand) {
                // A move is applied only after more than 5 px of travel since the last applied
                // step, and the new y is clamped between the top margin and viewMarginBottom.
                if (abs(y - mLastPointY) > 5f) {
                    var viewUpdateDesY = this.y + y - mLastPointY
                    if (viewUpdateDesY < ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)) {
                        viewUpdateDesY =
                            ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0).toFloat()
                    } else if (viewUpdateDesY > viewMarginBottom) {
                        viewUpdateDesY = viewMarginBottom.toFloat()
                    }
                    this.y = viewUpdateDesY
                    mLastPointY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap toggles the bar only if the pointer ended within 5 px of where it went
                // down and no slide is still running.
                if (abs(x - mStartPointX) <= 5f && abs(y - mStartPointY) <= 5f
                    && mExpandAnimator?.isRunning != true
                ) {
                    showExpandContractAnimator()
                }
                if (mIsLongPressed) {
                    mIsLongPressed = false
                    // Ends drag mode and clears the indicator set when the long press was
                    // detected.
                    mLeftView.background = null
                }
            }
        }
        return true
    }

    /**
     * 收起状态菜单
     */
    fun slideMenuBarView() {
        // Only folds; calling this while already folded does nothing.
        if (isExpand) {
            showExpandContractAnimator()
        }
    }

}
