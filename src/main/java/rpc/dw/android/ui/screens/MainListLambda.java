/*
 * Forwards a stored list, item callback and int, plus a supplied Composer and boxed int, to one of
 * five MainScreensKt functions picked by kind. Every target takes the same arguments in the same
 * order, so the data and callback stay identical and only the rendering function changes.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MainListLambda implements Function2 {

    public final int kind;
    public final Function1 onItem;
    public final List items;
    public final int changed;

    /**
     * changed comes before kind here. Swapping the two int arguments still compiles but changes
     * both values.
     */
    public MainListLambda(int changed, int kind, List items, Function1 onItem) {
        this.kind = kind;
        this.items = items;
        this.onItem = onItem;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        // 0 calls gameListUpdate, 1 gameCarouselUpdate, 2 gameGridUpdate and 3 rankingListUpdate.
        // 4 or any other value reaches categoryRowUpdate.
        switch (value) {
            case 0:
                return MainScreensKt.gameListUpdate(this.items, this.onItem, this.changed, composer, force);
            case 1:
                return MainScreensKt.gameCarouselUpdate(this.items, this.onItem, this.changed, composer, force);
            case 2:
                return MainScreensKt.gameGridUpdate(this.items, this.onItem, this.changed, composer, force);
            case 3:
                return MainScreensKt.rankingListUpdate(this.items, this.onItem, this.changed, composer, force);
            default:
                return MainScreensKt.categoryRowUpdate(this.items, this.onItem, this.changed, composer, force);
        }
    }
}
