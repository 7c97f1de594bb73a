package com.lorranex.cloudgame.handler.view

import android.content.Context

/**
 * A control as the layout editor shows it: a plain label the editor places, sizes and selects.
 */
class HandlerDefineButtonViewHandler(context: Context) : HandlerBaseButtonView(context)
