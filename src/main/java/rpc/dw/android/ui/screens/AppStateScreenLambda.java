/*
 * Forwards a stored AppState, two one-argument callbacks, two zero-argument callbacks and an int,
 * plus a supplied Composer and boxed int, to LoginScreenKt.loginScreenUpdate or
 * OverlayScreensKt.overlayScreenUpdate. The two constructors take the same values in different
 * parameter orders, and the one used decides kind. invoke always forwards the values in one fixed
 * order.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.AppState;

public final class AppStateScreenLambda implements Function2 {

    public final Function0 onBack;
    public final Function1 onAction;
    public final Function0 onSubmit;
    public final Function1 onNavigate;
    public final int changed;
    public final AppState state;
    public final int kind;

    /**
     * For kind 0 the callbacks arrive as onAction, onNavigate, onBack, onSubmit. Calling the other
     * constructor by mistake silently picks the other screen.
     */
    public AppStateScreenLambda(AppState state, Function1 onAction, Function1 onNavigate, Function0 onBack, Function0 onSubmit, int changed) {
        this.kind = 0;
        this.state = state;
        this.onAction = onAction;
        this.onNavigate = onNavigate;
        this.onBack = onBack;
        this.onSubmit = onSubmit;
        this.changed = changed;
    }

    /**
     * For kind 1 the callbacks arrive as onAction, onBack, onSubmit, onNavigate. The two
     * signatures differ only in where the second Function1 sits, which is what lets overload
     * resolution tell them apart.
     */
    public AppStateScreenLambda(AppState state, Function1 onAction, Function0 onBack, Function0 onSubmit, Function1 onNavigate, int changed) {
        this.kind = 1;
        this.state = state;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onSubmit = onSubmit;
        this.onNavigate = onNavigate;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        int value = this.kind;
        Composer composer = (Composer) rawComposer;
        int force = ((Integer) rawForce).intValue();
        // Both targets receive onAction, onBack, onSubmit, onNavigate and changed in that order,
        // whichever constructor was used.
        switch (value) {
            case 0:
                return LoginScreenKt.loginScreenUpdate(this.state, this.onAction, this.onBack, this.onSubmit, this.onNavigate, this.changed, composer, force);
            default:
                return OverlayScreensKt.overlayScreenUpdate(this.state, this.onAction, this.onBack, this.onSubmit, this.onNavigate, this.changed, composer, force);
        }
    }
}
