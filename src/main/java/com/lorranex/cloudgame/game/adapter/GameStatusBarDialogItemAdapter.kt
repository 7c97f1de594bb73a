/*
 * Builds the tab list of a settings dialog with no data list behind it. Both the row count and the
 * labels come from GameNativeParamsUtils.getGameMenuModifierParams(). When it is true, there are 4
 * rows: control, graphics, audio and modifier. Otherwise there are 3 rows and no modifier. A tap
 * or select() updates selectPosition and tells the listener, but neither one redraws rows, so the
 * highlight moves only when rows are next bound.
 */
package com.lorranex.cloudgame.game.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils

class GameStatusBarDialogItemAdapter(context: Context) : RecyclerView.Adapter<GameStatusBarDialogItemAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Index of the highlighted tab. It starts at 0, which both label branches show as control.
     */
    var selectPosition = 0
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_status_bar_dialog_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The flag is read again on every call, as it is in onBindViewHolder, so both follow its
        // current value.
        return if (GameNativeParamsUtils.getGameMenuModifierParams()) 4 else 3
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.optionName.text = position.toString()
        if (GameNativeParamsUtils.getGameMenuModifierParams()) {
            holder.optionName.text =
                when (position) {
                    1 -> {
                        ComBaseUtils.getString(R.string.menu_graphics)
                    }
                    2 -> {
                        ComBaseUtils.getString(R.string.menu_audio)
                    }
                    3 -> {
                        ComBaseUtils.getString(R.string.menu_modifier)
                    }
                    else -> {
                        ComBaseUtils.getString(R.string.menu_control)
                    }
                }
        } else {
            // With the flag off, the count is 3, so only positions 0 to 2 arrive. Position 0 gives
            // control.
            holder.optionName.text =
                when (position) {
                    1 -> {
                        ComBaseUtils.getString(R.string.menu_graphics)
                    }
                    2 -> {
                        ComBaseUtils.getString(R.string.menu_audio)
                    }
                    else -> {
                        ComBaseUtils.getString(R.string.menu_control)
                    }
                }
        }
        if (selectPosition == position) {
            holder.optionName.setBackgroundResource(R.drawable.game_setting_dialog_right_side_item_bg)
        } else {
            // An unselected row gets the com_color_00000000 resource as its background, replacing
            // any highlight left from an earlier bind.
            holder.optionName.setBackgroundResource(R.color.com_color_00000000)
        }
        // This sets selectPosition without notifying the adapter, so the row that was highlighted
        // before keeps its background until it is rebound.
        holder.optionName.setOnClickListener { view: View? ->
            selectPosition = position
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(position)
            }
        }
    }

    /**
     * Selects a tab from code with the same effect as a tap: the index is stored and the listener
     * is called. The position is not range-checked.
     */
    fun select(position: Int) {
        selectPosition = position
        if (mOnItemClickListener != null) {
            mOnItemClickListener!!.onItemClick(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if the layout lacks itemOptionName, where findViewById would
         * return null.
         */
        val optionName: TextView = itemView.requireViewById<TextView>(R.id.itemOptionName)
    }
}
