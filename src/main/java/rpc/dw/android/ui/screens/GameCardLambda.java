/*
 * Replays a stored Game, click callback and int, with a supplied Composer and boxed int, into
 * MainScreensKt.gameCardUpdate when kind is 0 or gameTileUpdate otherwise.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;

public final class GameCardLambda implements Function2 {

    public final int changed;
    public final Game game;
    public final Function0 onClick;
    public final int kind;

    /**
     * kind is the last constructor parameter. Both preceding objects and the int are forwarded
     * unchanged to whichever target it selects.
     */
    public GameCardLambda(Game game, Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.game = game;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        // A null rawForce throws NullPointerException here during unboxing, before either target
        // runs.
        int force = ((Integer) rawForce).intValue();
        switch (value) {
            case 0:
                return MainScreensKt.gameCardUpdate(this.game, this.onClick, this.changed, composer, force);
            default:
                return MainScreensKt.gameTileUpdate(this.game, this.onClick, this.changed, composer, force);
        }
    }
}
