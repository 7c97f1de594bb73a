/*
 * Passes an incoming value and a MutableState to a handler selected by the kind. The value is a
 * String for kind 0, a Boolean for kind 1, an Integer index for kind 2, a CloudSave for kind 3,
 * and review text for any other kind.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.CloudSave;

public final class StateUpdateLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateUpdateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                return GameDetailScreenKt$GameDetailScreen$10$4.onValueChange(state, (String) argument);
            // For kinds 1 and 2 the Boolean and Integer arguments are unboxed into primitives, so
            // a null argument throws NullPointerException. The String and CloudSave branches cast
            // without unboxing, so a null there reaches the handler.
            case 1:
                {
                    boolean checked = (Boolean) argument;
                    return GameDetailScreenKt$GameDetailScreen$13$3.onCheckedChange(state, checked);
                }
            case 2:
                {
                    int index = (Integer) argument;
                    return GameDetailScreenKt.onIndexChange(state, index);
                }
            case 3:
                return GameDetailScreenKt.onCloudSaveChange(state, (CloudSave) argument);
            default:
                return ReviewDetailScreenKt.onTextChange(state, (String) argument);
        }
    }
}
