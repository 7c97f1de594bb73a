/*
 * Forwards a checked-state change on a compound button to a static GameHandSettingControlManager
 * handler chosen by the action id. It passes on the button and its new checked value.
 */
package com.lorranex.cloudgame.game.menu.setting.control;

import android.widget.CompoundButton;

public final class GameHandSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;

    public GameHandSettingCheckedListener(int i) {
        this.actionId = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Id 0 means vibration; any other value is handled as the sensory toggle.
        switch (this.actionId) {
            case 0:
                GameHandSettingControlManager.onVibrationChecked(compoundButton, z);
                return;
            default:
                GameHandSettingControlManager.onSensoryChecked(compoundButton, z);
                return;
        }
    }
}
