/*
 * Click listener for the status menu bar that holds the view binding and a fixed index, and
 * forwards each click with both to one of three SettingContentViewKt handlers.
 */
package com.lorranex.cloudgame.game.menu.setting;

import android.view.View;

import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarControlViewBinding;

public final class StatusBarClickListener implements android.view.View.OnClickListener {
    public final GameStatusMenuBarControlViewBinding binding;
    public final int index;

    public StatusBarClickListener(GameStatusMenuBarControlViewBinding viewBinding, int i) {
        this.index = i;
        this.binding = viewBinding;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes to onGameShackClick, 1 to onGamePadShowClick, and every other index to
        // onGamePadHintClick.
        switch (this.index) {
            case 0:
                SettingContentViewKt.onGameShackClick(this.binding, view);
                return;
            case 1:
                SettingContentViewKt.onGamePadShowClick(this.binding, view);
                return;
            default:
                SettingContentViewKt.onGamePadHintClick(this.binding, view);
                return;
        }
    }
}
