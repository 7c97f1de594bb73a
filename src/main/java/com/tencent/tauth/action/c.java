/*
 * Turns an auth result delivered in an Intent into a callback on the IUiListener registered under
 * request code 11101. handleAction looks up that listener first and does nothing if none is
 * registered. It then reads the result code. For the OK code it checks the result bundle with
 * a(Bundle), then forwards it through UIListenerManager.handleDataToListener tagged as a login
 * action. A cancel code calls onCancel, and every other path reports a UiError with code -6.
 */
package com.tencent.tauth.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.UIListenerManager;
import com.tencent.open.log.SLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class c implements a_2
{

  // Accepts either an openid/token pair or a proxy code with a non-zero expiry.
  private static boolean a(Bundle bundle) 
  {
    // Returns false when key_response is missing or empty, when the JSON fails to parse (the
    // exception is caught below), or when neither accepted combination is present.
    try {
      String jsonResponse = bundle.getString("key_response");
      if (!TextUtils.isEmpty(jsonResponse)) {
        JSONObject object = new JSONObject(jsonResponse);
        String openid = object.optString("openid");
        String accessToken = object.optString("access_token");
        String proxyCode = object.optString("proxy_code");
        // optLong yields 0 when proxy_expires_in is absent or not numeric, so a missing expiry
        // fails the proxy check just like an explicit 0.
        long expiresIn = object.optLong("proxy_expires_in");
        // The openid/token pair is checked first; the proxy fields matter only when one of them is
        // empty. For example, openid "x", empty token, proxy_code "p" and expiry 7200 still
        // returns true through the second branch.
        if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(accessToken)) {
          SLog.i("AuthActionHandler", "--checkAuthJsonDataValid--openid and token not empty, setResult ACTIVITY_OK");
          return true;
        } else if (!TextUtils.isEmpty(proxyCode) && expiresIn != 0) {
          SLog.i("AuthActionHandler", "--checkAuthJsonDataValid--proxy_code and proxy_expires_in are valid");
          return true;
        } else {
          SLog.w("AuthActionHandler", "--checkAuthJsonDataValid--openid or token is empty, setResult ACTIVITY_CANCEL");
        }
      }
    } catch (Exception e) {
      SLog.e("AuthActionHandler", "--checkAuthJsonDataValid--parse response failed");
      SLog.e("AuthActionHandler", "--checkAuthJsonDataValid--parse response exception", e);
    }
    return false;
  }

  @Override
  public void handleAction(Intent intent, Bundle intentBundle){
       
       // The listener is fetched before the intent is checked, so with no listener even a null
       // intent only logs and returns.
       IUiListener mListener = UIListenerManager.getInstance().getListnerWithRequestCode(11101);
       if (mListener == null) {
           SLog.e("AuthActionHandler", "handleActionAuth listener is null");
           return;
       }
       if (intent == null) {
           SLog.e("AuthActionHandler", "handleActionAuth intent null");
           mListener.onError(new UiError(-6, "无法解析回调数据：intent数据为空", "无法解析回调数据：intent数据为空"));
           return;
       }
       
       // The Integer.MIN_VALUE default makes a missing result code fall into the final else branch
       // as an error.
       int resultCode = intent.getIntExtra("key_auth_result_code", Integer.MIN_VALUE);
       SLog.i("AuthActionHandler", "handleActionAuth resultCode: " + resultCode);
       // -1 and 0 are the values of Activity.RESULT_OK and Activity.RESULT_CANCELED.
       if (resultCode == -1) {
           Bundle data = intent.getBundleExtra("key_auth_result_data");
           if (data == null) {
               SLog.e("AuthActionHandler", "handleActionAuth resultOk but data is null");
               mListener.onError(new UiError(-6, "无法解析回调数据：data为空", "无法解析回调数据：data为空"));
               return;
           }
           if (!a(data)) {
               SLog.e("AuthActionHandler", "handleActionAuth resultOk but data is invalid");
               mListener.onError(new UiError(-6, "无法解析回调数据：data解析异常", "无法解析回调数据：data解析异常"));
               return;
           }
           Intent resultIntent = new Intent();
           resultIntent.putExtra("key_action", "action_login");
           // putExtras copies every entry of data, including key_response, next to key_action in
           // the intent passed to the listener.
           resultIntent.putExtras(data);
           UIListenerManager.getInstance().handleDataToListener(resultIntent, mListener);
       } else if (resultCode == 0) {
           mListener.onCancel();
       } else {
           mListener.onError(new UiError(-6, androidx.activity.a_2.k(resultCode, "无法解析回调数据：resultCode="), androidx.activity.a_2.k(resultCode, "无法解析回调数据：resultCode=")));
       }
    }
}
