package com.lorranex.cloudgame.gamequeue.flow.other.permission;

/**
 * The two buttons of GQPermissionDialog.
 */
public interface GQPermissionDialogCallback {
    void onClickCancle();

    void onClickConfirm();
}
