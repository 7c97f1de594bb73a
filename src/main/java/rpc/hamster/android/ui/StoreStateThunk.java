/*
 * A no-argument callback holding two values whose types depend on kind, which it forwards to one
 * of three actions. Kind 0 expects a MainStore and a Context, and kind 1 a MainStore and a State.
 * Any other kind expects a Function1 tab handler and a MainTab.
 */
package rpc.hamster.android.ui;

import android.content.Context;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.MainTab;

// Shared two-value callback; kind picks which action runs.
public final class StoreStateThunk implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public StoreStateThunk(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.withdrawPrivacyAndExit((MainStore) first, (Context) second);
            case 1:
                return HamsterAppKt$HamsterApp$8$1.searchCurrentQuery((MainStore) first, (State) second);
            default:
                // Here first holds the Function1 handler rather than a store.
                return HamsterAppKt$MainBottomBar$1.selectTab((Function1) first, (MainTab) second);
        }
    }
}
