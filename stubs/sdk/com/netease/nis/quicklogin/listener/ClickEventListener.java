/*
 * Stand-in of NetEase Yidun's one-key login SDK (not the vendor's code): clicks on its sign-in page.
 */
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    /** type of a tap on the page's login button; its code is 1 when the agreement box is checked, else 0 */
    int LOGIN_BUTTON = 4;

    void onClick(int type, int code);
}
