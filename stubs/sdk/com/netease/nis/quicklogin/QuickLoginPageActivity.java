/*
 * Stand-in of NetEase Yidun's one-key login page (not the vendor's code): the masked number, the
 * agreement box (operator clause plus the app's agreements), the login button and the app's own views.
 */
package com.netease.nis.quicklogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nis.quicklogin.listener.ClickEventListener;

public class QuickLoginPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickLogin quickLogin = QuickLogin.getInstance();
        UnifyUiConfig config = quickLogin.config();
        quickLogin.pageOpened(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        // The masked number is fixed in this stub, whereas the vendor's page shows the masked
        // number the operator returns for the device's SIM.
        number.setText("138****0000");
        root.addView(number);

        StringBuilder clauses = new StringBuilder("我已阅读并同意《")
                .append(getString(getResources().getIdentifier("umcsdk_clause", "string", getPackageName()))).append("》");
        for (String name : config.protocolNames) clauses.append("《").append(name).append("》");
        CheckBox privacy = new CheckBox(this);
        privacy.setText(clauses);
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            ClickEventListener clicks = config.clickEventListener;
            if (clicks != null) clicks.onClick(ClickEventListener.LOGIN_BUTTON, privacy.isChecked() ? 1 : 0);
            if (privacy.isChecked()) {
                quickLogin.loginConfirmed();
            } else if (config.loginListener != null) {
                config.loginListener.onDisagreePrivacy(privacy, login);
            }
        });
        root.addView(login);
        root.addView(privacy);
        for (View view : config.customViews) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            root.addView(view);
        }
        setContentView(root);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        QuickLogin.getInstance().pageCancelled();
        super.onBackPressed();
    }
}
