/*
 * Stand-in of the WeChat open SDK (not the vendor's code): the app's handle on WeChat.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when the app id was not registered or WeChat can't take the request. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the intent that opened wxapi.WXEntryActivity; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
