/*
 * One click listener serves three unrelated handlers and picks one by mode. The Object and View
 * fields are cast back to the types that mode expects, so the constructor arguments must match the
 * chosen mode or onClick throws ClassCastException.
 */
package com.lorranex.cloudgame.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorranex.cloudgame.handler.model.HandlerButtonParams;
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsView;

import rpc.dw.android.data.AuthProviderSdk;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final View view;
    public final Object extra;

    /**
     * Mode 0 expects a GameDialogView target, a TextView view and a Context extra. Mode 1 expects
     * a HandlerButtonParams target, a HandlerModifyButtonsView view and a View extra. Any other
     * value takes the default branch.
     */
    public ActionClickListener(Object target, View view, Object context, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.extra = context;
    }

    // always uses mode 2
    public ActionClickListener(TextView view, Dialog dialog, Button button) {
        this.mode = 2;
        this.view = view;
        this.target = dialog;
        this.extra = button;
    }

    @Override
    public final void onClick(View v) {
        switch(this.mode) {
            case 0: {
                TextView tv = (TextView)this.view;
                Context ctx = (Context)this.extra;
                GameDialogView self = (GameDialogView)this.target;
                GameDialogView.onScreenModeClicked(self, tv, ctx, v);
                return;
            }
            case 1: {
                HandlerModifyButtonsView view = (HandlerModifyButtonsView)this.view;
                View someView = (View)this.extra;
                HandlerButtonParams params = (HandlerButtonParams)this.target;
                HandlerModifyButtonsView.runKeyboardVisible(params, view, someView, v);
                return;
            }
            // Reached by mode 2 and by any other unrecognised mode. It expects a Dialog target, a
            // Button extra and a TextView view.
            default: {
                Dialog dialog = (Dialog)this.target;
                Button button = (Button)this.extra;
                TextView textView = (TextView)this.view;
                AuthProviderSdk.acceptAgreementAndContinue(textView, dialog, button, v);
                return;
            }
        }
    }
}
