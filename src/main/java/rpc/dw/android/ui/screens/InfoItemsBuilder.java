/*
 * Adds content to the LazyListScope it receives by passing its captured list, Game and click
 * callback either to GameDetailScreenKt$infoItems$3.infoListItems (kind 0) or to
 * OverlayScreensKt$DetailScreen$1$1$1$5.detailItems (any other kind).
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.Game;

public final class InfoItemsBuilder implements Function1 {

    public final Game game;
    public final int kind;
    public final Function1 onClick;
    public final List items;

    public InfoItemsBuilder(List items, Game game, Function1 onClick, int kind) {
        this.kind = kind;
        this.items = items;
        this.game = game;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawScope) {
        // Both branches get identical arguments, so kinds differ only in which item-building
        // function runs.
        switch (this.kind) {
            case 0:
                return GameDetailScreenKt$infoItems$3.infoListItems(this.items, this.game, this.onClick, (LazyListScope) rawScope);
            default:
                return OverlayScreensKt$DetailScreen$1$1$1$5.detailItems(this.items, this.game, this.onClick, (LazyListScope) rawScope);
        }
    }
}
