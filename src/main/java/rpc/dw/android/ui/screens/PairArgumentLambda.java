/*
 * Stores two untyped values and, on invoke, casts them to whatever types the handler chosen by the
 * kind expects. The handlers cover confirm and selection steps on the game detail, profile,
 * overlay and privacy screens.
 */
package rpc.dw.android.ui.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.data.AuthProfile;
import rpc.dw.android.model.AppState;
import rpc.dw.android.model.GameDetailTab;

public final class PairArgumentLambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The caller must pair each kind with values of matching types. The casts in invoke are the
     * only check, so a mismatch shows up as a ClassCastException when the callback runs, not when
     * it is built.
     */
    public PairArgumentLambda(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 are matched one by one. Kind 5, and any other value, runs onPrivacyConfirm
        // with an AppState and a MutableState.
        switch (kind) {
            case 0:
                return GameDetailScreenKt$GameDetailScreen$13$1.onConfirm((Function1) first, (MutableState) second);
            case 1:
                return MainScreensKt$ProfileScreen$1$1$1.onProfileOpen((Context) first, (AuthProfile) second);
            case 2:
                return MainScreensKt$ProfileScreen$3.onConfirm((Function0) first, (MutableState) second);
            case 3:
                return GameDetailScreenKt.onTabSelected((Function1) first, (GameDetailTab) second);
            case 4:
                return OverlayScreensKt.onTextSelected((Function1) first, (String) second);
            default:
                return SettingsPrivacyScreenKt.onPrivacyConfirm((AppState) first, (MutableState) second);
        }
    }
}
