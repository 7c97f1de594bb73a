/*
 * Stand-in of the WeChat open SDK (not the vendor's code): a request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
