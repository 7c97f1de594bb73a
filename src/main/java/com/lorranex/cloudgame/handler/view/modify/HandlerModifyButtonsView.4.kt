package com.lorranex.cloudgame.handler.view.modify

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.view.HandlerDefineButtonViewHandler
import kotlin.math.min

// View that lays out and edits gamepad buttons: placing the default and user-defined button views,
// updating button positions and sizes, and loading the button layout into the view.
class HandlerModifyButtonsView : RelativeLayout{
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding
    private var currentControlType = 0
    private var dataParamsHeight = 0
    private var dataParamsWidth = 0
    private var screenHeight = 0
    private var screenWidth = 0
    private var viewModel: HandlerDataModel? = null
    private var isShowPadDes = true

    /**
     * 在自定义区域添加按钮视图
     */
    private fun putDefineView(
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double = 1.0,
        quotientHeight: Double = 1.0,
    ) {
        // Using the smaller quotient keeps the aspect ratio. With quotients 0.5 and 0.8, a 100x60
        // button becomes 50x30, while positions still scale per axis.
        val buttonScale = min(quotientWidth, quotientHeight)
        val view = HandlerDefineButtonViewHandler(context)
        view.setTextSize(8f)
        // An alpha of 204 of 255 is 80% opaque white.
        view.setTextColor(Color.argb(204, 255, 255, 255))
        view.gravity = Gravity.CENTER
        // The tag carries the button name. runPutDefineView uses it to find the matching panel
        // child.
        view.tag = dataParamsHandler.name
        view.rotation = dataParamsHandler.angle

        val width = dataParamsHandler.default_width * buttonScale
        val height = dataParamsHandler.default_height * buttonScale
        // The stored position is the button centre. This shifts it to the top-left corner before
        // scaling. For example, x 200 and width 100 at quotient 0.5 give a left margin of (200 -
        // 50) * 0.5 = 75.
        val positionX = (dataParamsHandler.default_position_x - dataParamsHandler.default_width / 2.0) * quotientWidth
        val positionY = (dataParamsHandler.default_position_y - dataParamsHandler.default_height / 2.0) * quotientHeight

        val params = LayoutParams(width.toInt(), height.toInt())
        params.leftMargin = positionX.toInt()
        params.topMargin = positionY.toInt()

        when (dataParamsHandler.style) {
            3 -> {
                // visible == 1 draws the button dimmed at 0.3 alpha with gray text. Any other
                // value draws it at full alpha.
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setTextColor(Color.GRAY)
                } else {
                    view.alpha = 1f
                }
                when(dataParamsHandler.name){
                    "GAMDPAD_LEFT_BUMPER","GAMEPAD_RIGHT_BUMPER"->{
                        view.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        // This adds 180 degrees on top of the rotation already set from angle.
                        view.rotation = dataParamsHandler.angle + 180f
                    }
                    "GAMEPAD_RIGHT_TRIGGER","GAMEPAD_LEFT_TRIGGER"->{
                        view.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                    }
                }
            }
            2->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                    view.alpha = 1f
                }
            }
            1->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_button)
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_button)
                    view.alpha = 1f
                }
                // Style 1 overrides the default text size of 8.
                view.setTextSize(12f)
            }
            4->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
                    view.alpha = 1f
                }
            }
            5->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
                    view.alpha = 1f
                }
            }
            6->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
                    view.alpha = 1f
                }
            }
            7->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
                    view.alpha = 1f
                }
            }
            8->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
                } else {
                    view.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
                    view.alpha = 1f
                }
            }
        }
        // This runs after the style switch, so stick and cross backgrounds and alpha replace
        // whatever the style chose. Only names not listed here show display_name.
        when (dataParamsHandler.name) {
            "GAMEPAD_LEFT_STICK",
            "GAMEPAD_LEFT_RESPONSIVE_STICK",
            "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK",
                -> {
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                    view.alpha = 1f
                }
                view.text = "L"
            }
            "GAMEPAD_RIGHT_STICK",
            "GAMEPAD_RIGHT_RESPONSIVE_STICK",
            "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK",
                -> {
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                    view.alpha = 1f
                }
                view.text = "R"
            }
            "OP_KEY_VK_STICK" ->{
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                    view.alpha = 1f
                }
            }
            "GAMEPAD_CROSS_DIRECTION" -> {
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                } else {
                    view.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                    view.alpha = 1f
                }
            }
            else -> {
                view.text = dataParamsHandler.display_name
            }
        }
        view.layoutParams = params
        view.setOnClickListener { runPutDefineView(this, it) }
        binding.userDefineView?.addView(view)
    }

    private fun setButtonActionTypePrams(tag: String = "", actionType: Int) {
        // An empty tag matches no button, so the call returns early.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        viewModel?.buttons?.forEach {
            // Every button with this name is updated, not only the first, and setActionType runs
            // once per match.
            if (it.name.toString() == tag) {
                // 操作类型为 4 时不修改
                if (actionType != 4 && it.operation != 4) {
                    it.operation = actionType
                    setActionType(actionType)
                }
            }
        }
    }

    /**
     * 设置按钮的位置x,y
     */
    private fun setButtonViewPosition(tag: String?, positionX: Int = 0, positionY: Int = 0) {
        if (tag.isNullOrEmpty()) {
            return
        }
        viewModel?.buttons?.forEach {
            if (it.name.toString() == tag) {
                // This maps panel pixels back to layout units, so 540 px on a 1080 px panel with a
                // 1920 wide layout stores 960. It relies on setButtonsView having recorded both
                // sizes. With a zero divisor, float division gives Infinity or NaN instead of
                // throwing.
                it.position_x = positionX * 1.0f / screenWidth * dataParamsWidth
                it.position_y = positionY * 1.0f / screenHeight * dataParamsHeight
            }
        }
    }

    /**
     * 设置view的大小
     */
    private fun setButtonViewSize(tag: String?, widthValue: Int = 0, heightValue: Int = 0) {
        if (tag.isNullOrEmpty()) {
            return
        }
        viewModel?.buttons?.forEach {
            if (it.name.toString() == tag) {
                it.width = widthValue * 1.0f / screenWidth * dataParamsWidth
                it.height = heightValue * 1.0f / screenHeight * dataParamsHeight
            }
        }
    }

    private fun setButtonsView(resetButtonView: Boolean = false) {
        // When no custom layout is stored, a toast is shown and the panel is left unchanged.
        val gamePadJson = ComSPHelper.getCustomGamaPad()
        if (TextUtils.isEmpty(gamePadJson)) {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.handler_get_button_list_failed))
                .show()
            return
        }
        val dataGamepadHandler =
            ComGsonUtils.GsonToBean(gamePadJson, HandlerDataModel::class.java)
        // On the first call this takes pad_type and id from the saved custom layout, so a reset
        // keeps them. On later calls the reset copies them from the model already shown.
        if (viewModel == null) {
            viewModel = dataGamepadHandler
        }
        var dataDefaultGamepadHandler: HandlerDataModel? = null
        // The default layout is read only on reset.
        if (resetButtonView) {
            val gamePadDefailtJson = ComSPHelper.getDefaultGamePad()
            dataDefaultGamepadHandler =
                ComGsonUtils.GsonToBean(gamePadDefailtJson, HandlerDataModel::class.java)
        }
        if (resetButtonView) {
            // The quotients and dataParams below read default_screen_*, so a reset layout must
            // copy its screen size into them first.
            dataDefaultGamepadHandler?.default_screen_width = dataDefaultGamepadHandler?.screen_width?:0
            dataDefaultGamepadHandler?.default_screen_height = dataDefaultGamepadHandler?.screen_height?:0
            dataDefaultGamepadHandler?.pad_type = viewModel?.pad_type ?: 0
            dataDefaultGamepadHandler?.id = viewModel?.id ?: 0
            // Each default button takes the id of the custom button with the same name, or 0 if
            // none matches. Its own id moves to default_id.
            dataDefaultGamepadHandler?.buttons?.forEach {
                var ids = 0
                for (itemTwo in dataGamepadHandler.buttons) {
                    if (it.name == itemTwo.name) {
                        ids = itemTwo.id
                        break
                    }
                }
                it.default_id = it.id
                it.id = ids
                // This snapshots the default values into the default_* fields, which putDefineView
                // and the reset view later read as the baseline.
                it.default_alpha = it.alpha
                it.default_position_x = it.position_x
                it.default_position_y = it.position_y
                it.default_width = it.width
                it.default_height = it.height
                it.default_value = it.value
                it.default_code = it.code
                it.default_visible = it.visible
                it.default_operation = it.operation
                it.default_angle = it.angle
                it.default_combo = it.combo
                it.default_name = it.name
                it.default_key_type = it.key_type
                it.default_style = it.style
                it.default_display_name = it.display_name
                it.default_display_text = it.display_text
            }
            viewModel = dataDefaultGamepadHandler
        } else {
            viewModel = dataGamepadHandler
        }
        // The !! operator throws if viewModel ended up null, for example when the default layout
        // produced no model.
        currentControlType = viewModel!!.pad_type
        binding.defaultHandleLayout.visibility = View.GONE
        binding.addDefineKeycodeLayout.visibility = View.GONE
        // The panel is cleared before the buttons are added again, so repeated calls do not stack
        // duplicate views.
        binding.buttonPanel.removeAllViews()
        screenWidth = binding.buttonPanel.width
        screenHeight = binding.buttonPanel.height
        dataParamsWidth = viewModel!!.default_screen_width
        dataParamsHeight = viewModel!!.default_screen_height
        // This is the ratio of panel size to the layout's reference screen, e.g. 1080 / 1920 =
        // 0.5625. The panel width is 0 until it has been laid out, which makes every size and
        // margin 0.
        val quotientWidth = screenWidth * 1.0 / (viewModel!!.default_screen_width * 1.0)
        val quotientHeight = screenHeight * 1.0 / (viewModel!!.default_screen_height * 1.0)
        // 是否显示按键描述
        isShowPadDes = HandlerNativeParamsUtils.getHandGameKeysDes()
        viewModel?.buttons?.forEach {
            putButtonView(it, quotientWidth, quotientHeight, resetButtonView)
        }
    }

    private fun setCurrentViewDefine() {
        binding.userDefineView?.removeAllViews()
        // dataParamsWidth and dataParamsHeight are set by setButtonsView, so that must run before
        // this.
        val quotientWidth = binding.userDefineView.width * 1.0 / dataParamsWidth
        val quotientHeight = binding.userDefineView.height * 1.0 / dataParamsHeight
        viewModel?.buttons?.forEach {
            putDefineView(it, quotientWidth, quotientHeight)
        }
    }

    companion object{
        private fun runPutDefineView(modifyButtonsView: HandlerModifyButtonsView,view: View) {
            if (view.tag != null) {
                modifyButtonsView.binding.buttonPanel?.let {
                    val count = it.childCount
                    for (index in 0 until count) {
                        val itemView = it.getChildAt(index)
                        // Only hidden panel children with the same tag are shown again. Visible
                        // ones are left as they are.
                        if (itemView.tag == view.tag && itemView.visibility == View.GONE) {
                            itemView.visibility = View.VISIBLE
                            modifyButtonsView.binding.defaultHandleLayout.visibility = View.GONE
                            modifyButtonsView.showExpandContractAnimator()
                        }
                    }
                }
            }
        }
    }
}
