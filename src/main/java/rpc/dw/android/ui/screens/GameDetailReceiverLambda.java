/*
 * A one-argument callback that applies a stored value to a receiver object. With kind 0 it sets
 * semantics for a ControlIconType. With any other kind it adds game detail items for a Game to a
 * LazyListScope.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.Game;

public final class GameDetailReceiverLambda implements Function1 {
    public final int kind;
    public final Object value;

    public GameDetailReceiverLambda(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object argument) {
        // Both the type of value and the type of the argument depend on the kind. Any kind other
        // than 0 expects a Game and a LazyListScope.
        switch (kind) {
            case 0:
                return GameDetailScreenKt.controlIconSemantics((ControlIconType) value,
                        (SemanticsPropertyReceiver) argument);
            default:
                return GameDetailScreenKt$GameDetailScreen$4$1$1$3.buildGameDetailItems((Game) value,
                        (LazyListScope) argument);
        }
    }
}
