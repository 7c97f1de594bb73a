/*
 * Holds a one-argument callback and a Game so that a click can be delivered later as a call with
 * no arguments. The kind code chooses one of three game-click handlers: the game detail screen,
 * the home banner pager or the home screen.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.Game;

public final class GameClickLambda implements Function0 {
    public final int kind;
    public final Function1 function;
    public final Game game;

    public GameClickLambda(Function1 function, Game game, int kind) {
        this.kind = kind;
        this.function = function;
        this.game = game;
    }

    @Override
    public final Object invoke() {
        // Every kind other than 0 and 1 goes to the home screen handler.
        switch (kind) {
            case 0:
                return GameDetailScreenKt$GameDetailScreen$4$1$1$6.onGameClick(function, game);
            case 1:
                return MainScreensKt$HomeBannerPager$3$1.onGameClick(function, game);
            default:
                return MainScreensKt$HomeScreen$1$1$3$4$1.onGameClick(function, game);
        }
    }
}
