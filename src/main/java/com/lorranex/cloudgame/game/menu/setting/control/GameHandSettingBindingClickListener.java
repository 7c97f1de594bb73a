/*
 * Routes a click on a control-settings view to one of two static handlers on
 * GameHandSettingControlManager, chosen by the action id given at construction. The listener
 * carries the view binding and manager so the static handler gets them along with the clicked
 * view.
 */
package com.lorranex.cloudgame.game.menu.setting.control;

import android.view.View;

import com.lorranex.cloudgame.game.databinding.GameMenuSettingControlViewBinding;

public final class GameHandSettingBindingClickListener implements View.OnClickListener {
    public final int actionId;
    public final GameMenuSettingControlViewBinding binding;
    public final GameHandSettingControlManager manager;

    public GameHandSettingBindingClickListener(GameMenuSettingControlViewBinding gameMenuSettingControlViewBinding, GameHandSettingControlManager gameHandSettingControlManager, int i) {
        this.actionId = i;
        this.binding = gameMenuSettingControlViewBinding;
        this.manager = gameHandSettingControlManager;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 selects the key-mouse handler; every other id, including negative ones, falls to
        // the hand-setting handler.
        switch (this.actionId) {
            case 0:
                GameHandSettingControlManager.onKeyMouseSettingClicked(this.binding, this.manager, view);
                return;
            default:
                GameHandSettingControlManager.onHandSettingClicked(this.binding, this.manager, view);
                return;
        }
    }
}
