package com.lorranex.cloudgame.handler.view.modify

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.utils.HandlerTextViewUtils

class HandlerModifyButtonsView : RelativeLayout {

    private var screenWidth = 0
    private var screenHeight = 0

    private var isShowPadDes = true
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding

    var viewModel: HandlerDataModel? = null
        private set
    var currentViewTag = ""
        private set

    ///////////////////////////////////////////////////////////////////////////
    // view的相关设置
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("SetTextI18n")
    private fun setViewClick() {
        //展开/收起菜单
        binding.ivDrag.setOnClickListener { showExpandContractAnimator() }
        //自定义按键
        binding.userDefine.setOnClickListener { addKeyBoard() }
        //删除按钮
        binding.delete.setOnClickListener {
            val view: View = findButtonView(currentViewTag) ?: return@setOnClickListener
            view.visibility = GONE
            // If the view is found but the params are not, the button stays hidden and the seek
            // bars keep their values.
            val handlerButtonParams: HandlerButtonParams = findButtonPrams(
                currentViewTag
            ) ?: return@setOnClickListener
            handlerButtonParams.visible = 2
            binding.run {
                seekBarSizeValue.text = "50" + " %"
                seekBarAlphaValue.text = "100" + " %"
                // These resets run while currentViewTag still names the deleted button, so the
                // alpha listener stores 1.0 on its params and the size listener ignores the
                // change.
                seekBarSize.progress = 50
                seekBarAlpha.progress = 100

                setActionType(4)
                // Selection is cleared after the resets, and whichever panels are open are then
                // refreshed.
                currentViewTag = ""
                if (defaultHandleLayout.visibility != GONE) {
                    setCurrentViewDefine()
                }
                if (addDefineKeycodeLayout.visibility != GONE) {
                    setKeyboardViewDefine()
                }
            }
        }
        //重置位置
        binding.reset.setOnClickListener {
            binding.run { seekBarSize.progress = 50 }
        }
        //取消菜单
        binding.defaultHandleLayout.setOnClickListener {
        }
        //seekBar：大小、透明度
        binding.seekBarSize.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                //最小值为20
                if (progress < 20) {
                    // Setting progress re-enters this listener with 20, which passes the check and
                    // only updates the label.
                    binding.seekBarSize.progress = 20
                    binding.seekBarSizeValue.text = "20 %"
                    return
                }
                binding.seekBarSizeValue.text = "$progress %"
                if (currentViewTag.isEmpty()) {
                    ComToastUtils.makeText(ComBaseUtils.getAppContext(), ComBaseUtils.getString(R.string.handler_no_button_selected), Toast.LENGTH_SHORT).show()
                    return
                }
                // Programmatic changes, such as delete resetting to 50, stop here so they never
                // resize the selected button.
                if (!fromUser) return

                //获取当前控件的参数
                val textView = findButtonView(currentViewTag) as TextView
                val handlerButtonParams = findButtonPrams(currentViewTag) ?: return

                // Positions scale per axis, but the size uses the smaller of the two ratios so
                // buttons keep their aspect ratio on screens shaped differently from the default.
                val heightScale = screenHeight / viewModel!!.default_screen_height.toDouble()
                val widthScale = screenWidth / viewModel!!.default_screen_width.toDouble()
                var scale = widthScale
                if (widthScale > heightScale) {
                    scale = heightScale
                }
                //计算目标尺寸和位置
                val weight = (progress - 50) / 50.0
                // position_x and position_y are the button centre in default-screen units, so half
                // the scaled size is subtracted to get the left and top edges.
                val newLeftMargin = widthScale * handlerButtonParams.position_x - (
                        (handlerButtonParams.default_width + handlerButtonParams.default_width * weight) * scale / 2)
                val newRightMargin = screenWidth - newLeftMargin - (handlerButtonParams.default_width + handlerButtonParams.default_width * weight) * scale
                val newTopMargin = heightScale * handlerButtonParams.position_y - (
                        (handlerButtonParams.default_height + handlerButtonParams.default_height * weight) * scale / 2)
                val newBottomMargin = screenHeight - newTopMargin - (handlerButtonParams.default_height + handlerButtonParams.default_height * weight) * scale

                //应用新尺寸和位置
                val layoutParams = textView.layoutParams as LayoutParams
                layoutParams.width = ((handlerButtonParams.default_width + handlerButtonParams.default_width * weight) * scale).toInt()
                layoutParams.height = ((handlerButtonParams.default_height + handlerButtonParams.default_height * weight) * scale).toInt()
                //如果超出屏幕，则相应补位
                layoutParams.leftMargin = newLeftMargin.toInt()
                layoutParams.rightMargin = newRightMargin.toInt()
                layoutParams.topMargin = newTopMargin.toInt()
                layoutParams.bottomMargin = newBottomMargin.toInt()
                // The applied margins are not corrected here. Each overflowing edge moves the
                // stored centre 8 default units inward, which takes effect on the next size
                // change.
                if (newBottomMargin < 0) {
                    handlerButtonParams.position_y -= 8
                }
                if (newTopMargin < 0) {
                    handlerButtonParams.position_y += 8
                }
                if (newLeftMargin < 0) {
                    handlerButtonParams.position_x += 8
                }
                if (newRightMargin < 0) {
                    handlerButtonParams.position_x -= 8
                }

                // The new size is stored under the view's tag before the layout params are
                // applied.
                setButtonViewSize(textView.tag.toString(), layoutParams.width, layoutParams.height)
                textView.layoutParams = layoutParams
                //文字大小
                val textSize = if (currentViewTag.length == 1) 18f else 12f
                // Text scales with the same weight and the increment is truncated. For a
                // single-character tag at progress 20: 18 + (-10.8 → -10) = 8.
                textView.setTextSize(textSize + ((progress - 50) * textSize / 50.0).toInt())
                //区分展示键程、行程的长按键
                if ((handlerButtonParams.key_type == 1 || handlerButtonParams.key_type == 5) && isShowPadDes && handlerButtonParams.display_name != handlerButtonParams.display_text) {
                    textView.setLineSpacing(6f, 1.0f)
                    textView.text = handlerButtonParams.display_text
                    val maxTextSize = HandlerTextViewUtils.getTextSizeZoomByContent(
                        textView,
                        textView.text.toString(),
                        ComDeviceUtils.dip2px(textView.context, 15f),
                        ComDeviceUtils.dip2px(textView.context, 4f),
                        ComDeviceUtils.dip2px(textView.context, 10f)
                    )
                    HandlerTextViewUtils.setTextViewMulStyle(
                        textView,
                        handlerButtonParams.display_text.toString(),
                        maxTextSize,
                        textView.context.resources.getColor(R.color.com_color_FFFFFF),
                        "\n" + handlerButtonParams.display_name,
                        ComDeviceUtils.dip2px(textView.context, 2f) + maxTextSize,
                        textView.context.resources.getColor(R.color.handler_color_BBEBFF)
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.seekBarAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                //最小值为20
                if (progress < 20) {
                    binding.seekBarAlpha.progress = 20
                    binding.seekBarAlphaValue.text = "20 %"
                    return
                }
                binding.seekBarAlphaValue.text = "$progress %"
                if (currentViewTag.isEmpty()) {
                    ComToastUtils.makeText(ComBaseUtils.getAppContext(), ComBaseUtils.getString(R.string.handler_no_button_selected), Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                //获取当前控件的参数
                val handlerButtonParams: HandlerButtonParams =
                    findButtonPrams(currentViewTag) ?: return

                // This listener has no fromUser check, so programmatic progress changes also write
                // alpha to the selected button.
                handlerButtonParams.alpha = progress / 100f
                //获取View控件
                val view = findButtonView(currentViewTag) ?: return
                view.alpha = handlerButtonParams.alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        //连击
        binding.pressUp.setOnClickListener {
        }
        //移动
        binding.pressMove.setOnClickListener {
        }
        //长按后锁定
        binding.pressLock.setOnClickListener {
        }
        //模拟鼠标
        binding.addHandlerMouse.setOnClickListener {
            binding.run {
                // Focusability marks the chosen tab, and only its content panel is shown.
                addHandlerMouse.isFocusable = true
                addHandlerKeyboard.isFocusable = false
                contentHandlerMouse.visibility = VISIBLE
                contentKeyboardCode.visibility = GONE
            }
        }
        //模拟键盘
        binding.addHandlerKeyboard.setOnClickListener {
            binding.run {
                addHandlerMouse.isFocusable = false
                addHandlerKeyboard.isFocusable =
                    true
                contentHandlerMouse.visibility = GONE
                contentKeyboardCode.visibility = VISIBLE
            }
        }
        //关闭模拟键盘弹出框
        binding.keycodeClose.setOnClickListener {
            binding.run {
                addDefineKeycodeLayout.visibility = GONE
                // Closing the keycode dialog also toggles the menu.
                showExpandContractAnimator()
            }
        }

    }
}
