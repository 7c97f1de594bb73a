/*
 * Extension functions that send a View's clicks through ClickListenerWrapper, passing along a
 * consumption window in milliseconds and the caller's listener. setOnClickListener2 and
 * setSaraProofOnClickListener have identical bodies. Each name has one overload that takes a
 * View.OnClickListener and one that takes a (View) -> Unit lambda.
 */
package com.lorranex.cloudgame.game.utils

import android.view.View

/**
 *
 * 需要防止用户疯狂点击的场景, 指定view添加的点击监听器
 * 默认1000ms内view的点击事件只会给出一次有效回调
 * 详情可以看 ClickListenerWrapper 里面的逻辑
 */
@Suppress("UNUSED")
fun View.setOnClickListener2(consumptionWindowInMs: Long = 1000L, listener: View.OnClickListener) {
    // setOnClickListener holds only one listener, so this call replaces any listener already set
    // on the view.
    setOnClickListener(ClickListenerWrapper(consumptionWindowInMs = consumptionWindowInMs,
        onClickListener = listener
    ))
}

/**
 *
 * 需要防止用户疯狂点击的场景, 指定view添加的点击监听器
 * 默认1000ms内view的点击事件只会给出一次有效回调
 * 详情可以看 ClickListenerWrapper 里面的逻辑
 */
@Suppress("UNUSED")
fun View.setSaraProofOnClickListener(consumptionWindowInMs: Long = 1000L, listener: View.OnClickListener) {
    // The interface listener goes into the wrapper's onClickListener argument, and the window is
    // passed on unchanged.
    setOnClickListener(ClickListenerWrapper(consumptionWindowInMs = consumptionWindowInMs,
        onClickListener = listener
    ))
}

/**
 *
 * 需要防止用户疯狂点击的场景, 指定view添加的点击监听器
 * 默认1000ms内view的点击事件只会给出一次有效回调
 * 详情可以看 ClickListenerWrapper 里面的逻辑
 * 接口的另一种辅助定义形式
 */
@Suppress("UNUSED")
fun View.setOnClickListener2(consumptionWindowInMs: Long = 1000L, listener: (View) -> Unit) {
    // The lambda goes into the separate onClickListenerLambda argument rather than
    // onClickListener, so the wrapper receives it under its own parameter.
    setOnClickListener(ClickListenerWrapper(consumptionWindowInMs = consumptionWindowInMs,
        onClickListenerLambda = listener
    ))
}

/**
 *
 * 需要防止用户疯狂点击的场景, 指定view添加的点击监听器
 * 默认1000ms内view的点击事件只会给出一次有效回调
 * 详情可以看 ClickListenerWrapper 里面的逻辑
 * 接口的另一种辅助定义形式
 */
@Suppress("UNUSED")
fun View.setSaraProofOnClickListener(consumptionWindowInMs: Long = 1000L, listener: (View) -> Unit) {
    // Same wrapper construction as the other lambda overload, under the second name.
    setOnClickListener(ClickListenerWrapper(consumptionWindowInMs = consumptionWindowInMs,
        onClickListenerLambda = listener
    ))
}
