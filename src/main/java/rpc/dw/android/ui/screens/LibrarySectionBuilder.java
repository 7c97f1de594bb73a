/*
 * Fills the LazyListScope it receives by calling MainScreensKt.sectionItems or libraryItems with
 * its captured list, value and item callback. value is untyped because its type depends on kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.AppState;
import rpc.dw.android.model.LibraryContentSection;

public final class LibrarySectionBuilder implements Function1 {

    /**
     * This is a LibraryContentSection when kind is 0 and an AppState for any other kind. A wrong
     * pairing throws ClassCastException, but only once invoke runs.
     */
    public final Object value;
    public final List items;
    public final int kind;
    public final Function1 onItem;

    public LibrarySectionBuilder(List items, Object value, Function1 onItem, int kind) {
        this.kind = kind;
        this.items = items;
        this.value = value;
        this.onItem = onItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawScope) {
        switch (this.kind) {
            case 0:
                return MainScreensKt.sectionItems(this.items, (LibraryContentSection) this.value, this.onItem, (LazyListScope) rawScope);
            default:
                return MainScreensKt.libraryItems(this.items, (AppState) this.value, this.onItem, (LazyListScope) rawScope);
        }
    }
}
