/*
 * Draws a stored string in one of three text roles on the game detail screen, and is invoked with
 * a Composer and a boxed Integer. Kind 0 draws a title, kind 1 a label, and any other kind a
 * caption.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class GameDetailTextLambda implements Function2 {
    public final int kind;
    public final String text;
    public final int changed;

    public GameDetailTextLambda(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        // The Integer is unboxed here, so a null second argument throws before any text is drawn.
        int force = (Integer) second;
        switch (kind) {
            case 0:
                return GameDetailScreenKt.titleContent(text, changed, composer, force);
            case 1:
                return GameDetailScreenKt.labelContent(text, changed, composer, force);
            default:
                return GameDetailScreenKt.captionContent(text, changed, composer, force);
        }
    }
}
