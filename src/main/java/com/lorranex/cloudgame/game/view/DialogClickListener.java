/*
 * Routes a click to one of three static GameDialogView handlers chosen by mode, passing the stored
 * dialog view and the clicked view.
 */
package com.lorranex.cloudgame.game.view;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final GameDialogView dialogView;

    public DialogClickListener(GameDialogView dialogView , int mode) {
        this.mode = mode;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                GameDialogView.onOpenShankClicked(dialogView, view);
                return;
            case 1:
                GameDialogView.onDismissClicked(dialogView, view);
                return;
            // Every mode other than 0 and 1, not just 2, ends here and calls onCloseClicked.
            default:
                GameDialogView.onCloseClicked(dialogView, view);
                return;
        }
    }
}
