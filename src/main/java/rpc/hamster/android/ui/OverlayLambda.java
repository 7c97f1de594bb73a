/*
 * Stores the parameters of a composable call, then calls that composable again with the composer
 * and changed flags it receives. The first constructor sets kind 0, the confirm dialog, with three
 * strings and three callbacks. The second sets kind 1, the game overlay, with a game, a list and a
 * selection callback. Both kinds share the same eight fields, so the Object slots hold different
 * types depending on kind.
 */
package rpc.hamster.android.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;
import rpc.dw.android.ui.screens.OverlayScreensKt;

// Shared composable restart lambda; kind picks which composable is recomposed.
public final class OverlayLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    /**
     * For kind 0, primary, secondary and tertiary are Strings. For kind 1 they hold the Game, the
     * List and the Function1. The constructor used therefore decides which casts in invoke
     * succeed.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final int flags;

    public OverlayLambda(boolean enabled, String firstText, String secondText, String thirdText, Function0 onFirst, Function0 onSecond, Function0 onThird, int flags) {
        this.kind = 0;
        this.enabled = enabled;
        this.primary = firstText;
        this.secondary = secondText;
        this.tertiary = thirdText;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.flags = flags;
    }

    public OverlayLambda(Game game, List list, boolean enabled, Function0 onFirst, Function0 onSecond, Function0 onThird, Function1 onSelect, int flags) {
        this.kind = 1;
        this.primary = game;
        this.secondary = list;
        this.enabled = enabled;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.tertiary = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int kind = this.kind;
        Composer composer = (Composer) rawComposer;
        // The second argument arrives as a boxed Integer and is passed on unboxed next to the
        // stored flags. A null value throws NullPointerException here.
        int intValue = ((Integer) rawChanged).intValue();
        switch (kind) {
            case 0:
                return HamsterAppKt.recomposeConfirmDialog(this.enabled, (String) this.primary, (String) this.secondary, (String) this.tertiary, this.onFirst, this.onSecond, this.onThird, this.flags, composer, intValue);
            default:
                return OverlayScreensKt.recomposeGameOverlay((Game) this.primary, (List) this.secondary, this.enabled, this.onFirst, this.onSecond, this.onThird, (Function1) this.tertiary, this.flags, composer, intValue);
        }
    }
}
