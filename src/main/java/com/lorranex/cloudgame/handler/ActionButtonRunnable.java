/*
 * When run, passes its fixed posX and posY to one of two sendJoystickInput methods, chosen by
 * mode.
 */
package com.lorranex.cloudgame.handler;

public final class ActionButtonRunnable implements Runnable {
    public final int mode;
    public final int posX;
    public final int posY;

    public ActionButtonRunnable(int posX, int posY, int mode) {
        this.mode = mode;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void run() {
        // Mode 0 falls through to HandlerShowButtonsView$putActionButton11$1; every other mode
        // uses the putActionButton9 variant.
        switch (this.mode) {
            default: {
                HandlerShowButtonsView$putActionButton9$1.sendJoystickInput(this.posX, this.posY);
                return;
            }
            case 0: 
        }
        HandlerShowButtonsView$putActionButton11$1.sendJoystickInput(this.posX, this.posY);
    }
}
