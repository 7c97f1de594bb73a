/*
 * Stand-in of the QQ open SDK (not the vendor's code): the listener that receives a sign-in's outcome.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** response: the sign-in's JSON object (openid, access_token, expires_in). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
