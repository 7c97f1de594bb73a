package com.lorranex.cloudgame.handler.view.modify

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.handler.HandlerCustomView
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.utils.HandlerTextViewUtils

/**
 * Layout that holds gamepad buttons built from HandlerButtonParams. Its size is scaled to the
 * screen.
 */
class HandlerModifyButtonsView(context: Context, attrs: AttributeSet?) : RelativeLayout(context,attrs) {

    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding

    private var viewModel: HandlerDataModel? = null

    private var screenWidth=0
    private var screenHeight=0


    private var isShowPadDes=true


    /**
     * Builds one button from its params, sizes and places it by the width, height and min scale
     * factors, styles it, and adds it to the button panel.
     */
    @SuppressLint("SetTextI18n")
    private fun putActionButton(
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        quotientMin: Double,
        resetButtonView:Boolean=false
    ) {
        val lpBtn: RelativeLayout.LayoutParams
        // 坐标
        val newViewWidth: Double
        val newViewHeight: Double
        val leftPoint: Double
        val topPoint: Double
        val button = HandlerCustomView(context)
        button.setTextColor(Color.WHITE)
        button.gravity = Gravity.CENTER
        // The tag holds the button name.
        button.tag = dataParamsHandler.name
        button.setScrWidth(screenWidth)
        button.setScrHeight(screenHeight)
        button.rotation = dataParamsHandler.angle
        // These read the saved position_x/position_y before the default branch below sets them to
        // 0, so this order must be kept.
        button.centerX = dataParamsHandler.position_x * quotientWidth.toFloat()
        button.centerY = dataParamsHandler.position_y * quotientHeight.toFloat()

        button.setOnActionEvent(actionEvent = ChildButtonActionEvent(button))
        // Default geometry is used when the model id is 0 or a reset is asked for. A null model
        // compares unequal to 0, so it falls to the saved branch. On reset the saved size and
        // position are cleared to 0 and visibility and alpha go back to their defaults.
        if (viewModel?.id == 0 || resetButtonView) {
            newViewWidth = quotientMin * dataParamsHandler.default_width
            newViewHeight = quotientMin * dataParamsHandler.default_height
            // Margins put the button's centre at the scaled position. For example, quotientWidth
            // 2, x 100 and width 40 give left 200-20 = 180.
            leftPoint = quotientWidth * dataParamsHandler.default_position_x - newViewWidth / 2
            topPoint = quotientHeight * dataParamsHandler.default_position_y - newViewHeight / 2
            dataParamsHandler.visible = dataParamsHandler.default_visible
            dataParamsHandler.alpha = dataParamsHandler.default_alpha
            dataParamsHandler.width = 0f
            dataParamsHandler.height = 0f
            dataParamsHandler.position_x = 0f
            dataParamsHandler.position_y = 0f
            button.alpha = dataParamsHandler.default_alpha
        } else {
            newViewWidth = quotientMin * dataParamsHandler.width
            newViewHeight = quotientMin * dataParamsHandler.height
            leftPoint = quotientWidth * dataParamsHandler.position_x - newViewWidth / 2
            topPoint = quotientHeight * dataParamsHandler.position_y - newViewHeight / 2
            button.alpha = dataParamsHandler.alpha
        }
        // toInt() truncates toward zero, so fractional pixels are dropped.
        lpBtn = RelativeLayout.LayoutParams(newViewWidth.toInt(), newViewHeight.toInt())
        lpBtn.leftMargin = leftPoint.toInt()
        lpBtn.topMargin =
            topPoint.toInt()

        when (dataParamsHandler.style) {
            1 -> button.setBackgroundResource(R.drawable.handler_icon_default_button)
            2 -> button.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
            3 ->
                when (dataParamsHandler.name) {
                    "GAMDPAD_LEFT_BUMPER",
                    "GAMEPAD_RIGHT_BUMPER"-> {
                        button.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        // Bumpers in style 3 are drawn turned 180 degrees from the configured
                        // angle.
                        button.setRotation(dataParamsHandler.angle+180F)
                    }
                    "GAMEPAD_RIGHT_TRIGGER",
                    "GAMEPAD_LEFT_TRIGGER" -> button.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                    else ->{

                    }
                }

            4 -> button.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
            5 -> button.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
            6 -> button.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
            7 -> button.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
            8 -> button.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
            9-> button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
            10 -> button.setBackgroundResource(R.drawable.handler_button_shizi_bg)
            11 -> button.setBackgroundResource(R.drawable.handler_joystick_select_bk)
            else ->{

            }
        }

        // This runs after the style switch, so for the names listed here the background set by
        // name replaces the style one. All other names only get their display_name as text.
        when (dataParamsHandler.name) {
            "MOUSE_BUTTON_LEFT" -> {
                button.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
            }

            "MOUSE_BUTTON_MIDDLE" -> {
                button.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
            }

            "MOUSE_BUTTON_RIGHT" -> {
                button.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
            }

            "MOUSE_WHEEL_UP" -> {
                button.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
            }

            "MOUSE_WHEEL_DOWN" -> {
                button.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
            }

            "GAMEPAD_RIGHT_RESPONSIVE_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="R"
            }

            "GAMEPAD_LEFT_RESPONSIVE_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="L"
            }
            //摇杆
            "GAMEPAD_RIGHT_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="R"
            }

            "GAMEPAD_LEFT_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="L"
            }

            //全屏摇杆
            "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="L"
            }

            "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                button.text="R"
            }

            //十字键位
            "GAMEPAD_CROSS_DIRECTION" -> {
                button.setBackgroundResource(R.drawable.handler_button_shizi_bg)
            }

            "KEYBOARD_WASD_JOYSTICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
            }
            "OP_KEY_VK_STICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
            }

            "KEYBOARD_DIRECTION_JOYSTICK" -> {
                button.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
            }



            "KEYBOARD_WASD_DPAD" -> {
                button.setBackgroundResource(R.drawable.handler_button_shizi_bg)
            }

            "KEYBOARD_DIRECTION_DPAD" -> {
                button.setBackgroundResource(R.drawable.handler_button_shizi_bg)
            }

            else -> {
                button.text = dataParamsHandler.display_name
            }
        }
        val mTextSize = (dataParamsHandler.default_width * quotientMin).toFloat()
        var replaceEndText=18f
        // Display names longer than one character use a smaller base size of 12 instead of 18.
        if(dataParamsHandler.display_name !=null && dataParamsHandler.display_name!!.length>1){
            replaceEndText=12f
        }
        // Scales the base size by the width ratio. For example, with base 18, width 90 and default
        // width 60, the size is 18*(1.5-1)+18 = 27. In the default branch both widths are equal,
        // so the size is the base. A default_width of 0 makes the float division give Infinity or
        // NaN.
        val textSize= replaceEndText*(newViewWidth.toFloat()/mTextSize-1)+replaceEndText
        button.textSize = textSize

        button.layoutParams = lpBtn
        val visible = dataParamsHandler.visible
        //true为“隐藏”,false为“显示”
        val isVisibleHide = visible != 1
        val visibleFlag = if (isVisibleHide) {
            View.GONE
        } else {
            View.VISIBLE
        }
        button.visibility = visibleFlag




        //点击
        button.setOnClickListener { view ->
            putActionButtonClick(quotientMin,dataParamsHandler,button,this,view)
        }


        // If buttonPanel is null the button is never attached, but the text styling below still
        // runs.
        binding.buttonPanel?.addView(button)

        // For key types 1 and 5, when the description is on and differs from the name, the text
        // becomes display_text. display_name goes on a second line, 2dp larger and in a different
        // colour.
        if((dataParamsHandler.key_type==1 || dataParamsHandler.key_type==5) && isShowPadDes && dataParamsHandler.display_name!=dataParamsHandler.display_text){
            button.setLineSpacing(6f,1f)
            button.text=dataParamsHandler.display_text

            val padDesTextSizeZoom = HandlerTextViewUtils.getTextSizeZoomByContent(
                button, (button.text.toString()),
                ComDeviceUtils.dip2px(button.context,15f),
                ComDeviceUtils.dip2px(button.context,4f),
                ComDeviceUtils.dip2px(button.context,10f))
            val padDesTextSize=padDesTextSizeZoom+ComDeviceUtils.dip2px(button.context,2f)
            HandlerTextViewUtils.setTextViewMulStyle(
                button,
                dataParamsHandler.display_text.toString(),
                padDesTextSizeZoom, button.context.resources.getColor(R.color.com_color_FFFFFF),
                "\n"+(dataParamsHandler.display_name),
                padDesTextSize,button.context.resources.getColor(R.color.handler_color_BBEBFF))
        }

    }



    @SuppressLint("SetTextI18n")
    override fun onFinishInflate() {
        super.onFinishInflate()
    }






}
