/*
 * Forwards a stored list, two sets, an item callback and an int, plus a supplied Composer and
 * boxed int, to MainScreensKt.filterListUpdate for kind 0 or filterChipsUpdate for any other kind.
 * Both targets take the same arguments in the same order, so kind alone decides which one runs.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FilterListLambda implements Function2 {

    /**
     * selected and expanded are held by reference, so changes the owner makes to these sets are
     * seen by the next invocation.
     */
    public final Set selected;
    public final int changed;
    public final Function1 onItem;
    public final List items;
    public final int kind;
    public final Set expanded;

    public FilterListLambda(List items, Set selected, Set expanded, Function1 onItem, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.selected = selected;
        this.expanded = expanded;
        this.onItem = onItem;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        // Any kind other than 0, negatives included, selects filterChipsUpdate.
        switch (value) {
            case 0:
                return MainScreensKt.filterListUpdate(this.items, this.selected, this.expanded, this.onItem, this.changed, composer, force);
            default:
                return MainScreensKt.filterChipsUpdate(this.items, this.selected, this.expanded, this.onItem, this.changed, composer, force);
        }
    }
}
