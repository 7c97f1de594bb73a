/*
 * Edits a gamepad button layout on screen. A HandlerDataModel is read as JSON from ComSPHelper and
 * scaled from its default screen size to the button panel's measured size. Each
 * HandlerButtonParams becomes a HandlerCustomView placed by margins in buttonPanel, with its name
 * as the view tag. Tapping a button sets currentViewTag, which the size and alpha seek bars, the
 * operation buttons and delete all use to find both the view and the params with that name. Side
 * lists show the model's buttons or a basic key list, and tapping an entry restores or adds a
 * button. buttonsViewParams converts the views back into default-screen units and returns the
 * model as JSON.
 */
package com.lorranex.cloudgame.handler.view.modify

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.handler.HandlerCustomView
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerTextViewUtils
import com.lorranex.cloudgame.handler.valueX
import com.lorranex.cloudgame.handler.valueY
import com.lorranex.cloudgame.handler.view.HandlerDefineButtonViewHandler
import kotlin.math.ceil
import kotlin.math.min

/**
 * Layout that holds gamepad buttons built from HandlerButtonParams. Its size is scaled to the
 * screen.
 *
 * Edit panel for a button layout. Selecting a button loads its size and alpha into the seek bars,
 * highlights it among its siblings, keeps it on screen and reports its centre.
 *
 * View that lays out and edits gamepad buttons: placing the default and user-defined button views,
 * updating button positions and sizes, and loading the button layout into the view.
 */
class HandlerModifyButtonsView : RelativeLayout {

    /**
     * Inflated once in initView and attached to this layout. Every view lookup and listener goes
     * through it, so nothing else may run before a constructor has finished.
     */
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding

    /**
     * Holds the binding root. Its null check in initView keeps the layout from being inflated a
     * second time.
     */
    private var rootView: ViewGroup? = null

    /**
     * Copied from the model's pad_type in setButtonsView. addKeyBoard uses 2 to toggle the key
     * list and 1 to show the list of the model's buttons. Any other value only runs the menu
     * animation.
     */
    private var currentControlType: Int = 0

    /**
     * Pixel size of buttonPanel, read in setButtonsView. Every conversion between model units and
     * pixels divides by these. Until that call has run after layout they are 0, and every scale
     * derived from them is 0.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Height of llSettingsContent, taken when the window gains focus. Collapsing the menu moves
     * settingMenu up by exactly this amount.
     */
    private var settingViewHeight = 0f

    // 展开折叠
    private var isAnimEnd = true
    /**
     * A caller sets this to true. The next onLayout clears it and builds the buttons once.
     */
    var isFirstInto = false

    /**
     * The layout being edited. setButtonsView replaces it with the stored model or with the stored
     * default model. All edits write into its buttons list, whose items are matched to views by
     * name.
     */
    var viewModel: HandlerDataModel? = null

    /**
     * Parsed again on every call to setKeyboardViewDefine. Each item is handed to a key view's
     * click listener, which can add that same object to viewModel.buttons.
     */
    private var basicButtons: List<HandlerButtonParams>? = null

    /**
     * The model's default screen size, which is the unit of every stored position and size. A
     * pixel value is multiplied by these and divided by screenWidth or screenHeight to get back to
     * model units.
     */
    private var dataParamsWidth = 0 // 基础宽度
    private var dataParamsHeight = 0 // 基础高度

    /**
     * Read from HandlerNativeParamsUtils on each setButtonsView. When it is true, buttons with
     * key_type 1 or 5 whose display_text differs from display_name show a two-line label.
     */
    private var isShowPadDes = true
    /**
     * Name of the selected button, or empty when none is selected. The seek bars, delete and the
     * operation buttons act only on the params and view with this name.
     */
    var currentViewTag: String = ""
    /**
     * Flips only when a menu animation ends. It decides whether the next animation slides the menu
     * up or back to 0.
     */
    private var isExpand = true // 是否展开

    /**
     * Every constructor inflates the layout and wires the listeners through initView. No buttons
     * exist until onLayout sees isFirstInto set.
     */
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

    /**
     * Runs the menu animation first, then acts on the pad type. Type 2 toggles the key list and
     * refills it from the basic buttons. Type 1 shows the list of the model's buttons, rebuilt at
     * that list's current size. The animation is dropped if one is still running.
     */
    private fun addKeyBoard() {
        showExpandContractAnimator()
        when (currentControlType) {
            2 -> {
                // 键盘类型
                binding.addDefineKeycodeLayout.visibility =
                    if (binding.addDefineKeycodeLayout.visibility == View.GONE) View.VISIBLE else View.GONE
                // Called whether the list was just shown or just hidden, so the key views' enabled
                // state and click listeners are refreshed on every toggle.
                setKeyboardViewDefine()
            }

            1 -> {
                binding.defaultHandleLayout.visibility = View.VISIBLE
                // The list is rebuilt from viewModel each time, so the buttons that show as dimmed
                // or tappable match the current visible values.
                setCurrentViewDefine()
            }
        }
    }

    /**
     * Linear search of viewModel.buttons by name that returns the first match. It returns null for
     * a null or empty tag, a null model or list, or when no name matches.
     */
    private fun findButtonPrams(tag: String? = ""): HandlerButtonParams? {
        if (tag.isNullOrEmpty()) return null
        viewModel?.buttons?.forEach {
            if (it.name.toString() == tag) {
                return it
            }
        }
        return null
    }

    /**
     * The same search over buttonPanel's children by tag string. The first child wins, so when two
     * views carry the same name only the earlier one is ever found.
     */
    private fun findButtonView(tag: String? = ""): View? {
        if (tag.isNullOrEmpty()) return null
        binding.buttonPanel?.run {
            val childCount: Int = this.childCount
            for (i in 0 until childCount) {
                val childAt: View = this.getChildAt(i)
                if (childAt.tag != null && childAt.tag.toString() == tag) {
                    return childAt
                }
            }
        }
        return null
    }

