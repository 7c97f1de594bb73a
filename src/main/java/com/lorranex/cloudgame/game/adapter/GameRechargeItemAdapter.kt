/*
 * Lists recharge products as rows with a name and a formatted price, and highlights the single row
 * at selectPosition. A tap on a row's itemCharge layout, or a call to dispatchItemClick, sets
 * selectPosition, redraws every row so the old highlight clears, and then calls the listener.
 * productItems is a plain property, so assigning it does not refresh the list by itself.
 */
package com.lorranex.cloudgame.game.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.game.net.model.game.GameProductItem

class GameRechargeItemAdapter(val context: Context) : RecyclerView.Adapter<GameRechargeItemAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var productItems: List<GameProductItem>? = null
    /**
     * Starts at 0, so the first row is highlighted before any tap. It is never checked against the
     * list size, so an index past the end highlights no row.
     */
    var selectPosition = 0
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        /** Does what a tap on the row at position does: it selects the row, then calls the listener. */
        @JvmStatic
        fun dispatchItemClick(adapter: GameRechargeItemAdapter, position: Int, view: View) {
            adapter.selectPosition = position
            // The selection changes before the listener runs, so the listener sees selectPosition
            // already equal to the tapped position.
            adapter.notifyDataSetChanged()
            if (adapter.mOnItemClickListener != null) {
                adapter.mOnItemClickListener!!.onItemClick(view, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_setting_recharge_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (productItems != null) productItems!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (selectPosition == position) {
            holder.itemCharge.setBackgroundResource(R.drawable.game_icon_select_pay_type_check_shape)
            holder.chargeName.setTextColor(Color.parseColor("#FFAD50"))
            holder.chargePrice.setTextColor(Color.parseColor("#FFAD50"))
        } else {
            holder.itemCharge.setBackgroundResource(R.drawable.game_icon_select_pay_type_un_check_shape)
            holder.chargeName.setTextColor(Color.parseColor("#FFFFFF"))
            holder.chargePrice.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.chargeName.text = productItems!![position].name
        // The price is passed as a format argument to the game_recharge_price_format string
        // resource, which decides how it is shown.
        holder.chargePrice.text = holder.itemView.context.getString(R.string.game_recharge_price_format, productItems!![position].price)
        // Only the itemCharge layout takes taps, not the whole itemView. The handler repeats what
        // dispatchItemClick does, so a change to one needs the same change in the other.
        holder.itemCharge.setOnClickListener { view ->
            selectPosition = position
            notifyDataSetChanged()
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(view, position)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemCharge: LinearLayout = itemView.findViewById(R.id.item_charge)
        val chargeName: TextView = itemView.findViewById(R.id.charge_name)
        val chargePrice: TextView = itemView.findViewById(R.id.charge_price)
    }
}
