package com.lorranex.cloudgame.handler.view

/**
 * A control in the editor's "add" panel: the pad's base button view.
 */
typealias HandlerDefineButtonViewHandler = HandlerBaseButtonView