    /**
     * Fallback for basic buttons whose code matched no key view. Mouse, joystick and dpad entries
     * are bound here by name instead. Names not listed get no view and are ignored.
     */
    private fun handleView(buttonParam: HandlerButtonParams) {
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

    /**
     * Inflates one key item into contentView, sized from the params' width and height in dp. A
     * click places the button at the panel centre with its default size converted to pixels, adds
     * it to the model and rebuilds the panel. If a button of the same name already exists, the
     * click only shows a toast. The params are changed before that check, so a rejected click
     * still leaves them moved and resized.
     */
    @SuppressLint("InflateParams")
    private fun initKeycode(contentView: LinearLayout, buttonParams: HandlerButtonParams) {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.handler_keyboard_button_item, null)
        val textView = view.findViewById<TextView>(R.id.button)!!

        textView.layoutParams.width = ComDeviceUtils.dip2px(context, buttonParams.width)
        textView.layoutParams.height = ComDeviceUtils.dip2px(context, buttonParams.height)

        textView.text = buttonParams.name
        view.setOnClickListener {
            binding.addDefineKeycodeLayout.visibility = View.GONE
            // Panel centre in pixels. A 1920 × 1080 panel gives 960 and 540.
            buttonParams.position_x = screenWidth / 2f
            buttonParams.position_y = screenHeight / 2f
            buttonParams.width = ComDeviceUtils.dip2px(context, buttonParams.default_width).toFloat()
            buttonParams.height = ComDeviceUtils.dip2px(context, buttonParams.default_height).toFloat()
            // The duplicate check compares names against the whole model, so it also finds buttons
            // that are hidden with visible 2.
            val isPresent: Boolean = viewModel!!.buttons.any {
                it.name == buttonParams.name
            }
            if (isPresent) {
                ComToastUtils
                    .makeText(ComBaseUtils.getString(R.string.handler_button_already_exists))
                    .show()
            } else {
                viewModel!!.buttons.add(buttonParams)
                // setButtonsView reloads the model from the stored JSON and rebuilds every panel
                // view.
                setButtonsView()
            }
        }
        contentView.addView(view)
    }

