/*
 * Stand-in of the QQ open SDK's sign-in activity together with the QQ app (not the vendor's code). It
 * is reached on the app's scheme "tencent<appId>" and answers at once for the one stand-in QQ account:
 * openid "qq_standin_<appId>" and a fresh 32-hex access_token, as the activity result of the sign-in.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String appId = uri == null || uri.getScheme() == null ? "" : uri.getScheme().substring("tencent".length());
        try {
            JSONObject response = new JSONObject()
                    .put("openid", "qq_standin_" + appId)
                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", 7776000);
            setResult(RESULT_OK, new Intent().putExtra("key_action", "action_login").putExtra("key_response", response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
