/*
 * A no-argument callback binding a MainStore to an AppRoute. Invoking it forwards both to one of
 * five route-based actions and returns that action's result. Kinds 0 and 1 ensure detail or review
 * metadata, kind 2 loads the review thread, and kind 3 loads more replies.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.data.MainStore;
import rpc.dw.android.model.AppRoute;

// Shared route callback; kind picks which store action runs.
public final class RouteActionThunk implements Function0 {
    public final int kind;
    public final MainStore store;
    public final AppRoute route;

    public RouteActionThunk(MainStore mainStore, AppRoute appRoute, int kind) {
        this.kind = kind;
        this.store = mainStore;
        this.route = appRoute;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainStore mainStore = this.store;
        AppRoute appRoute = this.route;
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.ensureDetailMetadata(mainStore, appRoute);
            case 1:
                return HamsterAppKt$HamsterApp$8$1.ensureReviewMetadata(mainStore, appRoute);
            case 2:
                return HamsterAppKt$HamsterApp$8$1.loadReviewThread(mainStore, appRoute);
            case 3:
                return HamsterAppKt$HamsterApp$8$1.loadMoreReviewReplies(mainStore, appRoute);
            // Kind 4 and any other unmatched value toggle the like on the thread's review.
            default:
                return HamsterAppKt$HamsterApp$8$1.toggleThreadReviewLike(mainStore, appRoute);
        }
    }
}
