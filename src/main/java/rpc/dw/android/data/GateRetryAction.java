/*
 * Holds a gate, a fallback, a failure callback, a timeout, a queue id and a token. When invoked
 * with a dispatch action, it hands all of them plus that action to
 * QueueNetworkCallbackGate.wrapDispatch$lambda$9 and returns the result.
 */
package rpc.dw.android.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GateRetryAction implements Function1 {
    public final long timeoutMillis;
    public final String queueId;
    public final QueueNetworkCallbackGate gate;
    public final String token;
    public final Function0 fallback;
    public final Function0 onFailure;

    public GateRetryAction(QueueNetworkCallbackGate gate, Function0 fallback, long timeoutMillis, String queueId, String token, Function0 onFailure) {
        this.gate = gate;
        this.fallback = fallback;
        this.timeoutMillis = timeoutMillis;
        this.queueId = queueId;
        this.token = token;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Function0; anything else throws ClassCastException here.
        Function0 dispatch = (Function0) obj;
        return QueueNetworkCallbackGate.wrapDispatch$lambda$9(this.fallback, this.gate, this.timeoutMillis, this.queueId, this.token, this.onFailure, dispatch);
    }
}
