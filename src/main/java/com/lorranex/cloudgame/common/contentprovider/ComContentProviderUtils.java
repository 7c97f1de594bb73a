/*
 * Static helpers that store, read and delete the user token under one GlobalProvider key, always
 * through the application context.
 */
package com.lorranex.cloudgame.common.contentprovider;

import android.text.TextUtils;

import com.lorranex.cloudgame.common.utils.ComBaseUtils;

public class ComContentProviderUtils {

    private static final String STR_USER_TOKEN_KEY = "USER_TOKEN";

    public static void deleteUserToken() {
        GlobalProvider.remove(ComBaseUtils.getAppContext(), STR_USER_TOKEN_KEY);
    }

    public static String getUserToken() {
        // An empty string means no token is stored.
        String token = GlobalProvider.getString(ComBaseUtils.getAppContext(), STR_USER_TOKEN_KEY, "");
        return token;
    }

    public static void saveUserToken(String token) {
        // Null or empty input is ignored, so it never overwrites a stored token; clearing takes
        // deleteUserToken.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        GlobalProvider.save(ComBaseUtils.getAppContext(), STR_USER_TOKEN_KEY, token);
    }
}
