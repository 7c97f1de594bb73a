/*
 * Defers a call on a captured MainStore: runDispatch$lambda$1 when kind is 0 and
 * dispatchStore$lambda$4 for any other kind.
 */
package rpc.dw.android.data;

import kotlin.jvm.functions.Function0;

public final class MainStoreCall implements Function0 {
    public final MainStore store;
    public final int kind;

    public MainStoreCall(MainStore main, int i) {
        this.kind = i;
        this.store = main;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MainStore.runDispatch$lambda$1(this.store);
            default:
                return MainStore.dispatchStore$lambda$4(this.store);
        }
    }
}
