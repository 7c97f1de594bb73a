/*
 * Routes a click on a RecyclerView item to the adapter that owns it: the listener keeps the
 * adapter, the item position and a type code, and onClick casts the adapter according to that code
 * and hands over the position and view. The type code must match the adapter's concrete class, or
 * the cast throws ClassCastException.
 */
package com.lorranex.cloudgame.game.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用於控制item的點擊回調
 */
public final class AdapterItemClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public AdapterItemClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0, 1 and 2 select the feedback-label, recharge and status-bar-dialog adapters. Any
        // other value falls to the store adapter, so an unknown code still casts to
        // GameStoreItemAdapter.
        switch (type) {
            case 0:
                GameFeedbackLabelItemAdapter.dispatchItemClick((GameFeedbackLabelItemAdapter) adapter, position, view);
                break;
            case 1:
                GameRechargeItemAdapter.dispatchItemClick((GameRechargeItemAdapter) adapter, position, view);
                break;
            case 2:
                ((GameStatusBarDialogItemAdapter) adapter).select(position);
                break;
            default:
                GameStoreItemAdapter.dispatchItemClick((GameStoreItemAdapter) adapter, position, view);
                break;
        }
    }
}
