/*
 * A two-argument callback that binds a MainStore and a target, then forwards both with the two
 * call arguments to a submit or rename action chosen by kind. Kind 0 treats the target as a Game
 * and expects text and a Boolean. Kind 1 treats it as a Game and expects an Integer and text.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function2;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.AppRoute;
import rpc.dw.android.model.Game;

// Shared two-argument store callback; kind picks which store action runs.
public final class StoreBiAction implements Function2 {
    public final int kind;
    public final MainStore store;
    public final Object target;

    public StoreBiAction(MainStore mainStore, Object target, int kind) {
        this.kind = kind;
        this.store = mainStore;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        MainStore mainStore = this.store;
        Object target = this.target;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.submitGameReview(mainStore, (Game) target, (String) first, ((Boolean) second).booleanValue());
            case 1:
                return HamsterAppKt$HamsterApp$8$1.renameGameSave(mainStore, (Game) target, ((Integer) first).intValue(), (String) second);
            // Any other kind treats the target as an AppRoute and submits a reply, reading an
            // Integer first and text second.
            default:
                return HamsterAppKt$HamsterApp$8$1.submitReviewReply(mainStore, (AppRoute) target, ((Integer) first).intValue(), (String) second);
        }
    }
}
