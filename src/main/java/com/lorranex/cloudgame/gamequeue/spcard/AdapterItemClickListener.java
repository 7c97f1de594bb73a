/*
 * Click listener bound to one adapter row. It forwards the tap, together with the adapter, the row
 * position and the clicked view, to one of two static GameQueueSPAdapter handlers chosen by type.
 */
package com.lorranex.cloudgame.gamequeue.spcard;

import android.view.View;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final GameQueueSPAdapter adapter;
    public final int position;

    public final int type;

    public AdapterItemClickListener(GameQueueSPAdapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 means use; every other value, not only 1, goes to exchange.
        switch (this.type) {
            case 0:
                GameQueueSPAdapter.onCardUseClick(this.adapter, this.position, view);
                break;
            default:
                GameQueueSPAdapter.onCardExchangeClick(this.adapter, this.position, view);
        }

    }
}
