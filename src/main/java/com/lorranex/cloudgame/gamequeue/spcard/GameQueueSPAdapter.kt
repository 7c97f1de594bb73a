/*
 * Shows a list of card models as RecyclerView rows (count, name, description, icon and one of two
 * buttons) and passes button taps to the callback with the row position. Data comes in only
 * through setUpdateSPCardData, which replaces the whole list and rebinds every row.
 * onBindViewHolder then reads that list by position.
 */
package com.lorranex.cloudgame.gamequeue.spcard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader
import com.lorranex.cloudgame.gamequeue.spcard.mode.GameQueueSPModel

class GameQueueSPAdapter(private val context: Context, val callback: GameQueueSPCardCallback) :
    RecyclerView.Adapter<GameQueueSPAdapter.MyViewHolder>() {
    private var mListSPCardData: MutableList<GameQueueSPModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.game_queue_spcard_item_layout,
            parent,
            false
        )
        val myViewHolder = MyViewHolder(inflate)
        return myViewHolder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val spCardData = mListSPCardData.get(position)
        // A Num of zero or below hides the count with INVISIBLE, which keeps the count's space in
        // the row layout.
        if (spCardData.Num <= 0) {
            holder.mTV_sp_card_count.visibility = View.INVISIBLE
        } else {
            holder.mTV_sp_card_count.visibility = View.VISIBLE
            holder.mTV_sp_card_count.text =
                context.getString(R.string.gq_ui_quantity_format, spCardData.Num)

        }
        holder.mTV_sp_card_name.text = spCardData.name
        holder.mTV_sp_card_des.text = spCardData.description
        // images must not be null, or this line throws. Every image whose type is "1" is loaded
        // into the same icon view, in list order.
        spCardData.images!!.forEach {
            if ("1".equals(it.type)) {

                ComGlideLoader.comLoadImageByUrl(
                    context,
                    it.url,
                    holder.mIV_sp_card_icon,
                    R.drawable.icon_place_1
                )
            }
        }
        // "mjk_1" always shows button 1. "mjk" picks a button by Num. Any other product_type
        // leaves both buttons' visibility as this method found it.
        if (spCardData.product_type == "mjk_1") {
            holder.mBtn_sp_card_1.visibility = View.VISIBLE
            holder.mBtn_sp_card_2.visibility = View.GONE
        } else if (spCardData.product_type == "mjk") {
            // Only exactly 0 shows the exchange button. For example, Num = -1 hides the count
            // above but falls to the else branch and shows button 1.
            if (spCardData.Num == 0) {
                holder.mBtn_sp_card_1.visibility = View.GONE
                holder.mBtn_sp_card_2.visibility = View.VISIBLE
            } else {
                holder.mBtn_sp_card_1.visibility = View.VISIBLE
                holder.mBtn_sp_card_2.visibility = View.GONE
            }
        }

        // Listeners are set again on each bind and capture the position at bind time, which the
        // callback receives as its index into the list.
        holder.mBtn_sp_card_1.setOnClickListener {
            callback.gameLineCardUse(position)
        }
        holder.mBtn_sp_card_2.setOnClickListener {
            callback.gameLineCardExChange(position)
        }

    }

    override fun getItemCount(): Int {
        if (mListSPCardData != null && !mListSPCardData.isEmpty()) {
            return mListSPCardData.size;
        }
        return 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUpdateSPCardData(
        sPCardData: ArrayList<GameQueueSPModel>?
    ) {
        // addAll copies the element references into this adapter's own list. A null or empty
        // argument leaves the list empty and the rows cleared.
        mListSPCardData.clear()
        if (sPCardData != null && !sPCardData.isEmpty()) {
            mListSPCardData.addAll(sPCardData)
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding does not search the layout
     * again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTV_sp_card_layout: RelativeLayout = itemView.findViewById(R.id.rl_sp_card_layout)
        val mIV_sp_card_icon: ImageView = itemView.findViewById(R.id.iv_sp_card_icon)
        val mTV_sp_card_count: TextView = itemView.findViewById(R.id.tv_sp_card_count)
        val mTV_sp_card_name: TextView = itemView.findViewById(R.id.tv_sp_card_name)
        val mTV_sp_card_des: TextView = itemView.findViewById(R.id.tv_sp_card_name_des)
        val mBtn_sp_card_1: Button = itemView.findViewById(R.id.btn_sp_card_1)
        val mBtn_sp_card_2: Button = itemView.findViewById(R.id.btn_sp_card_2)

    }


}
