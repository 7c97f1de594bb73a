/*
 * Opens one of two agreement documents using a stored Context and string. kind 0 calls
 * openUserAgreement and any other kind calls openPrivacyPolicy, and the result of that call is
 * returned.
 */
package rpc.dw.android.ui.screens;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class AgreementAction implements Function0 {

    public final Context context;
    public final int kind;
    public final String text;

    public AgreementAction(Context context, String text, int kind) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 is singled out, so 1, 2 or a negative value all lead to the privacy policy.
        switch (this.kind) {
            case 0:
                return LoginScreenKt$AgreementConfirmationDialog$3.openUserAgreement(this.context, this.text);
            default:
                return LoginScreenKt$AgreementConfirmationDialog$3.openPrivacyPolicy(this.context, this.text);
        }
    }
}
