/*
 * Calls GameDetailScreenKt$SaveCard$1.selectSave for kind 0 or removeSave for any other kind. Each
 * gets the captured one-argument callback and CloudSave in that order, and the call's result is
 * returned.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.CloudSave;

public final class SaveCardAction implements Function0 {

    /**
     * The same callback instance is passed to both targets.
     */
    public final Function1 onSelect;
    public final int kind;
    public final CloudSave save;

    public SaveCardAction(Function1 onSelect, CloudSave save, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.save = save;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GameDetailScreenKt$SaveCard$1.selectSave(this.onSelect, this.save);
            default:
                return GameDetailScreenKt$SaveCard$1.removeSave(this.onSelect, this.save);
        }
    }
}
