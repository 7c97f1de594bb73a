/*
 * A one-argument callback whose stored pair and incoming argument change meaning with the kind.
 * Kind 0 reports a chosen CloudSave together with two MutableState holders. Any other kind builds
 * a game grid in a LazyGridScope from an AppState and a per-game callback.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.AppState;
import rpc.dw.android.model.CloudSave;

public final class StateGridLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public StateGridLambda(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object argument) {
        // Casts happen inside each case, so only the branch that runs checks its types.
        switch (kind) {
            case 0:
                return GameDetailScreenKt.onCloudSaveSelected((MutableState) first, (MutableState) second,
                        (CloudSave) argument);
            default:
                return MainScreensKt.buildGameGrid((AppState) first, (Function1) second, (LazyGridScope) argument);
        }
    }
}
