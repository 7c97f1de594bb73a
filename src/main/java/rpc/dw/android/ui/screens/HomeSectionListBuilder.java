/*
 * Builds the lazy-list items for one home content section. When invoked with a LazyListScope, it
 * passes the section, the stored per-game callback and that scope to one of two builders, chosen
 * by the kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.HomeContentSection;

public final class HomeSectionListBuilder implements Function1 {
    public final int kind;
    public final HomeContentSection section;
    public final Function1 function;

    public HomeSectionListBuilder(HomeContentSection section, Function1 function, int kind) {
        this.kind = kind;
        this.section = section;
        this.function = function;
    }

    @Override
    public final Object invoke(Object argument) {
        // The argument is cast before the switch, so an argument that is not a LazyListScope fails
        // whatever the kind.
        LazyListScope scope = (LazyListScope) argument;
        switch (kind) {
            case 0:
                return MainScreensKt$HomeScreen$1$1$3$5.buildSectionItems(section, function, scope);
            default:
                return MainScreensKt.buildHomeSectionItems(section, function, scope);
        }
    }
}
