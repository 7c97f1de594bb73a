/*
 * A no-argument callback holding a MainStore that runs one of four actions chosen by kind. Kind 0
 * opens search, kind 1 retries the library catalog, kind 2 retries the initial privacy config, and
 * any other kind accepts the initial privacy prompt.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.data.MainStore;

// Shared store callback; kind picks which store action runs.
public final class StoreQueryThunk implements Function0 {
    public final int kind;
    public final MainStore store;

    public StoreQueryThunk(MainStore mainStore, int kind) {
        this.kind = kind;
        this.store = mainStore;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainStore mainStore = this.store;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1$1$2.openSearch(mainStore);
            case 1:
                return HamsterAppKt$HamsterApp$8$1$1$2.retryLibraryCatalog(mainStore);
            case 2:
                return HamsterAppKt.retryInitialPrivacyConfig(mainStore);
            default:
                return HamsterAppKt.acceptInitialPrivacy(mainStore);
        }
    }
}
