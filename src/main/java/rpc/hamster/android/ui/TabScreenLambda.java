/*
 * Keeps two arguments, flags and a kind, then calls one of five recompose functions again with the
 * composer and changed flags it receives. The stored pair depends on kind: a MainTab with a
 * Function1 handler, two Strings for an info row, a String with a Function0, a HomeContentSection
 * with a Function1, or an AppState with a Function0.
 */
package rpc.hamster.android.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.AppState;
import rpc.dw.android.model.HomeContentSection;
import rpc.dw.android.model.MainTab;
import rpc.dw.android.ui.screens.GameDetailScreenKt;
import rpc.dw.android.ui.screens.MainScreensKt;

// Shared composable restart lambda; kind picks which composable is recomposed.
public final class TabScreenLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * Parameter order differs from the other lambdas here, with flags and kind coming before the
     * two captured values.
     */
    public TabScreenLambda(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int kind = this.kind;
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        switch (kind) {
            case 0:
                return HamsterAppKt.recomposeMainBottomBar((MainTab) this.first, (Function1) this.second, this.flags, composer, intValue);
            case 1:
                return GameDetailScreenKt.recomposeInfoRow((String) this.first, (String) this.second, this.flags, composer, intValue);
            case 2:
                return GameDetailScreenKt.recomposeTextButton((String) this.first, (Function0) this.second, this.flags, composer, intValue);
            case 3:
                return MainScreensKt.recomposeHomeContentSection((HomeContentSection) this.first, (Function1) this.second, this.flags, composer, intValue);
            // Kind 4 and any unmatched value recompose the state screen.
            default:
                return MainScreensKt.recomposeStateScreen((AppState) this.first, (Function0) this.second, this.flags, composer, intValue);
        }
    }
}
