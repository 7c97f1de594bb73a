/*
 * Dispatches clicks from many control-setting views through one listener class, picking the static
 * GameHandSettingControlManager handler by an integer action id fixed at construction. Each
 * handler receives the manager and the clicked view, so a new option needs a new id, a new case
 * here and a matching static method on the manager.
 */
package com.lorranex.cloudgame.game.menu.setting.control;

import android.view.View;

public final class GameHandSettingClickListener implements View.OnClickListener {
    /**
     * Ids 0 to 14 have explicit cases; nothing here checks the range, so callers must use the ids
     * the switch expects.
     */
    public final int actionId;
    public final GameHandSettingControlManager manager;

    public GameHandSettingClickListener(GameHandSettingControlManager gameHandSettingControlManager, int i) {
        this.actionId = i;
        this.manager = gameHandSettingControlManager;
    }

    @Override
    public final void onClick(View view) {
        // Ids cover disabling control, key-mouse or hand control, joystick models 1 to 4, turning
        // the mouse off, mouse models 1 to 3, left or right click, and none, left or right double
        // click.
        switch (this.actionId) {
            case 0:
                GameHandSettingControlManager.onControlDisabledClicked(this.manager, view);
                return;
            case 1:
                GameHandSettingControlManager.onJoyStickModel3Clicked(this.manager, view);
                return;
            case 2:
                GameHandSettingControlManager.onKeyMouseControlClicked(this.manager, view);
                return;
            case 3:
                GameHandSettingControlManager.onJoyStickModel4Clicked(this.manager, view);
                return;
            case 4:
                GameHandSettingControlManager.onHandControlClicked(this.manager, view);
                return;
            case 5:
                GameHandSettingControlManager.onUnableMouseClicked(this.manager, view);
                return;
            case 6:
                GameHandSettingControlManager.onMouseModel1Clicked(this.manager, view);
                return;
            case 7:
                GameHandSettingControlManager.onMouseModel2Clicked(this.manager, view);
                return;
            case 8:
                GameHandSettingControlManager.onMouseModel3Clicked(this.manager, view);
                return;
            case 9:
                GameHandSettingControlManager.onRightMouseClickSelected(this.manager, view);
                return;
            case 10:
                GameHandSettingControlManager.onLeftMouseClickSelected(this.manager, view);
                return;
            case 11:
                GameHandSettingControlManager.onNoneDoubleClickSelected(this.manager, view);
                return;
            case 12:
                GameHandSettingControlManager.onLeftDoubleClickSelected(this.manager, view);
                return;
            case 13:
                GameHandSettingControlManager.onRightDoubleClickSelected(this.manager, view);
                return;
            case 14:
                GameHandSettingControlManager.onJoyStickModel1Clicked(this.manager, view);
                return;
            // The default catches id 15 and any id not listed, so a wrong id silently runs the
            // joystick model 2 handler.
            default:
                GameHandSettingControlManager.onJoyStickModel2Clicked(this.manager, view);
                return;
        }
    }
}
