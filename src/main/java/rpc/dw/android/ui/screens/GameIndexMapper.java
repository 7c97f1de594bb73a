/*
 * Casts an Integer index and a Game, and returns whatever MainScreensKt.indexedGameKey produces
 * for them. It holds no state.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.Game;

public final class GameIndexMapper implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object index, Object game) {
        return MainScreensKt.indexedGameKey((Integer) index, (Game) game);
    }
}
