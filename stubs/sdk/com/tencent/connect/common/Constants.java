/*
 * Stand-in of the QQ open SDK (not the vendor's code): the request code of its sign-in, as the app's
 * activity result carries it. The vendor's SDK is served by no registry here.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
