/*
 * An action with no arguments built from three untyped values, which invoke casts according to the
 * kind. The five cases are cloud-save confirm, profile confirm, reply confirm, text submit with a
 * keyboard controller, and reply submit.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.data.AuthProfile;
import rpc.dw.android.model.CloudSave;
import rpc.dw.android.model.GameReviewReply;

public final class TripleArgumentLambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor. The kind must agree with the argument types, because invoke casts
     * without checking.
     */
    public TripleArgumentLambda(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Shortcut for reply submit that fixes the kind to 4 and stores the states crosswise: the
     * thirdState parameter goes into third and secondState into second.
     */
    public TripleArgumentLambda(Function2 function, MutableState thirdState, MutableState secondState) {
        this.kind = 4;
        this.first = function;
        this.third = thirdState;
        this.second = secondState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return GameDetailScreenKt$GameDetailScreen$11$2.onCloudSaveConfirm((Function1) first,
                        (CloudSave) second, (MutableState) third);
            case 1:
                return MainScreensKt$ProfileScreen$1$1$1.onProfileConfirm((AuthProfile) first, (Function0) second,
                        (MutableState) third);
            case 2:
                return ReviewDetailScreenKt$ReviewDetailScreen$4$2.onReplyConfirm((Function1) first,
                        (GameReviewReply) second, (MutableState) third);
            case 3:
                return OverlayScreensKt.onTextSubmit((String) first, (SoftwareKeyboardController) second,
                        (Function0) third);
            default:
                // third is passed before second here. Because of the crosswise storing above,
                // onReplySubmit receives the function, then thirdState, then secondState, in the
                // order the kind-4 constructor was given them.
                return ReviewDetailScreenKt.onReplySubmit((Function2) first, (MutableState) third,
                        (MutableState) second);
        }
    }
}
