/*
 * Runs one of four LoginScreenKt functions, chosen by kind: submitLogin, requestCode,
 * confirmAgreement or dismissAgreement. Each one receives the captured click action, AppState and
 * MutableState in the same order.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.model.AppState;

public final class LoginStateAction implements Function0 {

    public final Function0 onClick;
    public final int kind;
    /**
     * This is the creator's MutableState, so writes made through it by the chosen function reach
     * the state that creator reads.
     */
    public final MutableState stateHolder;
    public final AppState state;

    public LoginStateAction(Function0 onClick, AppState state, MutableState stateHolder, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.state = state;
        this.stateHolder = stateHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // 0, 1 and 2 are handled explicitly. 3 or any other value falls through to
        // dismissAgreement.
        switch (this.kind) {
            case 0:
                return LoginScreenKt.submitLogin(this.onClick, this.state, this.stateHolder);
            case 1:
                return LoginScreenKt.requestCode(this.onClick, this.state, this.stateHolder);
            case 2:
                return LoginScreenKt.confirmAgreement(this.onClick, this.state, this.stateHolder);
            default:
                return LoginScreenKt.dismissAgreement(this.onClick, this.state, this.stateHolder);
        }
    }
}
