/*
 * Stand-in of NetEase Yidun's one-key login SDK (not the vendor's code): the sign-in page's outcome.
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    /** token: Yidun's token; accessCode: the operator's access code. The app's backend trades both for the number. */
    void onGetTokenSuccess(String token, String accessCode);

    void onCancelGetToken();
}
