/*
 * TextView used as a button: each assignment to item calls handleItemChanged and a click calls
 * handleDidSelect, so subclasses override these open hooks.
 */
package com.lorranex.cloudgame.handler.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class HandlerBaseButtonView : TextView {

    /**
     * The hook runs on every assignment, including when the same value is set again.
     */
    open var item: Any? = null
        set(value) {
            field = value
            handleItemChanged()
        }

    constructor(context: Context) : super(context) {
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    /**
     * The click listener is only installed when none is set yet. If a subclass calls
     * setOnClickListener later, that listener replaces this one and handleDidSelect no longer
     * runs.
     */
    private fun initialize() {
        if (!hasOnClickListeners()) {
            setOnClickListener {
                handleDidSelect()
            }
        }
    }


    open fun updatePadding(listHasSeparators: Boolean) {}

    open fun handleItemChanged() {}

    open fun handleDidSelect() {}
}
