/*
 * Captures the arguments of one of two composables. When called with a composer and changed flags,
 * it calls the matching recompose function with them. The String constructor sets kind 0, the
 * message dialog, and the Game constructor sets kind 1, the game action bar. Both store two
 * callbacks and a flags value in the same slots, and only the payload's type differs.
 */
package rpc.hamster.android.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;
import rpc.dw.android.ui.screens.GameDetailScreenKt;

// Shared composable restart lambda; kind picks which composable is recomposed.
public final class ScreenLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    /**
     * Holds a String for kind 0 and a Game for kind 1. invoke casts it according to kind, so it
     * only works when it matches the constructor that set kind.
     */
    public final Object payload;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final int flags;

    /**
     * Kind is fixed to 0 here, so this object always recomposes the message dialog.
     */
    public ScreenLambda(boolean enabled, String text, Function0 onPrimary, Function0 onSecondary, int flags) {
        this.kind = 0;
        this.enabled = enabled;
        this.payload = text;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.flags = flags;
    }

    /**
     * Kind is fixed to 1, and every kind other than 0 recomposes the game action bar.
     */
    public ScreenLambda(Game game, boolean enabled, Function0 onPrimary, Function0 onSecondary, int flags) {
        this.kind = 1;
        this.payload = game;
        this.enabled = enabled;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int kind = this.kind;
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        switch (kind) {
            case 0:
                return HamsterAppKt.recomposeMessageDialog(this.enabled, (String) this.payload, this.onPrimary, this.onSecondary, this.flags, composer, intValue);
            default:
                return GameDetailScreenKt.recomposeGameActionBar((Game) this.payload, this.enabled, this.onPrimary, this.onSecondary, this.flags, composer, intValue);
        }
    }
}
