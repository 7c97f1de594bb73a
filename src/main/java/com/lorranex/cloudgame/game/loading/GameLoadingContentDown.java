/*
 * Builds an optional promo download panel for the game loading screen. Callers run initView first,
 * optionally setRootViewListener, then getRootViewContent. That last call returns null unless the
 * stored config is "0" or "1" and a loading URL exists. A tap notifies the listener, saves the URL
 * in downLoadYinLiuUrl and checks install permission. With permission it starts the APK download
 * and shows a toast; without it, a dialog sends the user to the install-permission settings
 * screen.
 */
package com.lorranex.cloudgame.game.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.upgrade.ComDownLoadApkUtils;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComFileStoreByOutUtil;
import com.lorranex.cloudgame.common.utils.ComSystemUtils;
import com.lorranex.cloudgame.common.utils.ComToastUtils;
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils;

/**
 * 游戏启动页获取引流加载框
 */

public class GameLoadingContentDown {

    private Context mContext;
    private View rootViewContent;
    private TextView loadingTitle;
    private TextView loadingButton;
    private LinearLayout downloadPageDrain;
    private String downLoadYinLiuUrl;

    private ComDownLoadApkUtils mComDownLoadApkUtils;
    private OnClickOtherView onClickOtherView;
    /**
     * Request code passed when the dialog opens the install-permission settings screen.
     */
    private int YINLIU_INSTALL_PERMISS_CODE = 4;
    private AlertDialogView installSettingDialog;

    public interface OnClickOtherView {
        void onClick(String gameLoadingUrl);
    }

    public GameLoadingContentDown(Context context) {
        mContext = context;
    }

    //初始化内容
    public GameLoadingContentDown initView() {
        // Must run before getRootViewContent, which uses these views without null checks. With a
        // null parent, the root layout params from the XML are not applied until the view is added
        // somewhere.
        rootViewContent = LayoutInflater.from(mContext).inflate(R.layout.game_loading_item_drain, null);
        loadingTitle = rootViewContent.findViewById(R.id.textloadingDrain);
        loadingButton = rootViewContent.findViewById(R.id.buttonloadingDrain);
        downloadPageDrain = rootViewContent.findViewById(R.id.downloadPageDrain);
        return this;
    }

    //设置点击导流区域其他点击事件
    public GameLoadingContentDown setRootViewListener(OnClickOtherView onClickOtherView) {
        this.onClickOtherView = onClickOtherView;
        return this;
    }

    private boolean getShowContent() {
        String comAPPConfig = ComSPHelper.getComAPPConfig();
        // For example, config "1" with a URL shows the panel; config "2", or "0" with an empty
        // URL, hides it.
        return ("0".equals(comAPPConfig) || "1".equals(comAPPConfig)) && !TextUtils.isEmpty(GameNativeParamsUtils.getGameLoadingUrl());
    }

    //检查安装引流的安装权限
    private void checkInstallPermission() {
        if (ComSystemUtils.checkInstallPermission(mContext)) {
            downLoadLoadingYinliu();
        } else {
            showInstallSettingDialog();
        }
    }

    //请求安装的权限的提示框
    private void showInstallSettingDialog() {
        installSettingDialog = new AlertDialogView(ComBaseUtils.getString(R.string.game_install_permission_title),
                ComBaseUtils.getString(R.string.game_install_permission_message), null,
                new String[]{ComBaseUtils.getString(R.string.game_install_permission_confirm)}, null, mContext, AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The dialog has one button, so only index 0 reacts.
                        if (position == 0) {
                            installSettingDialog.dismissImmediately();
                            // The cast means this path needs mContext to be an Activity; any other
                            // Context throws ClassCastException.
                            ComSystemUtils.toInstallPermissionSettingIntent((Activity) mContext, YINLIU_INSTALL_PERMISS_CODE);
                        }
                    }
                });
        installSettingDialog.show();
    }

    public void downLoadLoadingYinliu() {
        // Created lazily on the first download and reused on later taps.
        if (mComDownLoadApkUtils == null) {
            mComDownLoadApkUtils = new ComDownLoadApkUtils();
        }
        // A null or empty URL does nothing, with no download and no toast. Otherwise the APK goes
        // into the app's "yinliu_app" output directory.
        if (downLoadYinLiuUrl != null && !"".equals(downLoadYinLiuUrl)) {
            mComDownLoadApkUtils.downLoadApkGameLoading(mContext, downLoadYinLiuUrl, ComFileStoreByOutUtil.crateAppOutFileDir(mContext,"yinliu_app"));
            ComToastUtils.makeText(mContext.getString(R.string.downloading_notice)).show();
        }
    }

    public View getRootViewContent() {
        // Callers must handle null, meaning no panel should be shown.
        if (!getShowContent()) {
            return null;
        }
        String downPath = GameNativeParamsUtils.getGameLoadingUrl();
        String gameLoadingTitle = GameNativeParamsUtils.getGameLoadingTitle();
        String gameLoadingButtonTitle = GameNativeParamsUtils.getGameLoadingButtonTitle();
        // Each call replaces the listener. downPath is captured as it stands at this call, so
        // later changes to the stored URL affect only later calls.
        downloadPageDrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickOtherView != null) {
                    onClickOtherView.onClick(downPath);
                }
                // The URL is kept in the field so a later call to the public downLoadLoadingYinliu
                // still has it after the permission dialog path.
                downLoadYinLiuUrl = downPath;
                checkInstallPermission();
            }
        });
        loadingTitle.setText(gameLoadingTitle);
        loadingButton.setText(gameLoadingButtonTitle);
        return rootViewContent;
    }
}
