/*
 * A one-argument callback holding a MainStore and a target. When invoked, it casts the target and
 * the argument to the types the chosen action needs and forwards them with the store. Kinds 0, 1
 * and 3 expect a boxed Integer argument, and kind 2 expects a GameReview.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.AppRoute;
import rpc.dw.android.model.Game;
import rpc.dw.android.model.GameReview;

// Shared one-argument store callback bound to a target; kind picks which store action runs.
public final class GameReviewAction implements Function1 {
    public final int kind;
    public final MainStore store;
    /**
     * Typed as Object because its meaning depends on kind: it is cast to Game for kinds 0 to 3 and
     * to AppRoute for any other kind, so a mismatch fails with ClassCastException.
     */
    public final Object target;

    public GameReviewAction(MainStore mainStore, Object target, int kind) {
        this.kind = kind;
        this.store = mainStore;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        MainStore mainStore = this.store;
        Object target = this.target;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.deleteGameReview(mainStore, (Game) target, ((Integer) arg).intValue());
            case 1:
                return HamsterAppKt$HamsterApp$8$1.toggleGameReviewLike(mainStore, (Game) target, ((Integer) arg).intValue());
            case 2:
                return HamsterAppKt$HamsterApp$8$1.openReviewDetail(mainStore, (Game) target, (GameReview) arg);
            case 3:
                return HamsterAppKt$HamsterApp$8$1.restoreGameSave(mainStore, (Game) target, ((Integer) arg).intValue());
            default:
                return HamsterAppKt$HamsterApp$8$1.deleteReviewReply(mainStore, (AppRoute) target, ((Integer) arg).intValue());
        }
    }
}
