/*
 * Stand-in of the WeChat open SDK (not the vendor's code): what receives WeChat's answer.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
