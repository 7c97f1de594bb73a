package com.lorranex.cloudgame.handler.view.modify

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel

class HandlerModifyButtonsView : RelativeLayout {

    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding

    private var rootView: ViewGroup? = null

    private var currentControlType: Int = 0

    private var screenWidth = 0
    private var screenHeight = 0

    private var settingViewHeight = 0f

    // 展开折叠
    private var isAnimEnd = false
    private var isFirstInto = false

    private var viewModel: HandlerDataModel? = null
    private var basicButtons: List<HandlerButtonParams>? = null

    private var dataParamsWidth = 0 // 基础宽度
    private var dataParamsHeight = 0 // 基础高度

    private var isShowPadDes = true
    private var currentViewTag: String = ""
    private var isExpand = true

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
        defStyle) {
        initView()
    }

    private fun addKeyBoard() {
        showExpandContractAnimator()
        when (currentControlType) {
            // Type 2 toggles the custom keycode list on each call. Type 1 always shows the default
            // handle layout. Other types only run the animator.
            2 -> {
                // 键盘类型
                binding.addDefineKeycodeLayout.visibility =
                    if (binding.addDefineKeycodeLayout.visibility == View.GONE) View.VISIBLE else View.GONE
                setKeyboardViewDefine()
            }

            1 -> {
                binding.defaultHandleLayout.visibility = View.VISIBLE
                setCurrentViewDefine()
            }
        }
    }

    private fun findButtonPrams(tag: String? = ""): HandlerButtonParams? {
        if (tag.isNullOrEmpty()) return null
        viewModel?.buttons?.forEach {
            // The name is compared through toString(), so it must match the view tag string
            // exactly. A null or empty tag never matches.
            if (it.name.toString() == tag) {
                return it
            }
        }
        return null
    }

    private fun findButtonView(tag: String? = ""): View? {
        if (tag.isNullOrEmpty()) return null
        binding.buttonPanel?.run {
            val childCount: Int = this.childCount
            for (i in 0 until childCount) {
                val childAt: View = this.getChildAt(i)
                // The first child whose tag matches is returned. Children without a tag are
                // skipped.
                if (childAt.tag != null && childAt.tag.toString() == tag) {
                    return childAt
                }
            }
        }
        return null
    }

    private fun handleView(buttonParam: HandlerButtonParams) {
        // Names not listed here are ignored and get no view or listener.
        when (buttonParam.name) {
            "KEYBOARD_WASD_JOYSTICK" -> {
                keyboardVisible(binding.ivKeyboardJoystickWasd, buttonParam)
            }

            "MOUSE_WHEEL_DOWN" -> {
                keyboardVisible(binding.ivMouseWheelDown, buttonParam)
            }

            "KEYBOARD_DIRECTION_JOYSTICK" -> {
                keyboardVisible(binding.ivKeyboardJoystickDirection, buttonParam)
            }

            "MOUSE_WHEEL_UP" -> {
                keyboardVisible(binding.ivMouseWheelUp, buttonParam)
            }

            "MOUSE_BUTTON_MIDDLE" -> {
                keyboardVisible(binding.ivMouseBtnMiddle, buttonParam)
            }

            "MOUSE_BUTTON_LEFT" -> {
                keyboardVisible(binding.ivMouseBtnLeft, buttonParam)
            }

            "KEYBOARD_WASD_DPAD" -> {
                keyboardVisible(binding.ivKeyboardWasd, buttonParam)
            }

            "KEYBOARD_DIRECTION_DPAD" -> {
                keyboardVisible(binding.ivKeyboardDirection, buttonParam)
            }

            "MOUSE_BUTTON_RIGHT" -> {
                keyboardVisible(binding.ivMouseBtnRight, buttonParam)
            }
        }

    }

    @SuppressLint("InflateParams")
    private fun initKeycode(contentView: LinearLayout, buttonParams: HandlerButtonParams) {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.handler_keyboard_button_item, null)
        val textView = view.findViewById<TextView>(R.id.button)

        textView.layoutParams.width = ComDeviceUtils.dip2px(context, buttonParams.width)
        textView.layoutParams.height = ComDeviceUtils.dip2px(context, buttonParams.height)

        textView.text = buttonParams.name
        view.setOnClickListener {
            binding.addDefineKeycodeLayout.visibility = View.GONE
            // A newly added key starts at the screen centre, for example (540, 960) on a 1080x1920
            // screen, with its default size converted from dp to pixels.
            buttonParams.position_x = screenWidth / 2f
            buttonParams.position_y = screenHeight / 2f
            buttonParams.width = ComDeviceUtils.dip2px(context, buttonParams.default_width)
            buttonParams.height = ComDeviceUtils.dip2px(context, buttonParams.default_height)
            // Names must be unique in the model. A duplicate only shows a toast and leaves the
            // model and the panel unchanged.
            val isPresent: Boolean = viewModel!!.buttons.any {
                it.name == buttonParams.name
            }
            if (isPresent) {
                ComToastUtils
                    .makeText(ComBaseUtils.getString(R.string.handler_button_already_exists))
                    .show()
            } else {
                viewModel!!.buttons.add(buttonParams)
                setButtonsView()
            }
        }
        contentView.addView(view)
    }

    private fun initView() {
        // The layout is inflated and attached to this view only once. The click listeners are set
        // up again on every call.
        if (rootView == null) {
            binding = HandlerViewGamePadButtonDefaultBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )
            rootView = binding.root
        }
        setViewClick()
    }

    private fun keyboardVisible(view: View, buttonParam: HandlerButtonParams) {
        view.isEnabled = true
        view.tag = buttonParam.name
        binding.buttonPanel?.run {
            val childCount: Int = this.childCount
            for (i in 0 until childCount) {
                val childAt: View = this.getChildAt(i)
                // A button stays disabled while the panel already shows a child with the same tag,
                // so only one visible copy of each control can exist.
                if (childAt.tag == view.tag && childAt.visibility != View.GONE) {
                    view.isEnabled = false
                }
            }
        }
        view.setOnClickListener {
            buttonParam.visible = 1
            // A hidden button with the same tag is shown again instead of adding a new one
            var isRestored = false
            binding.buttonPanel?.run {
                val childCount: Int = this.childCount
                for (i in 0 until childCount) {
                    val childAt: View = this.getChildAt(i)
                    // A hidden child with the same tag is shown again, so a second view and model
                    // entry are not created.
                    if (childAt.tag == view.tag && childAt.visibility == View.GONE) {
                        childAt.visibility = View.VISIBLE
                        isRestored = true
                    }
                }
            }
            if (!isRestored) {
                // The ratio scales stored coordinates to this screen, for example 2400 px against
                // a default width of 1200 gives 2.0. A zero default size makes the ratio infinite
                // or NaN.
                val quotientWidth = screenWidth * 1.0 / (viewModel!!.default_screen_width * 1.0)
                val quotientHeight = screenHeight * 1.0 / (viewModel!!.default_screen_height * 1.0)
                // A position of exactly (0, 0) counts as unset and gets a fixed fallback position.
                if (buttonParam.position_x == 0f && buttonParam.position_y == 0f) {
                    buttonParam.position_x = 333.5f
                    buttonParam.position_y = 187.5f
                }
                // The id is reset to 0 before the entry is appended to the model.
                buttonParam.id = 0
                viewModel?.buttons?.add(buttonParam)
                putButtonView(buttonParam, quotientWidth, quotientHeight, false)
            }
            binding.addDefineKeycodeLayout.visibility = View.GONE
            showExpandContractAnimator()
        }
    }

}
