/*
 * A no-argument callback holding one value whose type depends on kind. Kinds 0 to 2 treat it as a
 * MutableState and hide the exit dialog, show the exit dialog or hide the privacy dialog. Any
 * other kind treats it as a Context and finishes the activity.
 */
package rpc.hamster.android.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

// Shared single-value callback; kind picks which action runs.
public final class StateThunk implements Function0 {
    public final int kind;
    public final Object state;

    public StateThunk(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object state = this.state;
        switch (kind) {
            case 0:
                return HamsterAppKt$PrivacyStartupScreen$1$5.hideExitDialog((MutableState) state);
            case 1:
                return HamsterAppKt$PrivacyStartupScreen$1$8.showExitDialog((MutableState) state);
            case 2:
                return HamsterAppKt.hidePrivacyDialog((MutableState) state);
            default:
                return HamsterAppKt.finishActivity((Context) state);
        }
    }
}
