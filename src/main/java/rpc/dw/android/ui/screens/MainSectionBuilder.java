/*
 * Fills the LazyListScope it receives through MainScreensKt.homeItems or filterItems. It uses
 * three untyped captured values whose types depend on kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.AppState;

public final class MainSectionBuilder implements Function1 {

    public final Object first;
    public final Object second;
    public final int kind;
    public final Object third;
    public final Function1 onItem;

    /**
     * The constructor accepts any objects and checks nothing, so a mismatch with kind only shows
     * up as a ClassCastException in invoke.
     */
    public MainSectionBuilder(Object first, Object second, Object third, Function1 onItem, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onItem = onItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawScope) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects an AppState followed by two Function0 callbacks.
                return MainScreensKt.homeItems((AppState) this.first, (Function0) this.second, (Function0) this.third, this.onItem, (LazyListScope) rawScope);
            default:
                // Any other kind expects a List followed by two Sets, the same shapes
                // FilterListLambda carries.
                return MainScreensKt.filterItems((List) this.first, (Set) this.second, (Set) this.third, this.onItem, (LazyListScope) rawScope);
        }
    }
}