    /**
     * Inflates into this layout only while rootView is still null, then attaches every click and
     * seek bar listener. A second call only re-attaches the listeners.
     */
    private fun initView() {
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

    /**
     * Binds one key view of the side list to a params item. It tags the view with the item's name
     * and disables it when a visible panel child already carries that name. It then sets the click
     * that restores or adds the button. The tags are compared with ==, which on Any? calls equals,
     * so string tags match by content.
     */
    private fun keyboardVisible(view: View, buttonParam: HandlerButtonParams) {
        view.isEnabled = true
        view.tag = buttonParam.name
        binding.buttonPanel?.run {
            val childCount: Int = this.childCount
            for (i in 0 until childCount) {
                val childAt: View = this.getChildAt(i)
                // A GONE panel child leaves the key enabled, so a deleted button can be brought
                // back from this list.
                if (childAt.tag == view.tag && childAt.visibility != View.GONE) {
                    view.isEnabled = false
                }
            }
        }
        view.setOnClickListener {
            // Marks the params as shown before searching. A restored view keeps its old layout,
            // and the params item is not added to the model again.
            buttonParam.visible = 1
            // A hidden button with the same tag is shown again instead of adding a new one
            var isRestored = false
            binding.buttonPanel?.run {
                val childCount: Int = this.childCount
                for (i in 0 until childCount) {
                    val childAt: View = this.getChildAt(i)
                    if (childAt.tag == view.tag && childAt.visibility == View.GONE) {
                        childAt.visibility = View.VISIBLE
                        isRestored = true
                    }
                }
            }
            if (!isRestored) {
                // Scale from model units to panel pixels on each axis. A 1334 px panel over a
                // default width of 667 gives 2.0.
                val quotientWidth = screenWidth * 1.0 / (viewModel!!.default_screen_width * 1.0)
                val quotientHeight = screenHeight * 1.0 / (viewModel!!.default_screen_height * 1.0)
                // A button with no position yet gets fixed model-unit coordinates before it is
                // placed. If either x or y is non-zero, both are kept.
                if (buttonParam.position_x == 0f && buttonParam.position_y == 0f) {
                    buttonParam.position_x = 333.5f
                    buttonParam.position_y = 187.5f
                }
                buttonParam.id = 0
                viewModel?.buttons?.add(buttonParam)
                // Placed with reset off. If the model's id is 0, the default_* fields are used and
                // the params' width, height and position are zeroed. Otherwise the params' own
                // size and position are used.
                putButtonView(buttonParam, quotientWidth, quotientHeight, false)
            }
            // Closes the key list and runs the menu animation, whether the button was restored or
            // newly added.
            binding.addDefineKeycodeLayout.visibility = View.GONE
            showExpandContractAnimator()
        }
    }

    /**
     * Creates one HandlerCustomView and adds it to buttonPanel. Size is model units times
     * quotientMin, so buttons keep their shape. The left and top margins scale the centre on each
     * axis separately and subtract half the size. Example: width 60 at x 300, with quotientWidth
     * 2.0 and quotientHeight 1.5, gives quotientMin 1.5, a width of 90 and a left margin of 600 −
     * 45 = 555.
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
        button.tag = dataParamsHandler.name
        button.scrWidth = screenWidth
        button.scrHeight = screenHeight
        button.rotation = dataParamsHandler.angle
        // The pixel centre comes from position_x and position_y as stored. It is set before the
        // branch below, so when defaults are used it is not taken from default_position.
        button.centerX = dataParamsHandler.position_x * quotientWidth.toFloat()
        button.centerY = dataParamsHandler.position_y * quotientHeight.toFloat()

        button.onActionEvent = ChildButtonBackgroundListener(button)
        // A model with id 0, or a reset, lays the button out from the default_* fields. It
        // restores visible and alpha from their defaults and clears width, height and position to
        // 0. buttonsViewParams later fills those back in from the view.
        if (viewModel?.id == 0 || resetButtonView) {
            newViewWidth = quotientMin * dataParamsHandler.default_width
            newViewHeight = quotientMin * dataParamsHandler.default_height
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
        // Margins are truncated to whole pixels and not clamped. A button can start partly outside
        // the panel; onActionButtonClick pulls it back only when it is tapped.
        lpBtn = RelativeLayout.LayoutParams(newViewWidth.toInt(), newViewHeight.toInt())
        lpBtn.leftMargin = leftPoint.toInt()
        lpBtn.topMargin =
            topPoint.toInt()

        // The background is first chosen by style. The name match below then overrides it for
        // mouse, stick, dpad and keyboard joystick names, and every other name gets display_name
        // as its text. Style 3 with a name other than a bumper or trigger, and any unlisted style,
        // sets no background here.
        when (dataParamsHandler.style) {
            1 -> button.setBackgroundResource(R.drawable.handler_icon_default_button)
            2 -> button.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
            3 ->
                when (dataParamsHandler.name) {
                    "GAMDPAD_LEFT_BUMPER",
                    "GAMEPAD_RIGHT_BUMPER"-> {
                        // Both bumpers share one drawable, turned half a turn on top of the
                        // params' angle.
                        button.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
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
        // Text size follows the width ratio. With base b (18, or 12 when display_name has more
        // than one character) and r = newViewWidth / (default_width × quotientMin), size = b × (r
        // − 1) + b = b × r. r reduces to width / default_width. With defaults in use r is 1 and
        // the size is the base. A single letter stored at 1.5 times its default width gets 27.
        val mTextSize = (dataParamsHandler.default_width * quotientMin).toFloat()
        var replaceEndText=18f
        if(dataParamsHandler.display_name !=null && dataParamsHandler.display_name!!.length>1){
            replaceEndText=12f
        }
        val textSize= replaceEndText*(newViewWidth.toFloat()/mTextSize-1)+replaceEndText
        button.textSize = textSize

        button.layoutParams = lpBtn
        val visible = dataParamsHandler.visible
        //true为“隐藏”,false为“显示”
        val isVisibleHide = visible != 1
        // visible 1 shows the button. Any other value, including the 2 set by delete, hides it
        // with GONE.
        val visibleFlag = if (isVisibleHide) {
            View.GONE
        } else {
            View.VISIBLE
        }
        button.visibility = visibleFlag




        //点击
        button.setOnClickListener { view ->
            onActionButtonClick(quotientMin,dataParamsHandler,button,view)
        }


        // Children are added in model order. findButtonView and the restore loops scan them front
        // to back in that same order.
        binding.buttonPanel?.addView(button)

        if((dataParamsHandler.key_type==1 || dataParamsHandler.key_type==5) && isShowPadDes && dataParamsHandler.display_name!=dataParamsHandler.display_text){
            button.setLineSpacing(6f,1f)
            button.text=dataParamsHandler.display_text

            // The first line's size is computed by HandlerTextViewUtils from the label text and
            // three dp values.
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

    /**
     * Passes the smaller of the two axis scales as quotientMin. Sizes then scale uniformly by
     * whichever axis shrinks more, while positions still scale per axis.
     */
    private fun putButtonView(
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        resetButtonView: Boolean = false
    ) {
        putActionButton(
            dataParamsHandler,
            quotientWidth,
            quotientHeight,
            if (quotientWidth > quotientHeight) quotientHeight else quotientWidth,
            resetButtonView
        )
    }

    /**
     * Runs when a panel button is tapped. It loads the button's size and alpha into the seek bars
     * and shows its operation. It resets every tagged sibling to its idle background and gives the
     * tapped one its checked drawable. It pulls the button inside the panel when a margin is
     * negative and stores its centre back into the params.
     */
    private fun onActionButtonClick(
        ratio: Double,
        dataParamsHandler: HandlerButtonParams,
        childButtonView: HandlerCustomView,
        view: View
    ) {
        // 图标大小
        val percentZoomValue =
            ((childButtonView.width - dataParamsHandler.default_width * ratio) + (dataParamsHandler.default_width * ratio)) * 100 / (2 * (dataParamsHandler.default_width * ratio))

        // The tag is set before the progress assignments below, which fire the listeners with
        // fromUser false. The size listener then stops before resizing. The alpha listener also
        // stops, unless the progress is 20, where it writes the same alpha back.
        currentViewTag = view.tag.toString()
        // 拖动 设置大小
        binding.seekBarSizeValue.text = "${ceil(percentZoomValue).toInt()} %"

        // Seekbar alpha
        binding.seekBarAlphaValue.text =
            "${ceil(childButtonView.alpha.times(100).toDouble()).toInt()} %"

        // A value under 20 triggers the listener's clamp, which sets 20 and returns. The bar never
        // shows less than 20, even for a very small button.
        binding.seekBarSize.progress = ceil(percentZoomValue).toInt()
        binding.seekBarAlpha.progress =
            ceil(childButtonView.alpha.times(100)).toDouble().toInt()

        // Only recolours the three operation buttons; the model is not changed here.
        setActionType(dataParamsHandler.operation)

        (binding.buttonPanel?.let { buttonPanel ->
            for (i in 0 until buttonPanel.childCount) {
                val childView = buttonPanel.getChildAt(i)
                if (childView.tag != null)
                    when (childView.tag.toString()) {
                        //shape style
                        "GAMEPAD_BUTTON_START" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "GAMEPAD_BUTTON_BACK" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "GAMEPAD_CROSS_DIRECTION" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "GAMEPAD_LEFT_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_LEFT_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMDPAD_LEFT_BUMPER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        }

                        "GAMEPAD_RIGHT_BUMPER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
                        }

                        "GAMEPAD_LEFT_TRIGGER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                        }

                        "GAMEPAD_RIGHT_TRIGGER" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button_style_1)
                        }

                        "MOUSE_BUTTON_LEFT" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_default)
                        }

                        "MOUSE_BUTTON_RIGHT" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_default)
                        }

                        "MOUSE_BUTTON_MIDDLE" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_default)
                        }

                        "MOUSE_WHEEL_UP" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_default)
                        }

                        "MOUSE_WHEEL_DOWN" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_default)
                        }

                        "OP_KEY_VK_SPACE" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button)
                        }

                        "OP_KEY_VK_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                        }

                        "KEYBOARD_WASD_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_DIRECTION_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_NUMBER_DPAD" -> {
                            childView.setBackgroundResource(R.drawable.handler_button_shizi_bg)
                        }

                        "KEYBOARD_WASD_JOYSTICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_keyboard_joystick_select_bk_left)
                        }

                        "KEYBOARD_DIRECTION_JOYSTICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK" -> {
                            childView.setBackgroundResource(R.drawable.handler_handler_joystick_select_bk_left)
                        }

                        "←" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "↑" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "→" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        "↓" -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_keycode_button)
                        }

                        else -> {
                            childView.setBackgroundResource(R.drawable.handler_icon_default_button)
                        }
                    }
            }
        })
        // Checked background for the tapped button. Some branches set it on childButtonView and
        // others on view. Both are the same button, because the listener in putActionButton passes
        // the button it was registered on.
        when (currentViewTag) {
            "GAMEPAD_BUTTON_START" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "GAMEPAD_BUTTON_BACK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "GAMEPAD_CROSS_DIRECTION" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "GAMEPAD_LEFT_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_LEFT_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMDPAD_LEFT_BUMPER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_2)
            }

            "GAMEPAD_RIGHT_BUMPER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_2)
            }

            "GAMEPAD_LEFT_TRIGGER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
            }

            "GAMEPAD_RIGHT_TRIGGER" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_button_check_style_1)
            }

            "MOUSE_BUTTON_LEFT" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_left_button_check)
            }

            "MOUSE_BUTTON_RIGHT" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_right_button_check)
            }

            "MOUSE_BUTTON_MIDDLE" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_middle_button_check)
            }

            "MOUSE_WHEEL_UP" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_up_check)
            }

            "MOUSE_WHEEL_DOWN" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_mouse_wheel_down_check)
            }

            "OP_KEY_VK_SPACE" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_rectangle_button_check)
            }

            "OP_KEY_VK_STICK" -> {
                view.setBackgroundResource(R.drawable.handler_handler_keyboard_button_joystick_on_left)
            }

            "KEYBOARD_WASD_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_DIRECTION_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_NUMBER_DPAD" -> {
                view.setBackgroundResource(R.drawable.handler_button_shizi_bg_on)
            }

            "KEYBOARD_WASD_JOYSTICK" -> {
                view.setBackgroundResource(R.drawable.handler_handler_keyboard_button_joystick_on_left)
            }

            "KEYBOARD_DIRECTION_JOYSTICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_RIGHT_FULLSCREEN_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "GAMEPAD_LEFT_FULLSCREEN_RESPONSIVE_STICK" -> {
                childButtonView.setBackgroundResource(R.drawable.handler_handler_button_joystick_on_left)
            }

            "←" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "↑" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "→" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            "↓" -> {
                view.setBackgroundResource(R.drawable.handler_icon_default_keycode_button_check)
            }

            else -> {
                childButtonView.setBackgroundResource(R.drawable.handler_icon_default_button_check)
            }
        }

        // Boundary clamp: a negative margin moves the button flush to that edge and sets the
        // opposite margin to the rest of the panel. Placement sets only the left and top margins,
        // so rightMargin and bottomMargin are negative here only after the size listener has
        // written them.
        val layoutParams = childButtonView.layoutParams as LayoutParams
