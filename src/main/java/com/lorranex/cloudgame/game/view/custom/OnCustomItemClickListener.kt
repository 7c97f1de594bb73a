/*
 * Receives the clicked button view and its zero-based button index.
 */
package com.lorranex.cloudgame.game.view.custom

interface OnCustomItemClickListener {
    fun onItemClick(view: Any?,position: Int)
}
