/*
 * Stand-in of the WeChat open SDK (not the vendor's code): WeChat's answer, handed to the app's
 * wxapi.WXEntryActivity.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
