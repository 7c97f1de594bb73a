/*
 * One OnClickListener class serving two click targets in the setting dialog: the index fixed at
 * construction picks the handler, which gets the dialog view and the clicked view.
 */
package com.lorranex.cloudgame.game.menu.setting;

import android.view.View;

public final class MenuSettingClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final GameMenuSettingDialogView dialogView;

    public MenuSettingClickListener(GameMenuSettingDialogView viewImpl, int i) {
        this.index = i;
        this.dialogView = viewImpl;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes to onSettingViewClick; every other value, not only 1, goes to
        // onGamePadDefineClick.
        switch (this.index) {
            case 0:
                GameMenuSettingDialogView.onSettingViewClick(this.dialogView, view);
                return;
            default:
                SettingContentViewKt.onGamePadDefineClick(this.dialogView, view);
                return;
        }
    }
}
