/*
 * Stand-in of NetEase Yidun's one-key login SDK (not the vendor's code): what the app puts on the
 * sign-in page (its agreements, its own views, its listeners).
 */
package com.netease.nis.quicklogin;

import android.view.View;

import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;

import java.util.ArrayList;
import java.util.List;

public final class UnifyUiConfig {
    final List<String> protocolNames = new ArrayList<>();
    final List<View> customViews = new ArrayList<>();
    ClickEventListener clickEventListener;
    LoginListener loginListener;

    private UnifyUiConfig() {
    }

    public static final class Builder {
        private final UnifyUiConfig config = new UnifyUiConfig();

        /** An agreement shown beside the operator's; one without a link is left out. */
        public Builder addProtocol(String name, String url) {
            if (url != null && !url.isEmpty()) config.protocolNames.add(name);
            return this;
        }

        public Builder addCustomView(View view) {
            config.customViews.add(view);
            return this;
        }

        public Builder setClickEventListener(ClickEventListener listener) {
            config.clickEventListener = listener;
            return this;
        }

        public Builder setLoginListener(LoginListener listener) {
            config.loginListener = listener;
            return this;
        }

        public UnifyUiConfig build() {
            return config;
        }
    }
}
