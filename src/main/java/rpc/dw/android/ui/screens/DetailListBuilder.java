/*
 * Takes a LazyListScope and hands it, together with nine captured values, to
 * MainScreensKt.profileItems so that function can add entries to the list being built. The
 * captured fields are fixed at construction, so every call passes the same profile, items, state,
 * callbacks, context and MutableState.
 */
package rpc.dw.android.ui.screens;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.data.AuthProfile;
import rpc.dw.android.model.AppState;

public final class DetailListBuilder implements Function1 {

    /**
     * The constructor takes onSelect last and invoke forwards it last, even though it is declared
     * second among the fields.
     */
    public final AuthProfile profile;
    public final Function1 onSelect;
    public final List items;
    public final AppState state;
    public final Function0 onOpen;
    public final Context context;
    /**
     * This is the same MutableState object the creator passed in, so any writes made through it in
     * profileItems are seen by that creator.
     */
    public final MutableState stateHolder;
    public final Function0 onBack;
    public final Function0 onRetry;

    public DetailListBuilder(AuthProfile profile, List items, AppState state, Function0 onOpen, Context context, MutableState stateHolder, Function0 onBack, Function0 onRetry, Function1 onSelect) {
        this.profile = profile;
        this.items = items;
        this.state = state;
        this.onOpen = onOpen;
        this.context = context;
        this.stateHolder = stateHolder;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawScope) {
        return MainScreensKt.profileItems(this.profile, this.items, this.state, this.onOpen, this.context, this.stateHolder, this.onBack, this.onRetry, this.onSelect, (LazyListScope) rawScope);
    }
}
