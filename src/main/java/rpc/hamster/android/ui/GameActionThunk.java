/*
 * Binds a MainStore and a Game into a no-argument callback that runs one of five store actions on
 * that pair and returns whatever that action returns. Kinds 0 to 3 toggle the favorite, start the
 * game, open the SVIP purchase and load reviews.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.Game;

// Shared game callback; kind picks which store action runs.
public final class GameActionThunk implements Function0 {
    public final int kind;
    public final MainStore store;
    public final Game game;

    public GameActionThunk(MainStore mainStore, Game game, int kind) {
        this.kind = kind;
        this.store = mainStore;
        this.game = game;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainStore mainStore = this.store;
        Game game = this.game;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.toggleFavorite(mainStore, game);
            case 1:
                return HamsterAppKt$HamsterApp$8$1.startGame(mainStore, game);
            case 2:
                return HamsterAppKt$HamsterApp$8$1.openSvipPurchase(mainStore, game);
            case 3:
                return HamsterAppKt$HamsterApp$8$1.loadGameReviews(mainStore, game);
            // Kind 4 and any unmatched value, including negatives, load the game's saves.
            default:
                return HamsterAppKt$HamsterApp$8$1.loadGameSaves(mainStore, game);
        }
    }
}
