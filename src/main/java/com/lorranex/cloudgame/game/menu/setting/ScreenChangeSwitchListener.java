/*
 * Switch listener that forwards a user toggle, with the switch button and its new state, to one of
 * two SettingContentViewKt handlers together with the screen-change listener; the index given at
 * construction selects the handler.
 */
package com.lorranex.cloudgame.game.menu.setting;

public final class ScreenChangeSwitchListener implements SettingSwitchButton.OnSwitchClickListener {
    public final int index;
    public final GameMenuSettingDialogView.OnScreenChangeListener listener;

    public ScreenChangeSwitchListener(GameMenuSettingDialogView.OnScreenChangeListener onScreenChangeListener, int i) {
        this.index = i;
        this.listener = onScreenChangeListener;
    }

    @Override
    public final void doNext(SettingSwitchButton settingSwitchButton, Boolean bool) {
        // Index 0 goes to the modifier switch handler; any other index, negatives included, goes
        // to the voice switch handler.
        switch (this.index) {
            case 0:
                SettingContentViewKt.onModifierSwitchChanged(this.listener, settingSwitchButton, bool);
                return;
            default:
                SettingContentViewKt.onVoiceSwitchChanged(this.listener, settingSwitchButton, bool);
                return;
        }
    }
}
