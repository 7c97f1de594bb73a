/*
 * Stand-in of NetEase Yidun's one-key login SDK (not the vendor's code): the operator's masked number.
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String token, String mobileNumber);

    void onGetMobileNumberError(String token, String message);
}
