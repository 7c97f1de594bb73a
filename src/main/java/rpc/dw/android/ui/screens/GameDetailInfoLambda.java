/*
 * Captures a label, a value, an amount and two integer flags for one info row. On invoke it
 * forwards them, together with the Composer and the unboxed Integer it receives, to
 * GameDetailScreenKt.infoRowContent.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class GameDetailInfoLambda implements Function2 {
    public final String label;
    public final String value;
    public final int amount;
    public final int changed;
    public final int defaults;

    /**
     * Parameter order differs from the forwarding order: value comes last in this constructor but
     * second in the call made by invoke.
     */
    public GameDetailInfoLambda(String label, int amount, int changed, int defaults, String value) {
        this.label = label;
        this.value = value;
        this.amount = amount;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int force = (Integer) second;
        return GameDetailScreenKt.infoRowContent(label, value, amount, changed, defaults, composer, force);
    }
}
