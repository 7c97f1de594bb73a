/*
 * Adapts game detail content to a two-argument call that receives a Composer and a boxed Integer.
 * The kind code decides whether the stored value is drawn as game content, as a game summary or as
 * a control icon.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;

public final class GameDetailContentLambda implements Function2 {
    public final int kind;
    public final Object value;
    public final int changed;

    public GameDetailContentLambda(Object value, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        // The second argument is unboxed, so a null there throws NullPointerException before any
        // dispatch happens.
        int force = (Integer) second;
        // The cast of value must match the kind. Kinds 0 and 1 need a Game, and any other kind
        // needs a ControlIconType; otherwise invoke throws ClassCastException.
        switch (kind) {
            case 0:
                return GameDetailScreenKt.gameContent((Game) value, changed, composer, force);
            case 1:
                return GameDetailScreenKt.gameSummaryContent((Game) value, changed, composer, force);
            default:
                return GameDetailScreenKt.controlIconContent((ControlIconType) value, changed, composer, force);
        }
    }
}
