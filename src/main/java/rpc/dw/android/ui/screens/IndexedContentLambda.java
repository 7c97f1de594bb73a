/*
 * Content that needs only the integer change flags. Kind 0 draws GameDetailScreenKt.indexedContent
 * and any other kind draws the login screen content. Each receives the Composer and the unboxed
 * Integer from invoke.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class IndexedContentLambda implements Function2 {
    public final int kind;
    public final int changed;

    public IndexedContentLambda(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int force = (Integer) second;
        switch (kind) {
            case 0:
                return GameDetailScreenKt.indexedContent(changed, composer, force);
            default:
                return LoginScreenKt.loginContent(changed, composer, force);
        }
    }
}
