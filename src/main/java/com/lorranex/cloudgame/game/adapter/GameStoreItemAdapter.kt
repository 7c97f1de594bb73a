/*
 * Shows store products as image tiles and loads each product's first image URL through
 * ComGlideLoader, with jiaozhi_holder as the placeholder. A tap on a tile's image, or a call to
 * dispatchItemClick, sends the view and position to the listener. The adapter keeps no selection
 * state. productItems is a plain property, so assigning it does not redraw the list.
 */
package com.lorranex.cloudgame.game.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader
import com.lorranex.cloudgame.game.net.model.game.GameProductItem

class GameStoreItemAdapter(val context: Context) : RecyclerView.Adapter<GameStoreItemAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var productItems: List<GameProductItem>? = null
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        /** Does what a tap on the product at position does. */
        @JvmStatic
        fun dispatchItemClick(adapter: GameStoreItemAdapter, position: Int, view: View) {
            // With no listener set, taps and dispatchItemClick calls do nothing.
            if (adapter.mOnItemClickListener != null) {
                adapter.mOnItemClickListener!!.onItemClick(view, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_setting_store_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (productItems != null) productItems!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = productItems?.get(position)
        // getItemCount is non-zero only when productItems is non-null, so item is set here. A null
        // images list passes a null URL, and so does an empty one.
        ComGlideLoader.comLoadImageByUrl(context, item!!.images?.firstOrNull(), holder.itemProduct, R.drawable.jiaozhi_holder)
        // Only the itemProduct image takes taps, and the position passed is the one bound into
        // this row.
        holder.itemProduct.setOnClickListener { view ->
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(view, position)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemProduct: ImageView = itemView.findViewById(R.id.item_product)
    }
}
