/*
 * Maps a list element to a key by calling one of eleven key functions, chosen by kind. Each kind
 * implies the element type: Game for 0, 1, 4, 6, 7 and 9, GameReview for 2, CloudSave for 3,
 * LibraryContentSection for 5, GameCategory for 8, and GameReviewReply for 10 or any other value.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.CloudSave;
import rpc.dw.android.model.Game;
import rpc.dw.android.model.GameCategory;
import rpc.dw.android.model.GameReview;
import rpc.dw.android.model.GameReviewReply;
import rpc.dw.android.model.LibraryContentSection;

public final class ScreenArgMapper implements Function1 {

    /**
     * This is the only state, so one instance per kind can map any number of elements.
     */
    public final int kind;

    public ScreenArgMapper(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object item) {
        // An element of the wrong type for the kind throws ClassCastException. A null element
        // passes every cast and reaches the target as null.
        switch (this.kind) {
            case 0:
                return GameDetailScreenKt$infoItems$3.infoItemKey((Game) item);
            case 1:
                return OverlayScreensKt$DetailScreen$1$1$1$5.detailItemKey((Game) item);
            case 2:
                return GameDetailScreenKt.reviewKey((GameReview) item);
            case 3:
                return GameDetailScreenKt.saveKey((CloudSave) item);
            case 4:
                return MainScreensKt.gameKey((Game) item);
            case 5:
                return MainScreensKt.sectionKey((LibraryContentSection) item);
            case 6:
                return MainScreensKt.gameGridKey((Game) item);
            case 7:
                return MainScreensKt.gameRowKey((Game) item);
            case 8:
                return MainScreensKt.categoryKey((GameCategory) item);
            case 9:
                return OverlayScreensKt.overlayGameKey((Game) item);
            default:
                return ReviewDetailScreenKt.replyKey((GameReviewReply) item);
        }
    }
}
