/*
 * An action with no arguments over a single MutableState, used to dismiss, show, toggle or reset
 * state on the game detail, profile, review detail, login and privacy screens. The kind selects
 * one of eighteen handlers. Each handler receives the same state holder, and its return value is
 * passed back unchanged.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateActionLambda implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateActionLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 9 call handlers nested inside screens, and kinds 10 to 16 call the screens'
        // own functions. Kind 17, and any unmatched value, reaches
        // SettingsPrivacyScreenKt.onStateDismiss. For example, kind 11 calls
        // GameDetailScreenKt.onStateShow.
        switch (kind) {
            case 0:
                return GameDetailScreenKt$GameDetailScreen$10$3.onDismiss(state);
            case 1:
                return GameDetailScreenKt$GameDetailScreen$11$3.onDismiss(state);
            case 2:
                return GameDetailScreenKt$GameDetailScreen$13$3.onDismiss(state);
            case 3:
                return MainScreensKt$ProfileScreen$4.onDismiss(state);
            case 4:
                return ReviewDetailScreenKt$ReviewDetailScreen$4$3.onDismiss(state);
            case 5:
                return ReviewDetailScreenKt$ReviewDetailScreen$5$3.onDismiss(state);
            // Kinds 6 and 7 call onStateToggle on two different handler classes. Swapping those
            // numbers changes which handler runs, even though the method name is the same.
            case 6:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$2$2$1$2$1.onStateToggle(state);
            case 7:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$2$2$1$3$1.onStateToggle(state);
            case 8:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$5.onDismiss(state);
            case 9:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$9.onDismiss(state);
            case 10:
                return GameDetailScreenKt.onStateDismiss(state);
            case 11:
                return GameDetailScreenKt.onStateShow(state);
            case 12:
                return LoginScreenKt.onStateDismiss(state);
            case 13:
                return MainScreensKt.onStateToggle(state);
            case 14:
                return ReviewDetailScreenKt.onReplyDismiss(state);
            case 15:
                return ReviewDetailScreenKt.onReplyShow(state);
            case 16:
                return ReviewDetailScreenKt.onStateReset(state);
            default:
                return SettingsPrivacyScreenKt.onStateDismiss(state);
        }
    }
}
