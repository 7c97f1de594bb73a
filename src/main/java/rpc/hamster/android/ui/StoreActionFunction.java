/*
 * A one-argument callback bound to a MainStore that sends one value to one of nineteen store
 * actions chosen by kind and returns that action's result. The expected argument type changes with
 * kind. Strings carry phone, code, search, library section and category input, and Games are used
 * to open or subscribe to a game. The other kinds take a GameDetailTab, Boolean, Integer,
 * GameReviewReply or MainTab. An argument of the wrong type fails at the cast with
 * ClassCastException.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.Game;
import rpc.dw.android.model.GameDetailTab;
import rpc.dw.android.model.GameReviewReply;
import rpc.dw.android.model.MainTab;

// Shared one-argument store callback; kind picks which store action runs.
public final class StoreActionFunction implements Function1 {
    public final int kind;
    public final MainStore store;

    public StoreActionFunction(MainStore mainStore, int kind) {
        this.kind = kind;
        this.store = mainStore;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        MainStore mainStore = this.store;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.changeAuthPhone(mainStore, (String) arg);
            case 1:
                return HamsterAppKt$HamsterApp$8$1.searchGames(mainStore, (String) arg);
            case 2:
                return HamsterAppKt$HamsterApp$8$1.openGameFromCatalog(mainStore, (Game) arg);
            case 3:
                return HamsterAppKt$HamsterApp$8$1.changeAuthCode(mainStore, (String) arg);
            case 4:
                return HamsterAppKt$HamsterApp$8$1.selectDetailTab(mainStore, (GameDetailTab) arg);
            case 5:
                // The Boolean is unboxed, so a null argument throws NullPointerException before
                // the action runs.
                return HamsterAppKt$HamsterApp$8$1.confirmStartGameReminder(mainStore, ((Boolean) arg).booleanValue());
            case 6:
                // Kinds 6 and 7 both read the argument as a boxed Integer and unbox it, so it must
                // not be null.
                return HamsterAppKt$HamsterApp$8$1.toggleNestedReviewReplies(mainStore, ((Integer) arg).intValue());
            case 7:
                return HamsterAppKt$HamsterApp$8$1.loadMoreNestedReviewReplies(mainStore, ((Integer) arg).intValue());
            case 8:
                return HamsterAppKt$HamsterApp$8$1.toggleReviewReplyLike(mainStore, (GameReviewReply) arg);
            case 9:
                return HamsterAppKt$HamsterApp$8$1.openGame(mainStore, (Game) arg);
            case 10:
                return HamsterAppKt$HamsterApp$8$1.openGameFromList(mainStore, (Game) arg);
            case 11:
                return HamsterAppKt$HamsterApp$8$1.changeAccountDeletionCode(mainStore, (String) arg);
            case 12:
                // From kind 12 onward, the actions come from HamsterAppKt$HamsterApp$8$1$1$1 and
                // HamsterAppKt$HamsterApp$8$1$1$2 rather than HamsterAppKt$HamsterApp$8$1.
                return HamsterAppKt$HamsterApp$8$1$1$1.selectTab(mainStore, (MainTab) arg);
            case 13:
                return HamsterAppKt$HamsterApp$8$1$1$2.selectLibrarySection(mainStore, (String) arg);
            case 14:
                return HamsterAppKt$HamsterApp$8$1$1$2.selectCategory(mainStore, (String) arg);
            case 15:
                return HamsterAppKt$HamsterApp$8$1$1$2.toggleGameSubscription(mainStore, (Game) arg);
            case 16:
                return HamsterAppKt$HamsterApp$8$1$1$2.openLibraryGame(mainStore, (Game) arg);
            case 17:
                return HamsterAppKt$HamsterApp$8$1$1$2.openFeaturedGame(mainStore, (Game) arg);
            // Kind 18 and any unmatched value open a recent game.
            default:
                return HamsterAppKt$HamsterApp$8$1$1$2.openRecentGame(mainStore, (Game) arg);
        }
    }
}
