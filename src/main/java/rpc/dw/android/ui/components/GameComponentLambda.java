/*
 * Replays a stored Game, click callback, Modifier and two ints, together with a supplied Composer
 * and boxed int, into one of two GameComponentsKt functions chosen by kind. The stored values
 * never change, so repeated calls pass the same arguments with whatever composer is supplied.
 */
package rpc.dw.android.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;

public final class GameComponentLambda implements Function2 {

    public final Game game;
    /**
     * 0 selects landscapeGameCardUpdate and any other value selects gameIconCardUpdate.
     */
    public final int kind;
    public final Modifier modifier;
    public final Function0 onClick;
    /**
     * changed and changed1 are forwarded unchanged, after the Modifier and in that order.
     */
    public final int changed;
    public final int changed1;

    public GameComponentLambda(Game game, Function0 onClick, Modifier modifier, int changed, int changed1, int kind) {
        this.kind = kind;
        this.game = game;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        switch (this.kind) {
            case 0:
                return GameComponentsKt.landscapeGameCardUpdate(this.game, this.onClick, this.modifier, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
            default:
                return GameComponentsKt.gameIconCardUpdate(this.game, this.onClick, this.modifier, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
        }
    }
}
