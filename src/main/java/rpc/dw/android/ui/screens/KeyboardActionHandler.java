/*
 * Wraps a zero-argument action, with kind deciding how the single incoming argument is read and
 * which handler gets it.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.foundation.text.KeyboardActionScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KeyboardActionHandler implements Function1 {

    public final Function0 onAction;
    public final int kind;

    public KeyboardActionHandler(Function0 onAction, int kind) {
        this.kind = kind;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads the argument as a Boolean and unboxes it for
                // LoginScreenKt.agreementChecked, so a null or non-Boolean argument throws.
                return LoginScreenKt.agreementChecked(this.onAction, ((Boolean) argument).booleanValue());
            default:
                // Any other kind expects a KeyboardActionScope and forwards it to
                // OverlayScreensKt.keyboardDone.
                return OverlayScreensKt.keyboardDone(this.onAction, (KeyboardActionScope) argument);
        }
    }
}
