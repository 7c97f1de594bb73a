/*
 * Two profile actions that share the same inputs: an AuthProfile, a follow-up callback and a
 * Context. Kind 0 runs the primary action and any other kind the secondary one, both on the same
 * ProfileScreen handler class.
 */
package rpc.dw.android.ui.screens;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.data.AuthProfile;

public final class ProfileActionLambda implements Function0 {
    public final int kind;
    public final AuthProfile profile;
    public final Function0 function;
    public final Context context;

    public ProfileActionLambda(AuthProfile profile, Function0 function, Context context, int kind) {
        this.kind = kind;
        this.profile = profile;
        this.function = function;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MainScreensKt$ProfileScreen$1$1$4$1.onProfilePrimaryAction(profile, function, context);
            default:
                return MainScreensKt$ProfileScreen$1$1$4$1.onProfileSecondaryAction(profile, function, context);
        }
    }
}
