/*
 * Bundles a Context and an AppState into a callback that takes no arguments. Its kind code picks
 * one of four screen handlers: two on the privacy settings screen and two on the login screen.
 * Each invoke passes the two stored values through unchanged and returns whatever the chosen
 * handler returns.
 */
package rpc.dw.android.ui.screens;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.model.AppState;

public final class ContextStateLambda implements Function0 {
    public final int kind;
    public final Context context;
    public final AppState appState;

    public ContextStateLambda(Context context, AppState appState, int kind) {
        this.kind = kind;
        this.context = context;
        this.appState = appState;
    }

    @Override
    public final Object invoke() {
        // Only 0, 1 and 2 are matched. Any other kind, negative numbers included, falls to the
        // secondary login action.
        switch (kind) {
            case 0:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$2$2$1$2$1.onPrivacyAccept(context, appState);
            case 1:
                return SettingsPrivacyScreenKt$SettingsPrivacyScreen$2$2$1$2$1.onPrivacyDecline(context, appState);
            case 2:
                return LoginScreenKt.onLoginPrimaryAction(context, appState);
            default:
                return LoginScreenKt.onLoginSecondaryAction(context, appState);
        }
    }
}
