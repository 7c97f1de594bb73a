/*
 * Shows feedback labels as a list of text rows and styles each row from its model's isChecked
 * flag. setData swaps in a new list and redraws every row. A tap on a row, or a call to
 * dispatchItemClick, sends the view and position to the one registered listener. Nothing here
 * flips isChecked, so toggling a label and rebinding is up to whoever listens.
 */
package com.lorranex.cloudgame.game.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.game.model.GameFeedbackLabelModel

class GameFeedbackLabelItemAdapter(val context: Context) : RecyclerView.Adapter<GameFeedbackLabelItemAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * A null list means an empty list, because getItemCount returns 0 and no row is ever bound.
     */
    var labels: List<GameFeedbackLabelModel>? = null
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        /** Does what a tap on the row at position does. */
        @JvmStatic
        fun dispatchItemClick(adapter: GameFeedbackLabelItemAdapter, position: Int, view: View) {
            adapter.mOnItemClickListener?.onItemClick(view, position)
        }
    }

    fun setData(data: List<GameFeedbackLabelModel>) {
        this.labels = data
        // The whole list reference is replaced, so every row is redrawn rather than only the
        // changed ones.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_feedback_label_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (labels != null) labels!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // labels!! cannot fail here, because rows exist only when getItemCount saw a non-null
        // list.
        if (labels!![position].isChecked) {
            holder.tv_label.setBackgroundResource(R.drawable.game_feedback_label_bg_select)
            holder.tv_label.setTextColor(Color.parseColor("#2CCEAE"))
        } else {
            holder.tv_label.setBackgroundResource(R.drawable.game_feedback_label_bg_unselect)
            holder.tv_label.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.tv_label.text = labels!![position].title
        // The listener is read at tap time, so one set after binding still gets taps. The position
        // passed is the one this row was bound with.
        holder.itemView.setOnClickListener { view ->
            mOnItemClickListener?.onItemClick(view, position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_label: TextView = itemView.findViewById(R.id.tv_label)

    }
}
