/*
 * Builds the cross-shaped direction controls, sizes and places them in a game pad layout, and
 * connects their output to HandlerEventDataManager. handlerShiZiViewByGamePad wires a
 * HandlerShiZiViewHandler that forwards power, angle and type directly. handlerShiZiViewByKeyBoard
 * wires a HandlerShiZiKeyBoardView whose direction changes are queued on
 * HandlerEventDataManager.keyInput. Both methods share the same layout math and are reached
 * through the lazily created single instance.
 */
package com.lorranex.cloudgame.handler.view.shizi

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.lorranex.cloudgame.handler.HandlerEventDataManager
import com.lorranex.cloudgame.handler.model.HandlerButtonParams

/**
 * With a private constructor, instances come only from the companion's instance.
 */
class HandlerShiZiManager private constructor() {
    private var mShiZiType = 0

    /**
     * Creates the view and uses the default_* parameters when gamePadId is 0, the current ones
     * otherwise, then adds the view to gamePadContent. A null gamePadContent means the view is
     * built and configured but never added.
     */
    fun handlerShiZiViewByGamePad(
        context: Context,
        gamePadContent: RelativeLayout?,
        gamePadId: Int,
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        quotientMin: Double
    ) {
        val compositeJoyView = HandlerShiZiViewHandler(context)
        val viewWidth: Double
        val viewHeight: Double
        val viewX: Double
        val viewY: Double
        if (gamePadId == 0) {
            // Size scales by quotientMin on both axes so the control keeps its proportions, while
            // position scales per axis. Example: default_width 100, quotientMin 1.5,
            // default_position_x 400 and quotientWidth 2 give width 150 and x = 800 - 75 = 725, so
            // the stored position is the view's center.
            viewWidth = dataParamsHandler.default_width * quotientMin
            viewHeight = dataParamsHandler.default_height * quotientMin
            viewX = dataParamsHandler.default_position_x * quotientWidth - viewWidth / 2
            viewY = dataParamsHandler.default_position_y * quotientHeight - viewHeight / 2
            // Only a visible value of 2 hides the view; any other value shows it.
            compositeJoyView.visibility = if (dataParamsHandler.default_visible == 2) View.GONE else View.VISIBLE
            compositeJoyView.alpha = dataParamsHandler.default_alpha
        } else {
            viewWidth = dataParamsHandler.width * quotientMin
            viewHeight = dataParamsHandler.height * quotientMin
            viewX = dataParamsHandler.position_x * quotientWidth - viewWidth / 2
            viewY = dataParamsHandler.position_y * quotientHeight - viewHeight / 2
            compositeJoyView.visibility = if (dataParamsHandler.visible == 2) View.GONE else View.VISIBLE
            compositeJoyView.alpha = dataParamsHandler.alpha
        }

        // toInt truncates fractional pixels, so 150.9 becomes 150.
        val layoutParams = RelativeLayout.LayoutParams(viewWidth.toInt(), viewHeight.toInt())
        layoutParams.leftMargin = viewX.toInt()
        layoutParams.topMargin = viewY.toInt()
        compositeJoyView.layoutParams = layoutParams
        // Each reading goes straight to HandlerEventDataManager without switching threads, unlike
        // the keyboard variant.
        compositeJoyView.setOnShiZiMoveListener({ power, centerAngle, type ->
            HandlerEventDataManager.actionVirtualShiZiData(
                power,
                centerAngle,
                type
            )
        }, 50)
        gamePadContent?.addView(compositeJoyView)
    }

    /**
     * Uses the same layout steps as the game pad variant, for a key-driven view. type is both set
     * on the view and captured by the listener, so queued input always carries the type this
     * method was given.
     */
    fun handlerShiZiViewByKeyBoard(
        context: Context,
        gamePadContent: RelativeLayout?,
        gamePadId: Int,
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        quotientMin: Double,
        type: Int
    ) {
        val compositeJoyView = HandlerShiZiKeyBoardView(context)
        val viewWidth: Double
        val viewHeight: Double
        val viewX: Double
        val viewY: Double
        if (gamePadId == 0) {
            viewWidth = dataParamsHandler.default_width * quotientMin
            viewHeight = dataParamsHandler.default_height * quotientMin
            viewX = dataParamsHandler.default_position_x * quotientWidth - viewWidth / 2
            viewY = dataParamsHandler.default_position_y * quotientHeight - viewHeight / 2
            compositeJoyView.visibility = if (dataParamsHandler.default_visible == 2) View.GONE else View.VISIBLE
            compositeJoyView.alpha = dataParamsHandler.default_alpha

        } else {
            viewWidth = dataParamsHandler.width * quotientMin
            viewHeight = dataParamsHandler.height * quotientMin
            viewX = dataParamsHandler.position_x * quotientWidth - viewWidth / 2
            viewY = dataParamsHandler.position_y * quotientHeight - viewHeight / 2
            compositeJoyView.visibility = if (dataParamsHandler.visible == 2) View.GONE else View.VISIBLE
            compositeJoyView.alpha = dataParamsHandler.alpha
        }
        val layoutParams = RelativeLayout.LayoutParams(viewWidth.toInt(), viewHeight.toInt())
        layoutParams.leftMargin = viewX.toInt()
        layoutParams.topMargin = viewY.toInt()
        compositeJoyView.layoutParams = layoutParams
        compositeJoyView.setShiZiType(type)
        compositeJoyView.setOnShiZiKeyBoardListener(object : HandlerShiZiKeyBoardView.OnShiZiKeyBoardListener {
            override fun onValueChanged(power: Double, currentDirection: Int) {
                // Key input sleeps between presses, so it runs off the calling thread
                // One key input runs at a time across all these views, in the order they came
                HandlerEventDataManager.keyInput.execute {
                    HandlerEventDataManager.keycodeArrowShiZiInput(
                        power,
                        currentDirection,
                        type,
                    )
                }
            }
        }, 50)

        gamePadContent?.addView(compositeJoyView)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy initialization builds the manager once, on first access, even when
         * several threads reach it at once.
         */
        val instance: HandlerShiZiManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HandlerShiZiManager()
        }
    }
}
