/*
 * Holds a Context and a string and, when invoked, passes both to one of two open functions chosen
 * by kind. Kind 0 opens the service protocol, and every other value opens the privacy policy.
 */
package rpc.hamster.android.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

// Shared link callback; kind picks which document is opened.
public final class ContextStringThunk implements Function0 {
    public final int kind;
    public final Context context;
    public final String text;

    public ContextStringThunk(Context context, String text, int kind) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Context context = this.context;
        String text = this.text;
        switch (kind) {
            case 0:
                return HamsterAppKt$PrivacyStartupScreen$1$9.openServiceProtocol(context, text);
            // Any kind other than 0, such as 1 or 5, lands here.
            default:
                return HamsterAppKt$PrivacyStartupScreen$1$9.openPrivacyPolicy(context, text);
        }
    }
}
