/*
 * Turns a home content section into a callback that receives a Game. A tap on a game inside a
 * section is then reported together with the section it belongs to.
 */
package rpc.dw.android.ui.screens;

import kotlin.jvm.functions.Function1;

import rpc.dw.android.model.Game;
import rpc.dw.android.model.HomeContentSection;

public final class HomeSectionGameAction implements Function1 {
    public final int kind;
    public final HomeContentSection section;

    public HomeSectionGameAction(HomeContentSection section, int kind) {
        this.kind = kind;
        this.section = section;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kind 0 routes to the home screen's section handler; every other kind goes to
        // MainScreensKt.onHomeSectionGame.
        switch (kind) {
            case 0:
                return MainScreensKt$HomeScreen$1$1$3$5.onSectionGame(section, (Game) argument);
            default:
                return MainScreensKt.onHomeSectionGame(section, (Game) argument);
        }
    }
}
