/*
 * Stand-in of the QQ open SDK (not the vendor's code). login opens the QQ sign-in on the app's own
 * callback scheme "tencent<appId>" (AuthActivity, standing in for the QQ app) for an activity result;
 * the app hands that result back through onActivityResultData, which reads it into the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public final class Tencent {
    private static JSONObject session;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tencent" + appId + "://auth?scope=" + scope))
                .setPackage(activity.getPackageName());
        try {
            activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "无法打开 QQ 登录", e.getMessage()));
            return -1;
        }
    }

    public void logout(Context context) {
        session = null;
    }

    /** Returns false for a request code that is not the sign-in's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN) return false;
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onError(new UiError(-6, "无法解析回调数据：resultCode=" + resultCode, null));
        } else {
            try {
                session = new JSONObject(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "无法解析回调数据", e.getMessage()));
                return true;
            }
            listener.onComplete(session);
        }
        return true;
    }
}
