/*
 * Delivers a review reply to a stored callback for a click, a long click, a like or a more-options
 * action. The kind picks both the gesture and which of two handler sets receives it.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.GameReviewReply;

public final class ReplyActionLambda implements Function0 {
    public final int kind;
    public final Function1 function;
    public final GameReviewReply reply;

    public ReplyActionLambda(Function1 function, GameReviewReply reply, int kind) {
        this.kind = kind;
        this.function = function;
        this.reply = reply;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 use the ReplyCard handlers and kinds 4 to 7 the ReviewDetailScreenKt
        // handlers, in the same order: click, long click, like, more. For example, kind 6 calls
        // ReviewDetailScreenKt.onReplyLike, while kind 9 or -1 falls to
        // ReviewDetailScreenKt.onReplyMore.
        switch (kind) {
            case 0:
                return ReviewDetailScreenKt$ReplyCard$1.onReplyClick(function, reply);
            case 1:
                return ReviewDetailScreenKt$ReplyCard$1.onReplyLongClick(function, reply);
            case 2:
                return ReviewDetailScreenKt$ReplyCard$1.onReplyLike(function, reply);
            case 3:
                return ReviewDetailScreenKt$ReplyCard$1.onReplyMore(function, reply);
            case 4:
                return ReviewDetailScreenKt.onReplyClick(function, reply);
            case 5:
                return ReviewDetailScreenKt.onReplyLongClick(function, reply);
            case 6:
                return ReviewDetailScreenKt.onReplyLike(function, reply);
            default:
                return ReviewDetailScreenKt.onReplyMore(function, reply);
        }
    }
}
