/*
 * Holds a single value for a later call. Kind 0 treats it as a List and returns
 * GameDetailScreenKt.provideGames for it. Any other kind treats it as a Function1 and returns
 * OverlayScreensKt.onOverlayCallback.
 */
package rpc.dw.android.ui.screens;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueProviderLambda implements Function0 {
    public final int kind;
    public final Object value;

    public ValueProviderLambda(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return GameDetailScreenKt.provideGames((List) value);
            default:
                return OverlayScreensKt.onOverlayCallback((Function1) value);
        }
    }
}
