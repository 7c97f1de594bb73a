/*
 * Defers one of two QueueNetworkCallbackGate checks on a captured GameQueueManager and returns its
 * result. Kind 0 runs canRecoverQueue$lambda$10, and any other kind, such as 1, runs
 * canRecoverQueue$lambda$11.
 */
package rpc.dw.android.data;

import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager;

import kotlin.jvm.functions.Function0;

public final class QueueManagerCall implements Function0 {
    public final GameQueueManager manager;
    public final int kind;

    public QueueManagerCall(GameQueueManager gameQueueManager, int i) {
        this.kind = i;
        this.manager = gameQueueManager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return QueueNetworkCallbackGate.canRecoverQueue$lambda$10(this.manager);
            default:
                return QueueNetworkCallbackGate.canRecoverQueue$lambda$11(this.manager);
        }
    }
}
