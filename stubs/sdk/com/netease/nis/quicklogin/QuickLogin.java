/*
 * Stand-in of NetEase Yidun's one-key login SDK together with the operator (not the vendor's code).
 * The stand-in device's SIM is China Mobile's, number 13800000000: checkNetWork gives 1 while mobile
 * data is connected, 4 with Wi-Fi alone, 5 with neither. prefetchMobileNumber answers with the masked
 * number; onePass opens the sign-in page (QuickLoginPageActivity), whose login button, once the
 * agreement box is checked, hands the app a fresh token pair ("yd" + 32 hex, "cm" + 32 hex).
 */
package com.netease.nis.quicklogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private UnifyUiConfig config;
    private QuickLoginTokenListener tokenListener;
    private WeakReference<Activity> page = new WeakReference<>(null);

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public int checkNetWork(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) return 1;
        NetworkInfo active = manager.getActiveNetworkInfo();
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 5;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.config = config;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String token = newToken("yd");
        main.post(() -> {
            if (context != null && checkNetWork(context) == 1) {
                listener.onGetMobileNumberSuccess(token, "138****0000");
            } else {
                listener.onGetMobileNumberError(token, "预取号失败：未开启移动数据");
            }
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        tokenListener = listener;
        context.startActivity(new Intent(context, QuickLoginPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void quitActivity() {
        Activity current = page.get();
        page.clear();
        if (current != null) current.finish();
    }

    UnifyUiConfig config() {
        return config;
    }

    void pageOpened(Activity activity) {
        page = new WeakReference<>(activity);
    }

    void loginConfirmed() {
        QuickLoginTokenListener listener = tokenListener;
        String token = newToken("yd");
        String accessCode = newToken("cm");
        if (listener != null) main.post(() -> listener.onGetTokenSuccess(token, accessCode));
    }

    void pageCancelled() {
        page.clear();
        if (tokenListener != null) tokenListener.onCancelGetToken();
    }

    private static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }
}
