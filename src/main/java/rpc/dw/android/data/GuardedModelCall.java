/*
 * Defers one of two GuardedCallback deliveries for a captured callback and queue model, chosen by
 * kind when invoke runs and returning that delivery's result.
 */
package rpc.dw.android.data;

import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel;

import kotlin.jvm.functions.Function0;

public final class GuardedModelCall implements Function0 {
    public final QueueNetworkCallbackGate.GuardedCallback callback;
    public final GameQueueModel model;
    public final int kind;

    public GuardedModelCall(QueueNetworkCallbackGate.GuardedCallback guardedCallback, GameQueueModel gameQueueModel, int i) {
        this.kind = i;
        this.callback = guardedCallback;
        this.model = gameQueueModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects deliverResult; every other value, for example 1 or -1, falls through to
        // deliverStart.
        switch (kind) {
            case 0:
                return QueueNetworkCallbackGate.GuardedCallback.deliverResult$lambda$2(this.callback, this.model);
            default:
                return QueueNetworkCallbackGate.GuardedCallback.deliverStart$lambda$0(this.callback, this.model);
        }
    }
}
