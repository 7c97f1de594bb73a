/*
 * Wraps an overlay's callback as an action with no arguments. Kind 0 takes the confirm path and
 * any other kind the dismiss path; both are given the same stored function.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;

public final class OverlayActionLambda implements Function0 {
    public final int kind;
    public final Function0 function;

    public OverlayActionLambda(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return OverlayScreensKt.onOverlayConfirm(function);
            default:
                return OverlayScreensKt.onOverlayDismiss(function);
        }
    }
}
