/*
 * Replays a stored label, enabled flag, click callback and two ints, with a supplied Composer and
 * boxed int, into MainScreensKt.textButtonUpdate for kind 0 or
 * SettingsPrivacyScreenKt.privacyOptionUpdate otherwise. Both targets take the arguments in the
 * same order.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonLambda implements Function2 {

    public final boolean enabled;
    public final int kind;
    public final Function0 onClick;
    public final String text;
    public final int changed;
    public final int changed1;

    /**
     * kind is the final parameter. The two ints before it are forwarded unchanged, as changed and
     * then changed1.
     */
    public TextButtonLambda(String text, boolean enabled, Function0 onClick, int changed, int changed1, int kind) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawForce) {
        // Any kind other than 0 selects privacyOptionUpdate.
        switch (this.kind) {
            case 0:
                return MainScreensKt.textButtonUpdate(this.text, this.enabled, this.onClick, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
            default:
                return SettingsPrivacyScreenKt.privacyOptionUpdate(this.text, this.enabled, this.onClick, this.changed, this.changed1, (Composer) rawComposer, ((Integer) rawForce).intValue());
        }
    }
}
