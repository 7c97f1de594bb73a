package com.lorranex.cloudgame.game.manager.callback;

/**
 * What GameTimerManager's idle detection asks of the game screen: exit after the countdown, exit
 * when the dialog is confirmed, and keep the session alive when the player stays.
 */
public interface GameTimeNoOpsInter {
    void gameTImeNoOpsAutoExitCallback();

    void gameTImeNoOpsFinishCallback();

    void gameTimeNoOpsKeepCallback();
}
