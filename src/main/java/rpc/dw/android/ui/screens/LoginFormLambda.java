/*
 * Stores the arguments for one of two calls and replays them with a supplied Composer and boxed
 * int. The title/message constructor sets kind 0 and leads to LoginScreenKt.agreementDialogUpdate.
 * The AppState constructor sets kind 1 and leads to MainScreensKt.accountHeaderUpdate. first and
 * second are untyped so that one pair of fields can hold either set.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.AppState;

public final class LoginFormLambda implements Function2 {

    /**
     * Holds the String title for kind 0 or the AppState for kind 1.
     */
    public final Object first;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final int changed;
    /**
     * Holds the String message for kind 0 or the Function1 selection callback for kind 1.
     */
    public final Object second;
    public final int kind;

    public LoginFormLambda(String title, String message, Function0 onPrimary, Function0 onSecondary, int changed) {
        this.kind = 0;
        this.first = title;
        this.second = message;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.changed = changed;
    }

    /**
     * The selection callback goes into second rather than a Function1 field, so invoke casts it
     * back for the kind 1 call.
     */
    public LoginFormLambda(AppState appState, Function0 onPrimary, Function0 onSecondary, Function1 onSelect, int changed) {
        this.kind = 1;
        this.first = appState;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.second = onSelect;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        switch (value) {
            case 0:
                return LoginScreenKt.agreementDialogUpdate((String) this.first, (String) this.second, this.onPrimary, this.onSecondary, this.changed, composer, force);
            default:
                return MainScreensKt.accountHeaderUpdate((AppState) this.first, this.onPrimary, this.onSecondary, (Function1) this.second, this.changed, composer, force);
        }
    }
}
