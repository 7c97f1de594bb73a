/*
 * Defers one of two unrelated calls on a receiver and argument kept as plain objects, choosing by
 * kind when invoke runs.
 */
package rpc.dw.android.data;

import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager;

import kotlin.jvm.functions.Function0;

public final class SwitchedCall implements Function0 {
    public final Object receiver;
    public final Object argument;
    public final int kind;

    public SwitchedCall(Object receiver, Object argument, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The casts happen here, not at construction. Kind 0 needs a MainStore and a
        // PendingAuthentication, and any other kind needs a QueueNetworkCallbackGate and a
        // GameQueueManager; otherwise ClassCastException is thrown.
        switch (kind) {
            case 0:
                return MainStore$executeAuth$1.invokeSuspend$commitAuthentication((MainStore) this.receiver, (PendingAuthentication) this.argument);
            default:
                return QueueNetworkCallbackGate.canRecoverQueue$lambda$13((QueueNetworkCallbackGate) this.receiver, (GameQueueManager) this.argument);
        }
    }
}
