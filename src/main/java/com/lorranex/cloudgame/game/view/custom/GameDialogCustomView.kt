/*
 * Shows a modal alert inside an activity rather than as a separate window. The constructor stores
 * the texts and button data, inflates a full-screen layout, fills in the title and message, and
 * builds either one button or a weighted row of buttons. It then loads enter and exit animations
 * chosen by gravity. show adds the overlay to the activity content view and plays the enter
 * animation. A button click starts the exit animation, whose end listener removes the overlay, and
 * then reports the button index to the OnCustomItemClickListener.
 */
package com.lorranex.cloudgame.game.view.custom

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.alertview.AlertAnimateUtil
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.common.utils.ComStringUtils
import com.lorranex.cloudgame.game.utils.setOnClickListener2
import java.lang.ref.WeakReference

class GameDialogCustomView(
    title: CharSequence?, msg: CharSequence?, buttonTVContent: ArrayList<CharSequence>,
    buttonTVColor: ArrayList<Int?>?, context: Context, style: Style?,
    onItemClickListener: OnCustomItemClickListener?
) {

    /**** begin listener ****/
    private var onItemClickListener: OnCustomItemClickListener? = null

    /**** end listener ****/
    /**** begin view ****/
    private var ll_child_view_parent: LinearLayout? = null
    private var ll_child_header_parent: LinearLayout? = null
    private var decorView: ViewGroup? = null
    private var rootView: ViewGroup? = null
    private var mFLgdContentView: ViewGroup? = null
    /**** end view ****/

    /**** begin data ****/
    private var title: CharSequence? = null
    private var msg: CharSequence? = null
    /**** end data ****/
    /**** begin param and anim ****/
    private val contentParams: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
    /**
     * Set true by onAttached and false by dismissImmediately, and combined with the root view's
     * parent check in isShowing().
     */
    private var isShowing = false
    private var gravity = Gravity.CENTER
    private var inAnim: Animation? = null
    private var outAnim: Animation? = null
    private var tvButtons: MutableList<CharSequence> = ArrayList()
    /**
     * Parallel to tvButtons by index. An entry of null or 0 keeps the layout's text color.
     */
    private var tvcolorButtons: MutableList<Int?>? = ArrayList()
    /**
     * Used when the constructor receives a null style.
     */
    private var style: Style = Style.SingleButton
    /**
     * The exit animation only removes the overlay when it finishes, so the content container
     * animates out before its views are detached.
     */
    private val outAnimListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            dismissImmediately()
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**** end param and anim ****/

    private var contextWeak: WeakReference<Context>? = null

    /**
     * Order matters: initViews reads title, msg and tvButtons set by initData, and it sets
     * gravity, which initAnim then passes to AlertAnimateUtil.
     */
    init {
        contextWeak = WeakReference(context)
        if (null != style) {
            this.style = style
        }
        this.onItemClickListener = onItemClickListener
        initData(title, msg, buttonTVContent, buttonTVColor)
        initViews()
        initAnim()
    }

    /**
     * Removal is deferred to outAnimListener. outAnim must have been loaded by initAnim first.
     */
    private fun dismiss() {
        outAnim!!.setAnimationListener(outAnimListener)
        mFLgdContentView?.startAnimation(outAnim)
    }

    /**
     * Returns null when the weakly held context has been cleared.
     */
    private fun getInAnimation(): Animation? {
        val context = contextWeak!!.get() ?: return null
        return AnimationUtils.loadAnimation(
            context,
            AlertAnimateUtil.getAnimationResource(gravity, true)
        )
    }

    private fun getOutAnimation(): Animation? {
        val context = contextWeak!!.get() ?: return null

        return AnimationUtils.loadAnimation(
            context,
            AlertAnimateUtil.getAnimationResource(gravity, false)
        )
    }

    /**
     * 初始化动画效果
     */
    private fun initAnim() {
        inAnim = getInAnimation()
        outAnim = getOutAnimation()
    }

    /**
     * Copies the labels and colors into this view's own lists. A null color list leaves
     * tvcolorButtons empty.
     */
    private fun initData(
        title: CharSequence?, msg: CharSequence?, buttonTVContent: ArrayList<CharSequence>,
        buttonTVColor: ArrayList<Int?>?
    ) {
        this.title = title
        this.msg = msg
        tvButtons.clear()
        tvButtons.addAll(buttonTVContent)
        tvcolorButtons?.clear()
        buttonTVColor?.apply {
            tvcolorButtons?.addAll(buttonTVColor)
        }
    }

    /**
     * 初始化头部的view(view_stub_header)中的views 视图
     *
     * @param viewParent 传入的view为view_stub_header中到resource,
     */
    private fun initDialogCustomHeaderViews(viewParent: ViewGroup) {
        /**** begin header layout ****/
        ll_child_header_parent = viewParent.findViewById(R.id.ll_gd_header_parent)
        val tv_title: TextView = viewParent.findViewById(R.id.tv_gd_title)
        val tv_message: TextView = viewParent.findViewById(R.id.tv_gd_message)
        // A null or empty title or message hides its TextView instead of showing a blank line.
        if (title == null || title?.length == 0) {
            tv_title.visibility = View.GONE
        } else {
            tv_title.text = title
            tv_title.visibility = View.VISIBLE
        }
        if (msg == null || msg?.length == 0) {
            tv_message.visibility = View.GONE
        } else {
            tv_message.text = (msg)
            tv_message.visibility = View.VISIBLE
        }
        /**** end header layout ****/
    }

    /**
     * 初始化中间部的内容区域的view(view_stub_content_view)中的views 视图
     *
     * @param inflater 用于加载布局的inflater
     */
    private fun initDialogCustomViews(inflater: LayoutInflater) {
        // Stops building the content when the context is gone, leaving the container empty.
        val context = contextWeak?.get() ?: return
        /**** begin content container ****/
        val contentView: ViewGroup =
            inflater.inflate(R.layout.game_alert_dialog_content_view, mFLgdContentView) as ViewGroup
        // Because the layout is attached to mFLgdContentView, inflate returns that container, so
        // lookups on theContentView and on mFLgdContentView search the same tree.
        contentView.let { theContentView ->
            /**** begin content layout ****/
            ll_child_view_parent = theContentView.findViewById(R.id.ll_gd_content_bg_view_parent)
            initDialogCustomHeaderViews(theContentView)
            when (style) {
                Style.SingleButton -> {
                    val stub: ViewStub? = theContentView.findViewById(R.id.view_single_button)
                    stub?.inflate()
                    val btn_single: TextView? = theContentView.findViewById(R.id.tv_gd_single_button)
                    // Expects at least one label, since index 0 is read directly.
                    btn_single?.text = (tvButtons[0])
                    // The exit animation starts first, then the listener gets position 0.
                    btn_single?.setOnClickListener2 { v ->
                        dismiss()
                        onItemClickListener?.onItemClick(v!!,0)
                    }
                }

                Style.MultiButtons -> {
                    val stubMultiBtns: ViewStub? = mFLgdContentView?.findViewById(R.id.view_multi_buttons)
                    stubMultiBtns?.inflate()
                    val ll_multi_buttons_parent: LinearLayout? =
                        mFLgdContentView?.findViewById(R.id.ll_gd_m_buttons_parent)
                    /**** begin multi buttons ****/
                    val sumCharCount = tvButtons.sumByDouble { content: CharSequence? ->
                        ComStringUtils.getChineCountByString(content.toString()).toDouble()
                    }
                    val btnCount = tvButtons.size
                    var itemView: View? = null
                    var itemBtn: TextView? = null
                    var itemWeight: Float
                    var btn_index = -1
                    // Each weight is the label's share of the summed getChineCountByString counts,
                    // as a percentage. For counts 2 and 6, the sum is 8 and the weights are 25 and
                    // 75.
                    tvButtons.forEach { content: CharSequence? ->
                        itemWeight =
                            (ComStringUtils.getChineCountByString(
                                content.toString()
                            ) * 1.0 / sumCharCount * 100.0).toFloat()
                        itemView =
                            inflater.inflate(R.layout.game_alert_dialog_item_m_buttons_view, null)
                        itemBtn = itemView?.findViewById(R.id.tv_gd_item_multi_button)

                        // Starts at -1, so the first button gets index 0. The index is stored as
                        // the tag and reused as the color list index.
                        btn_index++
                        itemBtn!!.let { btn ->
                            btn.text = content
                            btn.setTag(btn_index)
                            try {
                                // A color list shorter than the labels throws an index exception,
                                // which is logged, and the button keeps its default color.
                                tvcolorButtons?.get(btn_index)?.apply {
                                    if (this != 0) {
                                        btn.setTextColor(context.resources.getColor(this))
                                    }
                                }
                            } catch (e: Exception) {
                                ComLoggerUtils.getInstance().EShort("tag_custom_dialog", "exception:" + e.message)
                            }
                            // The position comes back from the tag through toString().toInt(), so
                            // it matches the order in tvButtons.
                            btn.setOnClickListener2 { v ->
                                dismiss()
                                onItemClickListener?.onItemClick(v!!,
                                    v?.tag.toString().toInt())
                            }
                            // With exactly two buttons, weights are clamped to the integer results
                            // 33 (90*100/270) and 66 (180*100/270). The example weights 25 and 75
                            // become 33 and 66.
                            if (2 == btnCount) {
                                if (itemWeight > (180 * 100 / 270).toFloat()) {
                                    itemWeight = (180 * 100 / 270).toFloat()
                                } else if (itemWeight < (90 * 100 / 270).toFloat()) {
                                    itemWeight = (90 * 100 / 270).toFloat()
                                }
                            }

                            // Width 0 with a weight lets LinearLayout split the row by the
                            // percentages. The height is dip2px of 48.
                            val parentParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                                0,
                                ComDeviceUtils.dip2px(context, 48.toFloat()),
                                itemWeight
                            )

                            ll_multi_buttons_parent?.addView(itemView, parentParams)

                            /******begin 额外的一些按钮之间的分割线view******/
                            val divierView: View = View(context)
                            // A divider is appended after every button, including the last one.
                            divierView.setBackgroundColor(context.resources.getColor((
                                    R.color.gd_bg_divier_color)))
                            val divierParams = LinearLayout.LayoutParams(
                                context.resources.getDimension((
                                        R.dimen.gd_size_gd_divier)).toInt(),
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            ll_multi_buttons_parent?.addView(divierView, divierParams)
                            /******end 额外的一些按钮之间的分割线view******/
                        }
                    }



                    //移除最后一个分割线view
                    val childCount = ll_multi_buttons_parent?.childCount
                    // Drops the trailing divider. For example, three buttons give six children,
                    // which become five. A single button with its divider gives two children,
                    // which becomes one.
                    if (null != childCount && childCount > 1) {
                        ll_multi_buttons_parent?.removeViewAt(childCount - 1)
                    }
                    /**** end multi buttons ****/
                }
                else -> {
                }
            }
        }
    }

    private fun initViews() {
        val context = contextWeak?.get() ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // The context must be an Activity. The overlay is attached to its android.R.id.content
        // container.
        decorView = (context as Activity).window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // Inflated without attaching, so the overlay appears only when show() adds it.
        rootView = inflater.inflate(R.layout.game_alert_dialog_layout, decorView, false) as ViewGroup
        // -1 is MATCH_PARENT, so the overlay covers the whole content area and sits above the
        // activity's views.
        rootView!!.layoutParams = FrameLayout.LayoutParams(-1, -1)
        mFLgdContentView = rootView!!.findViewById<View>(R.id.fl_gd_content_container) as ViewGroup
        // Replaces the BOTTOM gravity set when contentParams was created.
        contentParams.gravity = Gravity.CENTER
        val dm: DisplayMetrics? = context.resources.displayMetrics
        dm?.let { displayMetrics ->
            val containerWidth: Int = displayMetrics.widthPixels - ComDeviceUtils.dip2px(context, 360.toFloat())
            val padding: Int = containerWidth / 2
            contentParams.setMargins(padding, 0, padding, 0)
            mFLgdContentView?.layoutParams = contentParams
            gravity = Gravity.CENTER
            initDialogCustomViews(inflater)
        } ?: kotlin.run {
            // Without display metrics, the width is fixed at dip2px of 270 and no margins are set.
            val padding: Int = ComDeviceUtils.dip2px(context, 270.toFloat())
            contentParams.width = (padding)
            mFLgdContentView?.layoutParams = contentParams
            gravity = Gravity.CENTER
            initDialogCustomViews(inflater)
        }
    }

    private fun onAttached(view: View) {
        isShowing = true
        // Adds the root view built in initViews, then animates only the inner content container.
        decorView!!.addView(view)
        mFLgdContentView?.startAnimation(inAnim)
    }

    /**
     * Removes the overlay without animation. It is also called at the end of the exit animation.
     */
    fun dismissImmediately() {
        decorView!!.removeView(rootView)
        isShowing = false
    }

    /**
     * Requires initViews to have created rootView.
     */
    fun isShowing()= rootView!!.parent != null && isShowing

    fun show() {
        // Prevents adding rootView twice, because addView rejects a view that already has a
        // parent.
        if (isShowing()) return
        onAttached(rootView!!)
    }

    /**
     * SingleButton inflates one stubbed button. MultiButtons builds a weighted row from every
     * label.
     */
    enum class Style {
        SingleButton, MultiButtons
    }
}
