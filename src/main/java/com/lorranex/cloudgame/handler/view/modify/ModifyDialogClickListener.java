/*
 * Routes clicks for HandlerModifyButtonsDialog: action 0 goes to onSaveClick and every other value
 * goes to onCloseClick, passing along the dialog and the clicked View.
 */
package com.lorranex.cloudgame.handler.view.modify;

import android.view.View;

public final /* synthetic */ class ModifyDialogClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ HandlerModifyButtonsDialog dialog;

    public /* synthetic */ ModifyDialogClickListener(HandlerModifyButtonsDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HandlerModifyButtonsDialog.onSaveClick(dialog, view);
                break;
            default:
                HandlerModifyButtonsDialog.onCloseClick(dialog, view);
                break;
        }
    }

}
