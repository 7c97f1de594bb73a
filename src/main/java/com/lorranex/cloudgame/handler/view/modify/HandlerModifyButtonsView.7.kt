package com.lorranex.cloudgame.handler.view.modify

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.valueX
import com.lorranex.cloudgame.handler.valueY

class HandlerModifyButtonsView : RelativeLayout {
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding
    var basicButtons: List<HandlerButtonParams>? = null
    private var screenHeight = 0
    private var screenWidth = 0

    var isFirstInto = false
    private var settingViewHeight = 0f


    var currentViewTag: String = ""
    private var isExpand = true // 是否展开

    // 动画是否已结束
    private var isAnimEnd = false
    var viewModel: HandlerDataModel? = null

    private fun resetButtonSettings(v: View) {
        // Reset restores size 50 and alpha 100 and clears the action-type choice and the selected
        // button.
        setButtonsView(true)
        binding.seekBarSizeValue.setText("50 %")
        binding.seekBarAlphaValue.setText("100 %")
        binding.seekBarSize.setProgress(50)
        binding.seekBarAlpha.setProgress(100)
        setActionType(4)
        currentViewTag = ""
    }

    private fun hideCurrentView(v: View) {
        // Clearing the tag means later action-type clicks apply to no button.
        currentViewTag = ""
        v.visibility = View.GONE
    }

    private fun onActionTypeOneClick(v: View) {
        // The type applies to the button whose tag is currentViewTag.
        setButtonActionTypePrams(currentViewTag, 1)
    }

    private fun onActionTypeTwoClick(v: View) {
        setButtonActionTypePrams(currentViewTag, 2)
    }

    private fun onActionTypeThreeClick(v: View) {
        setButtonActionTypePrams(currentViewTag, 3)
    }

    fun setOnKeyboardClick(v: View) {
        System.currentTimeMillis()
    }

    private fun showExpandContractAnimator() {
        // When expanded, the menu slides up by the settings content height. Otherwise it returns
        // to its resting place.
        val expandContractValue = if (isExpand) -settingViewHeight else 0F
        val objectAnimator = ObjectAnimator.ofFloat(
            binding.settingMenu,
            "translationY", expandContractValue
        )
        objectAnimator.duration = 500
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimEnd = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // The state flips only when the animation finishes. A cancelled run sets isAnimEnd
                // but keeps isExpand and the icon as they were.
                isExpand = !isExpand
                isAnimEnd = true
                if (isExpand) {
                    binding.ivDrag.setImageResource(R.mipmap.icon_push)
                } else {
                    binding.ivDrag.setImageResource(R.mipmap.icon_pull)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimEnd = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        objectAnimator.start()
    }

    val buttonsViewParams: String
        /**
         * 返回当前按键界面每个View的参数
         */
        get() {
            if (viewModel != null) {
                val buttonParams = viewModel!!.buttons
                if (buttonParams != null && buttonParams.isNotEmpty()) {
                    /** 收集数据更改最大宽高,支持切换比例重置坐标和大小  */
                    viewModel!!.screen_width = viewModel!!.default_screen_width ?: 0
                    viewModel!!.screen_height = viewModel!!.default_screen_height ?: 0
                    val widthScale = screenWidth * 1.0 / viewModel!!.default_screen_width!!
                    val heightScale = screenHeight * 1.0 / viewModel!!.default_screen_height!!
                    /** 判断宽高与默认宽高比例是否一致  */
                    /**降低到全屏,高或者低都可能裁剪按键  */
                    val scale: Double = if (widthScale > heightScale) heightScale else widthScale
                    val gamePadButtonGroup = binding.buttonPanel
                    if (gamePadButtonGroup != null) {
                        for (i in 0 until gamePadButtonGroup.childCount) {
                            val childAt = gamePadButtonGroup.getChildAt(i)
                            // Only tagged children are buttons. The tag is matched against each
                            // button's name, and untagged children are skipped.
                            if (childAt.tag != null) {
                                val layoutParams = childAt.layoutParams as LayoutParams
                                val isGone = childAt.visibility == View.GONE
                                val alpha = childAt.alpha
                                val name = childAt.tag.toString()
                                val valueX = valueX(childAt)
                                val valueY = valueY(childAt)
                                if (viewModel != null && viewModel!!.buttons != null) {
                                    for (buttonParams in viewModel!!.buttons!!) {
                                        if (name == buttonParams.name) { // 是一个按钮
                                            buttonParams.width =
                                                layoutParams.width / scale.toFloat()
                                            buttonParams.height =
                                                layoutParams.height / scale.toFloat()
                                            // Positions divide by each axis's own ratio, while
                                            // sizes divide by the single scale. At 2400x1080, x
                                            // 1200 is stored as 960 and y is unchanged.
                                            buttonParams.position_x = valueX / widthScale.toFloat()
                                            buttonParams.position_y =
                                                valueY / heightScale.toFloat()
                                            // A GONE button is saved as 2. Any other visibility is
                                            // saved as 1.
                                            buttonParams.visible =
                                                if (isGone) 2 else 1
                                            buttonParams.alpha = alpha
                                            // Value and code go back to their defaults on every
                                            // export, so edits to them are not kept.
                                            buttonParams.value = buttonParams.default_value
                                            buttonParams.code = buttonParams.default_code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The whole viewModel is serialized, not only the buttons. An empty string
                    // means there is no viewModel or no buttons.
                    return ComGsonUtils.GsonString(viewModel)
                }
            }
            return ""
        }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The flag is cleared first, so the buttons are laid out only once, after the first layout
        // pass.
        if (isFirstInto) {
            isFirstInto = false
            setButtonsView()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // The height is read once the window has focus, because it is 0 before layout. Until
            // then the slide moves by 0.
            settingViewHeight = binding.llSettingsContent.height.toFloat()
        }
    }

    /**
     * 设置按钮属性单选框的状态颜色
     */
    fun setActionType(actionType: Int) {
        // 1, 2 and 3 highlight pressUp, pressMove and pressLock. 4 clears all three, and any other
        // value changes nothing.
        when (actionType) {
            1 -> {
                binding.pressUp.setBackgroundResource(R.drawable.handler_select_border_shape_view_checked)
                binding.pressUp.setTextColor(Color.parseColor("#f5a623"))
                binding.pressMove.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressMove.setTextColor(Color.parseColor("#ffffff"))
                binding.pressLock.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressLock.setTextColor(Color.parseColor("#ffffff"))
            }

            2 -> {
                binding.pressUp.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressUp.setTextColor(Color.parseColor("#ffffff"))
                binding.pressMove.setBackgroundResource(R.drawable.handler_select_border_shape_view_checked)
                binding.pressMove.setTextColor(Color.parseColor("#f5a623"))
                binding.pressLock.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressLock.setTextColor(Color.parseColor("#ffffff"))
            }

            3 -> {
                binding.pressUp.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressUp.setTextColor(Color.parseColor("#ffffff"))
                binding.pressMove.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressMove.setTextColor(Color.parseColor("#ffffff"))
                binding.pressLock.setBackgroundResource(R.drawable.handler_select_border_shape_view_checked)
                binding.pressLock.setTextColor(Color.parseColor("#f5a623"))
            }

            4 -> {
                binding.pressUp.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressUp.setTextColor(Color.parseColor("#ffffff"))
                binding.pressMove.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressMove.setTextColor(Color.parseColor("#ffffff"))
                binding.pressLock.setBackgroundResource(R.drawable.handler_select_border_shape)
                binding.pressLock.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

}
