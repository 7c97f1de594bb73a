/*
 * Captures every input needed to draw one reply card and replays them into
 * ReviewDetailScreenKt.replyCardContent when invoked with a Composer and a boxed Integer. There is
 * no kind switch, so an instance always makes the same call with the same captured values. Only
 * the Composer and the force value change between calls.
 */
package rpc.dw.android.ui.screens;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import rpc.dw.android.model.GameReviewReply;

public final class ReplyCardContentLambda implements Function2 {
    public final GameReviewReply reply;
    /**
     * This is a boxed Long, so the id may be null here; how a null id is handled is left to
     * replyCardContent.
     */
    public final Long id;
    public final List items;
    /**
     * index travels alongside items unchanged; nothing here checks it against the list size.
     */
    public final int index;
    public final boolean expanded;
    public final String text;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final Function1 fourthCallback;
    public final Function0 firstAction;
    public final Function0 secondAction;
    /**
     * changed and defaults are forwarded as given, after the callbacks and before the Composer.
     */
    public final int changed;
    public final int defaults;

    public ReplyCardContentLambda(GameReviewReply reply, Long id, List items, int index, boolean expanded,
            String text, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback,
            Function1 fourthCallback, Function0 firstAction, Function0 secondAction, int changed, int defaults) {
        this.reply = reply;
        this.id = id;
        this.items = items;
        this.index = index;
        this.expanded = expanded;
        this.text = text;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int force = (Integer) second;
        // The argument order must match replyCardContent exactly. The four Function1 callbacks
        // come before the two Function0 actions, then changed and defaults, then the Composer and
        // the unboxed force value. Swapping two callbacks of the same type would still compile but
        // would wire the wrong handlers.
        return ReviewDetailScreenKt.replyCardContent(reply, id, items, index, expanded, text, firstCallback,
                secondCallback, thirdCallback, fourthCallback, firstAction, secondAction, changed, defaults,
                composer, force);
    }
}
