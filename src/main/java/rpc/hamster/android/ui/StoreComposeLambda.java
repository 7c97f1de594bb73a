/*
 * Captures a MainStore and flags. Given a composer and boxed changed flags, it recomposes with
 * them either the main app for kind 0 or the privacy startup screen for any other kind.
 */
package rpc.hamster.android.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import rpc.dw.android.data.MainStore;

// Shared composable restart lambda; kind picks which composable is recomposed.
public final class StoreComposeLambda implements Function2 {
    public final int kind;
    public final MainStore store;
    public final int flags;

    public StoreComposeLambda(MainStore mainStore, int flags, int kind) {
        this.kind = kind;
        this.store = mainStore;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int kind = this.kind;
        Composer composer = (Composer) rawComposer;
        // A null second argument throws NullPointerException on unboxing before any recomposition
        // starts.
        int intValue = ((Integer) rawChanged).intValue();
        switch (kind) {
            case 0:
                return HamsterAppKt.recomposeHamsterApp(this.store, this.flags, composer, intValue);
            default:
                return HamsterAppKt.recomposePrivacyStartupScreen(this.store, this.flags, composer, intValue);
        }
    }
}
