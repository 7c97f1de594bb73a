/*
 * Serves as one click listener class for many buttons of HandlerModifyButtonsView. Each instance
 * holds the owning view and an action number fixed at construction. onClick hands both the owning
 * view and the clicked View to the static HandlerModifyButtonsView method that this number
 * selects.
 */
package com.lorranex.cloudgame.handler.view.modify;

import android.view.View;

public final /* synthetic */ class ModifyButtonsClickListener implements View.OnClickListener {
    /**
     * Action numbers 0 to 10 each map to their own method, and any other value falls through to
     * runViewClickTen.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ HandlerModifyButtonsView view;

    public /* synthetic */ ModifyButtonsClickListener(HandlerModifyButtonsView view, int action) {
        this.action = action;
        this.view = view;
    }

    /**
     * The parameter name shadows the field: this.view is the owning HandlerModifyButtonsView, and
     * view is the widget that was clicked.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HandlerModifyButtonsView.runViewClickTwo(this.view, view);
                break;
            case 1:
                HandlerModifyButtonsView.runViewClickEleven(this.view, view);
                break;
            case 2:
                HandlerModifyButtonsView.runPutDefineView(this.view, view);
                break;
            case 3:
                HandlerModifyButtonsView.runViewClickTwelve(this.view, view);
                break;
            case 4:
                HandlerModifyButtonsView.runViewClickThree(this.view, view);
                break;
            case 5:
                HandlerModifyButtonsView.runViewClickFour(this.view, view);
                break;
            case 6:
                HandlerModifyButtonsView.runViewClickFive(this.view, view);
                break;
            case 7:
                HandlerModifyButtonsView.runViewClickSix(this.view, view);
                break;
            case 8:
                HandlerModifyButtonsView.runViewClickSeven(this.view, view);
                break;
            case 9:
                HandlerModifyButtonsView.runViewClickEight(this.view, view);
                break;
            case 10:
                HandlerModifyButtonsView.runViewClickNine(this.view, view);
                break;
            default:
                HandlerModifyButtonsView.runViewClickTen(this.view, view);
                break;
        }
    }

}