//边界限制
        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = screenWidth - view.width
        }
        if (layoutParams.rightMargin < 0) {
            layoutParams.leftMargin = screenWidth - view.width
            layoutParams.rightMargin = 0
        }
        if (layoutParams.topMargin < 0) {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = screenHeight - view.height
        }
        if (layoutParams.bottomMargin < 0) {
            layoutParams.topMargin = screenHeight - view.height
            layoutParams.bottomMargin = 0
        }

        // Reassigning the params requests a new layout, so the clamped margins take effect.
        view.layoutParams = layoutParams

        // Stores the clamped centre, converted to model units. Example: leftMargin 555 and width
        // 90 give a centre of 600. On a 1334 px panel with default width 667 that stores 300.
        if (view.tag != null)
            setButtonViewPosition(
                view.tag.toString(),
                layoutParams.leftMargin + layoutParams.width / 2,
                layoutParams.topMargin + layoutParams.height / 2
            )
    }

    /**
     * 在自定义区域添加按钮视图
     */
    private fun putDefineView(
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double = 1.0,
        quotientHeight: Double = 1.0,
    ) {
        // List entries always use the default size and position, never the edited ones, and the
        // smaller scale keeps their shape. Unlike putActionButton, half the unscaled default size
        // is subtracted before scaling. Default x 300, width 60 and quotient 0.5 give a left
        // margin of (300 − 30) × 0.5 = 135.
        val buttonScale = min(quotientWidth, quotientHeight)
        val view = HandlerDefineButtonViewHandler(context)
        view.setTextSize(8f)
        view.setTextColor(Color.argb(204, 255, 255, 255))
        view.gravity = Gravity.CENTER
        view.tag = dataParamsHandler.name
        view.rotation = dataParamsHandler.angle

        val width = dataParamsHandler.default_width * buttonScale
        val height = dataParamsHandler.default_height * buttonScale
        val positionX = (dataParamsHandler.default_position_x - dataParamsHandler.default_width / 2.0) * quotientWidth
        val positionY = (dataParamsHandler.default_position_y - dataParamsHandler.default_height / 2.0) * quotientHeight

        val params = LayoutParams(width.toInt(), height.toInt())
        params.leftMargin = positionX.toInt()
        params.topMargin = positionY.toInt()

        // visible 1 means the button is already shown in the panel, so its entry is dimmed to 0.3,
        // and for most styles its text turns grey. Any other value shows the entry at full alpha
        // as one that can be tapped to restore. Style 3 names other than bumpers and triggers, and
        // styles outside 1–8, set no background.
        when (dataParamsHandler.style) {
            3 -> {
                if (dataParamsHandler.visible == 1) {
                    view.alpha = 0.3f
                    view.setTextColor(Color.GRAY)
                } else {
                    view.alpha = 1f
                }
                when(dataParamsHandler.name){
                    "GAMDPAD_LEFT_BUMPER","GAMEPAD_RIGHT_BUMPER"->{
                        view.setBackgroundResource(R.drawable.handler_icon_default_button_style_2)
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
                // Style 1 entries use size 12 instead of the 8 set for every entry at the start.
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
        // The name match runs after the style match, so stick, dpad and keyboard joystick names
        // override any style background and alpha. Every other name shows display_name as its
        // text.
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
        // The click only restores a hidden panel button with the same tag. Entries whose button is
        // already visible do nothing.
        view.setOnClickListener { runPutDefineView(this, it) }
        binding.userDefineView?.addView(view)
    }

    /**
     * Sets operation on every params item with this name and recolours the operation buttons. This
     * happens only when neither the requested nor the current operation is 4. A button whose
     * operation is 4 keeps it, and the buttons are not recoloured.
     */
    private fun setButtonActionTypePrams(tag: String = "", actionType: Int) {
        if (TextUtils.isEmpty(tag)) {
            return
        }
        viewModel?.buttons?.forEach {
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
                // Pixel to model units per axis: x / screenWidth × dataParamsWidth. It applies to
                // every params item with this name.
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
                // Width and height are converted on their own axes. 90 px on a 1334 px panel with
                // default width 667 becomes 45.
                it.width = widthValue * 1.0f / screenWidth * dataParamsWidth
                it.height = heightValue * 1.0f / screenHeight * dataParamsHeight
            }
        }
    }

    /**
     * Reloads the layout from stored JSON and rebuilds buttonPanel. Without a reset, viewModel
     * becomes the stored model. With a reset it becomes the stored default model, with each
     * button's current values copied into its default_* fields. An empty stored layout shows a
     * toast and leaves the model and the panel unchanged.
     */
    private fun setButtonsView(resetButtonView: Boolean = false) {
        val gamePadJson = ComSPHelper.getCustomGamaPad()
        if (TextUtils.isEmpty(gamePadJson)) {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.handler_get_button_list_failed))
                .show()
            return
        }
        val dataGamepadHandler =
            ComGsonUtils.GsonToBean(gamePadJson, HandlerDataModel::class.java)
        if (viewModel == null) {
            viewModel = dataGamepadHandler
        }
        var dataDefaultGamepadHandler: HandlerDataModel? = null
        if (resetButtonView) {
            val gamePadDefailtJson = ComSPHelper.getDefaultGamePad()
            dataDefaultGamepadHandler =
                ComGsonUtils.GsonToBean(gamePadDefailtJson, HandlerDataModel::class.java)
        }
        if (resetButtonView) {
            // The default model's own screen size becomes its reference size. The pad type and id
            // are taken from the model being replaced.
            dataDefaultGamepadHandler?.default_screen_width = dataDefaultGamepadHandler?.screen_width?:0
            dataDefaultGamepadHandler?.default_screen_height = dataDefaultGamepadHandler?.screen_height?:0
            dataDefaultGamepadHandler?.pad_type = viewModel?.pad_type ?: 0
            dataDefaultGamepadHandler?.id = viewModel?.id ?: 0
            // Each default button takes the id of the stored button with the same name, or 0 when
            // there is none. Its own id moves to default_id.
            dataDefaultGamepadHandler?.buttons?.forEach {
                var ids = 0
                for (itemTwo in dataGamepadHandler.buttons) {
                    if (it.name == itemTwo.name) {
                        ids = itemTwo.id
                        break
                    }
                }
                // The current values become the defaults because putActionButton, called with
                // reset on, lays out from default_* and zeroes the current fields.
                it.default_id = it.id
                it.id = ids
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
        currentControlType = viewModel!!.pad_type
        binding.defaultHandleLayout.visibility = View.GONE
        binding.addDefineKeycodeLayout.visibility = View.GONE
        // Children are removed before the sizes are read. The panel's width and height are its
        // laid-out size, so a call before the first layout gives scales of 0.
        binding.buttonPanel.removeAllViews()
        screenWidth = binding.buttonPanel.width
        screenHeight = binding.buttonPanel.height
        dataParamsWidth = viewModel!!.default_screen_width
        dataParamsHeight = viewModel!!.default_screen_height
        // Scales from model units to pixels. A 2000 × 1000 panel over a 1000 × 500 default gives
        // 2.0 on both axes.
        val quotientWidth = screenWidth * 1.0 / (viewModel!!.default_screen_width * 1.0)
        val quotientHeight = screenHeight * 1.0 / (viewModel!!.default_screen_height * 1.0)
        // 是否显示按键描述
        isShowPadDes = HandlerNativeParamsUtils.getHandGameKeysDes()
        viewModel?.buttons?.forEach {
            putButtonView(it, quotientWidth, quotientHeight, resetButtonView)
        }
    }

    /**
     * Rebuilds the list of the model's buttons in userDefineView, scaled by that view's size over
     * the model's default screen size.
     */
    private fun setCurrentViewDefine() {
        binding.userDefineView?.removeAllViews()
        val quotientWidth = binding.userDefineView.width * 1.0 / dataParamsWidth
        val quotientHeight = binding.userDefineView.height * 1.0 / dataParamsHeight
        viewModel?.buttons?.forEach {
            putDefineView(it, quotientWidth, quotientHeight)
        }
    }

    // Loads the basic button list and shows the keyboard view that matches each button's key code.
    private fun setKeyboardViewDefine() {
        // Basic key list read from ComSPHelper as JSON. Each entry is matched by code to a fixed
        // key view. Codes without a view fall through to handleView, which matches by name.
        val basicGamePadStr = ComSPHelper.getBasicGamePad()
        if (TextUtils.isEmpty(basicGamePadStr)) {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.handler_get_basic_button_list_failed))
                .show()
            return
        }
        basicButtons =
            ComGsonUtils.jsonToList(basicGamePadStr!!, HandlerButtonParams::class.java)
        // Each code binds the binding view of the same name. A code that appears twice in the
        // basic list rebinds the same view, and the later entry wins its tag and click.
        basicButtons?.forEach {
            when (it.code) {
                27 -> {
                    keyboardVisible(binding.tvKeyboardEsc, it)
                }
                48 -> {
                    keyboardVisible(binding.tvKeyboardNum0, it)
                }
                49 -> {
                    keyboardVisible(binding.tvKeyboardNum1, it)
                }
                50 -> {
                    keyboardVisible(binding.tvKeyboardNum2, it)
                }
                51 -> {
                    keyboardVisible(binding.tvKeyboardNum3, it)
                }
                52 -> {
                    keyboardVisible(binding.tvKeyboardNum4, it)
                }
                53 -> {
                    keyboardVisible(binding.tvKeyboardNum5, it)
                }
                54 -> {
                    keyboardVisible(binding.tvKeyboardNum6, it)
                }
                55 -> {
                    keyboardVisible(binding.tvKeyboardNum7, it)
                }
                56 -> {
                    keyboardVisible(binding.tvKeyboardNum8, it)
                }
                57 -> {
                    keyboardVisible(binding.tvKeyboardNum9, it)
                }
                65 -> {
                    keyboardVisible(binding.tvKeyboardA, it)
                }
                66 -> {
                    keyboardVisible(binding.tvKeyboardB, it)
                }
                67 -> {
                    keyboardVisible(binding.tvKeyboardC, it)
                }
                68 -> {
                    keyboardVisible(binding.tvKeyboardD, it)
                }
                69 -> {
                    keyboardVisible(binding.tvKeyboardE, it)
                }
                70 -> {
                    keyboardVisible(binding.tvKeyboardF, it)
                }
                71 -> {
                    keyboardVisible(binding.tvKeyboardG, it)
                }
                72 -> {
                    keyboardVisible(binding.tvKeyboardH, it)
                }
                73 -> {
                    keyboardVisible(binding.tvKeyboardI, it)
                }
                74 -> {
                    keyboardVisible(binding.tvKeyboardJ, it)
                }
                75 -> {
                    keyboardVisible(binding.tvKeyboardK, it)
                }
                76 -> {
                    keyboardVisible(binding.tvKeyboardL, it)
                }
                77 -> {
                    keyboardVisible(binding.tvKeyboardM, it)
                }
                78 -> {
                    keyboardVisible(binding.tvKeyboardN, it)
                }
                79 -> {
                    keyboardVisible(binding.tvKeyboardO, it)
                }
                80 -> {
                    keyboardVisible(binding.tvKeyboardP, it)
                }
                81 -> {
                    keyboardVisible(binding.tvKeyboardQ, it)
                }
                82 -> {
                    keyboardVisible(binding.tvKeyboardR, it)
                }
                83 -> {
                    keyboardVisible(binding.tvKeyboardS, it)
                }
                84 -> {
                    keyboardVisible(binding.tvKeyboardT, it)
                }
                85 -> {
                    keyboardVisible(binding.tvKeyboardU, it)
                }
                86 -> {
                    keyboardVisible(binding.tvKeyboardV, it)
                }
                87 -> {
                    keyboardVisible(binding.tvKeyboardW, it)
                }
                88 -> {
                    keyboardVisible(binding.tvKeyboardX, it)
                }
                89 -> {
                    keyboardVisible(binding.tvKeyboardY, it)
                }
                90 -> {
                    keyboardVisible(binding.tvKeyboardZ, it)
                }
                112 -> {
                    keyboardVisible(binding.tvKeyboardF1, it)
                }
                113 -> {
                    keyboardVisible(binding.tvKeyboardF2, it)
                }
                114 -> {
                    keyboardVisible(binding.tvKeyboardF3, it)
                }
                115 -> {
                    keyboardVisible(binding.tvKeyboardF4, it)
                }
                116 -> {
                    keyboardVisible(binding.tvKeyboardF5, it)
                }
                117 -> {
                    keyboardVisible(binding.tvKeyboardF6, it)
                }
                118 -> {
                    keyboardVisible(binding.tvKeyboardF7, it)
                }
                119 -> {
                    keyboardVisible(binding.tvKeyboardF8, it)
                }
                120 -> {
                    keyboardVisible(binding.tvKeyboardF9, it)
                }
                121 -> {
                    keyboardVisible(binding.tvKeyboardF10, it)
                }
                122 -> {
                    keyboardVisible(binding.tvKeyboardF11, it)
                }
                123 -> {
                    keyboardVisible(binding.tvKeyboardF12, it)
                }
                32 -> {
                    keyboardVisible(binding.tvKeyboardSpace, it)
                }
                160 -> {
                    keyboardVisible(binding.tvKeyboardShift, it)
                }
                162 -> {
                    keyboardVisible(binding.tvKeyboardControlLeft, it)
                }
                192 -> {
                    keyboardVisible(binding.tvKeyboardWave, it)
                }
                9 -> {
                    keyboardVisible(binding.tvKeyboardTab, it)
                }
                222 -> {
                    keyboardVisible(binding.tvKeyboardMarks, it)
                }
                220 -> {
                    keyboardVisible(binding.tvKeyboardSlashBack, it)
                }
                191 -> {
                    keyboardVisible(binding.tvKeyboardSlash, it)
                }
                188 -> {
                    keyboardVisible(binding.tvKeyboardLeftArrow, it)
                }
                190 -> {
                    keyboardVisible(binding.tvKeyboardRightArrow, it)
                }
                186 -> {
                    keyboardVisible(binding.tvKeyboardColon, it)
                }
                37 -> {
                    keyboardVisible(binding.tvKeyboardLeft, it)
                }
                39 -> {
                    keyboardVisible(binding.tvKeyboardRight, it)
                }
                38 -> {
                    keyboardVisible(binding.tvKeyboardUp, it)
                }
                40 -> {
                    keyboardVisible(binding.tvKeyboardDown, it)
                }
                8 -> {
                    keyboardVisible(binding.tvKeyboardNumDelete, it)
                }
                13 -> {
                    keyboardVisible(binding.tvKeyboardEnter, it)
                }
                219 -> {
                    keyboardVisible(binding.tvKeyboardLeftBracket, it)
                }
                221 -> {
                    keyboardVisible(binding.tvKeyboardRightBracket, it)
                }
                187 -> {
                    keyboardVisible(binding.tvKeyboardNumAdd, it)
                }
                189 -> {
                    keyboardVisible(binding.tvKeyboardNumSub, it)
                }
                20 -> {
                    keyboardVisible(binding.tvKeyboardCaps, it)
                }
                18 -> {
                    keyboardVisible(binding.tvKeyboardAltLeft, it)
                }
                else -> {
                    handleView(it)
                }
            }
        }
    }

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
            // Delete hides the selected button's view and marks its params visible 2 without
            // removing anything, so it can be restored from either list. Nothing happens when no
            // view has the tag. If no params item matches, the view stays hidden and the editor is
            // not reset.
            val view: View = findButtonView(currentViewTag) ?: return@setOnClickListener
            view.visibility = GONE
            val handlerButtonParams: HandlerButtonParams = findButtonPrams(
                currentViewTag
            ) ?: return@setOnClickListener
            handlerButtonParams.visible = 2
            binding.run {
                // The seek bars return to 50 % size and 100 % alpha, the operation buttons lose
                // their highlight and the selection clears. Whichever list is open is rebuilt so
                // the deleted entry can be tapped.
                seekBarSizeValue.text = "50" + " %"
                seekBarAlphaValue.text = "100" + " %"
                // These resets run while currentViewTag still names the deleted button, but the
                // alpha and size listeners both ignore programmatic changes.
                seekBarSize.progress = 50
                seekBarAlpha.progress = 100

                setActionType(4)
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
        binding.reset.setOnClickListener { resetButtonSettings(it) }
        //取消菜单
        binding.defaultHandleLayout.setOnClickListener { hideCurrentView(it) }
        //seekBar：大小、透明度
        binding.seekBarSize.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                //最小值为20
                if (progress < 20) {
                    // Values under 20 are pushed back to 20. That set fires the listener again
                    // with 20, which then passes this check.
                    binding.seekBarSize.progress = 20
                    binding.seekBarSizeValue.text = "20 %"
                    return
                }
                binding.seekBarSizeValue.text = "$progress %"
                // The label updates before the selection check, so the bar moves even with nothing
                // selected; only a toast follows.
                if (currentViewTag.isEmpty()) {
                    ComToastUtils.makeText(ComBaseUtils.getAppContext(), ComBaseUtils.getString(R.string.handler_no_button_selected), Toast.LENGTH_SHORT).show()
                    return
                }
                // Programmatic changes, such as those from onActionButtonClick and delete, stop
                // after the label. Only user drags resize a button.
                if (!fromUser) return

                //获取当前控件的参数
                val textView = findButtonView(currentViewTag) as TextView
                val handlerButtonParams = findButtonPrams(currentViewTag) ?: return

                // The uniform scale is the smaller axis scale, the same rule putButtonView uses
                // for quotientMin.
                val heightScale = screenHeight / viewModel!!.default_screen_height.toDouble()
                val widthScale = screenWidth / viewModel!!.default_screen_width.toDouble()
                var scale = widthScale
                if (widthScale > heightScale) {
                    scale = heightScale
                }
                //计算目标尺寸和位置
                val weight = (progress - 50) / 50.0
                // The margins keep the stored centre fixed. The left margin is the centre pixel
                // minus half the new width, and the right margin is whatever remains of the panel.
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
                // When the new size would cross an edge, the stored centre moves 8 model units
                // inward. The layout applied below still uses the old centre, so the shift shows
                // on the next progress change.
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

                // The new pixel size is stored in model units, each axis converted on its own.
                setButtonViewSize(textView.tag.toString(), layoutParams.width, layoutParams.height)
                textView.layoutParams = layoutParams
                //文字大小
                val textSize = if ((handlerButtonParams.display_name?.length ?: 0) > 1) 12f else 18f
                // Text scales with the same weight and the increment is truncated. For a
                // single-character label at progress 20: 18 + (-10.8 → -10) = 8.
                textView.setTextSize(textSize + ((progress - 50) * textSize / 50.0).toInt())
                //区分展示键程、行程的长按键
                if ((handlerButtonParams.key_type == 1 || handlerButtonParams.key_type == 5) && isShowPadDes && handlerButtonParams.display_name != handlerButtonParams.display_text) {
                    // The same two-line label as in putActionButton, rebuilt because the text size
                    // was just overwritten.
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
                    // The same floor of 20 as the size bar. The reset set fires again with 20,
                    // which the fromUser check below lets through.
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

                // Programmatic changes, such as delete resetting to 100, stop here so they never
                // change the selected button's alpha. The clamp to 20 above still sets it.
                if (!fromUser && progress != 20) return
                // Alpha is stored in the model as progress / 100, so 35 gives 0.35, and then
                // applied to the view. buttonsViewParams later reads alpha back from the view.
                handlerButtonParams.alpha = progress / 100f
                //获取View控件
                val view = findButtonView(currentViewTag) ?: return
                view.alpha = handlerButtonParams.alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        //连击
        binding.pressUp.setOnClickListener { onActionTypeOneClick(it) }
        //移动
        binding.pressMove.setOnClickListener { onActionTypeTwoClick(it) }
        //长按后锁定
        binding.pressLock.setOnClickListener { onActionTypeThreeClick(it) }
        //模拟鼠标
        binding.addHandlerMouse.setOnClickListener {
            // The focusable flags mark which tab is active, and only that tab's content stays
            // visible.
            binding.run {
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
            // Closing the key list also runs the menu animation, so the menu moves back as when a
            // key is chosen.
            binding.run {
                addDefineKeycodeLayout.visibility = GONE
                showExpandContractAnimator()
            }
        }

    }

    /**
     * Rebuilds every button from the stored default layout, then clears the editor controls and
     * the selection as delete does. The progress sets run before the tag is cleared, so with a
     * selection they stop at the fromUser check.
     */
    private fun resetButtonSettings(v: View) {
        setButtonsView(true)
        binding.seekBarSizeValue.setText("50 %")
        binding.seekBarAlphaValue.setText("100 %")
        binding.seekBarSize.setProgress(50)
        binding.seekBarAlpha.setProgress(100)
        setActionType(4)
        currentViewTag = ""
    }

    /**
     * Tapping the list's backdrop hides it and clears the selection. The seek bars keep their
     * values.
     */
    private fun hideCurrentView(v: View) {
        currentViewTag = ""
        v.visibility = View.GONE
    }

    /**
     * The three operation buttons pass 1, 2 and 3 for the selected button.
     */
    private fun onActionTypeOneClick(v: View) {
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

    /**
     * Slides settingMenu to -settingViewHeight when expanded, or back to 0 when collapsed, over
     * 500 ms. Calls made while an animation runs are dropped through isAnimEnd. isExpand flips
     * only at the end, so a cancelled animation leaves it unchanged and the next call aims at the
     * same target.
     */
    private fun showExpandContractAnimator() {
        if (!isAnimEnd) return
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
                isExpand = !isExpand
                isAnimEnd = true
                // The drag icon shows the state reached, chosen only after isExpand has flipped.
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

    /**
     * Writes every tagged panel view back into the params of the same name and returns the model
     * as JSON. It returns an empty string when there is no model or it has no buttons. Size is
     * divided by the uniform scale and position by each axis scale. visible becomes 2 for GONE
     * views and 1 otherwise, and value and code return to their defaults. Example: 135 px at scale
     * 1.5 stores 90.
     */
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
                            if (childAt.tag != null) {
                                val layoutParams = childAt.layoutParams as LayoutParams
                                val isGone = childAt.visibility == View.GONE
                                val alpha = childAt.alpha
                                val name = childAt.tag.toString()
                                // Position comes from the view's valueX and valueY, divided by
                                // that axis' scale. A value of 600 at width scale 2.0 stores 300.
                                val valueX = childAt.valueX()
                                val valueY = childAt.valueY()
                                if (viewModel != null && viewModel!!.buttons != null) {
                                    for (buttonParams in viewModel!!.buttons!!) {
                                        if (name == buttonParams.name) { // 是一个按钮
                                            buttonParams.width =
                                                layoutParams.width / scale.toFloat()
                                            buttonParams.height =
                                                layoutParams.height / scale.toFloat()
                                            buttonParams.position_x = valueX / widthScale.toFloat()
                                            buttonParams.position_y =
                                                valueY / heightScale.toFloat()
                                            buttonParams.visible =
                                                if (isGone) 2 else 1
                                            buttonParams.alpha = alpha
                                            buttonParams.value = buttonParams.default_value
                                            buttonParams.code = buttonParams.default_code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return ComGsonUtils.GsonString(viewModel)
                }
            }
            return ""
        }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Buttons are built on the first layout after isFirstInto is set, when buttonPanel has a
        // size. The flag is cleared before the build, so later layout passes, including those from
        // margin changes, do not rebuild.
        super.onLayout(changed, l, t, r, b)
        if (isFirstInto) {
            isFirstInto = false
            setButtonsView()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Measured each time focus returns, so the slide distance follows the content's
            // current height. Before the first focus it is 0, and the menu does not move.
            settingViewHeight = binding.llSettingsContent.height.toFloat()
        }
    }

    /**
     * 设置按钮属性单选框的状态颜色
     */
    fun setActionType(actionType: Int) {
        // Values 1, 2 and 3 highlight the matching operation button with the checked drawable and
        // colour. 4 clears all three, and any other value leaves them as they are.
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


    companion object{
        /**
         * Restores every GONE panel child that has the clicked entry's tag, and for each one hides
         * the list and runs the menu animation. The params are not changed, so visible stays 2
         * until buttonsViewParams reads it from the view.
         */
        private fun runPutDefineView(modifyButtonsView: HandlerModifyButtonsView,view: View) {
            if (view.tag != null) {
                modifyButtonsView.binding.buttonPanel?.let {
                    val count = it.childCount
                    for (index in 0 until count) {
                        val itemView = it.getChildAt(index)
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
