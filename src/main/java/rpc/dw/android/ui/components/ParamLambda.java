/*
 * Packs the arguments of one of two calls and replays them with a supplied Composer and boxed int.
 * The constructor used fixes kind and decides what first and second hold, and invoke casts them
 * back to match. The Game constructor stores a Game and an Integer index, and the String
 * constructor stores a title and a subtitle.
 */
package rpc.dw.android.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;
import rpc.dw.android.ui.screens.MainScreensKt;

public final class ParamLambda implements Function2 {

    /**
     * Holds the Game for kind 0 or the title for kind 1. second holds the Integer index or the
     * subtitle in the same way.
     */
    public final Object first;
    public final int kind;
    public final Modifier modifier;
    public final Function0 onClick;
    public final Object second;
    public final int changed;
    public final int changed1;

    /**
     * This is the kind 0 shape, which is forwarded to GameComponentsKt.compactGameRowUpdate in
     * this parameter order.
     */
    public ParamLambda(Game game, Function0 onClick, Modifier modifier, Integer index, int changed, int changed1) {
        this.kind = 0;
        this.first = game;
        this.onClick = onClick;
        this.modifier = modifier;
        this.second = index;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * This is the kind 1 shape, forwarded to MainScreensKt.sectionHeaderUpdate. Here onClick comes
     * after modifier, matching that call's order rather than the other constructor's.
     */
    public ParamLambda(String title, String subtitle, Modifier modifier, Function0 onClick, int changed, int changed1) {
        this.kind = 1;
        this.first = title;
        this.second = subtitle;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        // kind is set only by the constructors, so the casts below always match the stored types.
        // A null index or subtitle passes through as null, because casting null succeeds.
        switch (this.kind) {
            case 0:
                return GameComponentsKt.compactGameRowUpdate((Game) this.first, this.onClick, this.modifier, (Integer) this.second, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
            default:
                return MainScreensKt.sectionHeaderUpdate((String) this.first, (String) this.second, this.modifier, this.onClick, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
        }
    }
}
