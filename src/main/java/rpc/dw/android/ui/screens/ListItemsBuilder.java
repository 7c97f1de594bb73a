/*
 * Adds items to the LazyListScope it receives by forwarding its captured list and item callback to
 * one of three functions, chosen by kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListItemsBuilder implements Function1 {

    public final List items;
    public final int kind;
    public final Function1 onItem;

    /**
     * In this constructor kind sits between the list and the callback, not last as in the
     * neighbouring builders.
     */
    public ListItemsBuilder(List items, int kind, Function1 onItem) {
        this.kind = kind;
        this.items = items;
        this.onItem = onItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawScope) {
        // 0 goes to MainScreensKt.listItems and 1 goes to overlayListItems. Any other value, such
        // as 2 or 5, goes to overlayGridItems.
        switch (this.kind) {
            case 0:
                return MainScreensKt.listItems(this.items, this.onItem, (LazyListScope) rawScope);
            case 1:
                return OverlayScreensKt.overlayListItems(this.items, this.onItem, (LazyListScope) rawScope);
            default:
                return OverlayScreensKt.overlayGridItems(this.items, this.onItem, (LazyListScope) rawScope);
        }
    }
}
