/*
 * Stand-in of NetEase Yidun's one-key login SDK (not the vendor's code): the login button was tapped
 * with the agreement box unchecked. Return true when the app takes it over (e.g. asks in a dialog).
 */
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public interface LoginListener {
    boolean onDisagreePrivacy(TextView privacyView, Button loginButton);
}
