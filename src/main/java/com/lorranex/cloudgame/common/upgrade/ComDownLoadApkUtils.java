/*
 * Runs the in-app upgrade flow: an update prompt, a check for permission to install packages, a
 * progress dialog, and a ComDownLoadApkLoader whose percent callbacks drive that dialog.
 * createComDownLoadApkDialog and downLorraNexAPK store the URL and Activity in fields that
 * showAppDownloadDialog later reads, so one of them must run first. Without install permission, a
 * settings dialog opens the system setting instead, with request code 4 from the update prompt or
 * 5 from the direct download. downLoadApkGameLoading starts a download directly and updates the
 * progress dialog only if it already exists.
 */
package com.lorranex.cloudgame.common.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.RequiresApi;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogView;
import com.lorranex.cloudgame.alertview.OnItemClickListener;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;
import com.lorranex.cloudgame.common.utils.ComFileStoreByOutUtil;
import com.lorranex.cloudgame.common.utils.ComSystemUtils;


public class ComDownLoadApkUtils {
    private AlertDialogView updateDialog = null;                                            //版本更新对话框
    private ComDownloadApkDialog mComDownloadApkDialog = null;                              //版本下载进度对话框
    private String strApkDownLoadUrl;                                                       //版本下载更新地址
    /**
     * Rebuilt on every showInstallSettingDialog call. Its click handler dismisses it through this
     * field.
     */
    private AlertDialogView installSettingDialog = null;
    /**
     * Cast from the caller's context, so passing a non-Activity context throws ClassCastException.
     */
    private Activity mActivity;

    /**
     * Builds the target path in the app's output folder and creates a loader with a thread count
     * of 1. Any exception becomes null, and callers then return without a download.
     */
    private ComDownLoadApkLoader downloadApkUrlPath(Context context, String strPathUrl, String strFolder) {
        try {
            String saveFilePath = ComFileStoreByOutUtil.crateAppOutFileDir(context, strFolder, getDownLoadFileName(context, strPathUrl));
            return new ComDownLoadApkLoader(context, strPathUrl, saveFilePath, 1);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Name pattern is appId_version_N.apk, where N = currentTimeMillis % 99 + 1 and falls in
     * 1..99. Example: a time of 1234567 gives 1234567 % 99 = 37, so N is 38. An empty URL gives
     * "".
     */
    private String getDownLoadFileName(Context context, String strPathUrl) {
        if (!TextUtils.isEmpty(strPathUrl)) {
            StringBuffer sbFileName = new StringBuffer();
            sbFileName.append(ComSystemUtils.getApplicationId(context)).append("_")
                    .append(ComDeviceUtils.getVersionName(context)).append("_")
                    .append((int) (System.currentTimeMillis() % 99L + 1L))
                    .append(".apk");
            return sbFileName.toString();
        }
        return "";
    }

    /**
     * 下载apk并安装
     *
     * @param strPathUrl
     */
    private void requestUpdate(Context context, String strPathUrl, String folder) {
        // Empty URL or folder returns silently, and no dialog update follows.
        if (TextUtils.isEmpty(strPathUrl) || TextUtils.isEmpty(folder)) {
            return;
        }
        ComDownLoadApkLoader loader = downloadApkUrlPath(context, strPathUrl, folder);
        if (loader == null) {
            return;
        }
        // Only the percent is used. It arrives on the loader's worker thread, and
        // gameLoadingDialog hands it to the dialog's Handler.
        loader.register(new ComDownLoadApkListener() {
            @Override
            public void onDownloadStatus(String status) {

            }

            @Override
            public void onDownLoadApkSize(int completeSize, int percent) {
                if (mComDownloadApkDialog != null) {
                    mComDownloadApkDialog.gameLoadingDialog(String.valueOf(percent));
                }
            }
        });
        loader.download();
    }

    /**
     * 升级对话框
     */
    public void createComDownLoadApkDialog(Context context, String title, String content, String updateUrl, String updateBtnDesc, String cancleBtnDesc) {
        // otherButtonTitles stays null when no cancel text is given.
        String[] otherButtonTitles = null;
        if (!TextUtils.isEmpty(cancleBtnDesc)) {
            otherButtonTitles = new String[]{cancleBtnDesc};
        }

        this.strApkDownLoadUrl = updateUrl;
        mActivity = (Activity) context;
        updateDialog = new AlertDialogView(title, content, updateBtnDesc, otherButtonTitles, null, context, AlertDialogView.Style.Alert, Gravity.START,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 downloads if install permission is granted and otherwise asks
                        // with code 4. Position -1 posts the UPDATE_APP_CANCLE event on the bus.
                        if (position == 0) {
                            if (ComSystemUtils.checkInstallPermission(mActivity)) {
                                showAppDownloadDialog();
                            } else {
                                showInstallSettingDialog(4);
                            }
                        } else if (-1 == position) {
                            //取消
                            ComEventBusMessage<String> apkComEventBusMessage = new ComEventBusMessage();
                            apkComEventBusMessage.setStrEventIndex("FROM_COMMON_TO_MAIN_EVENT_INDEXS");
                            apkComEventBusMessage.setStrEventTag("UPDATE_APP_CANCLE");
                            apkComEventBusMessage.setStrEventType("UPDATE_APP");
                            apkComEventBusMessage.setMsg("Undo the upgrade");
                            ComEventBusUtils.newInstance().sendEvent(apkComEventBusMessage);
                        }
                        // Runs for every position, so the prompt closes after any click.
                        updateDialog.dismissImmediately();
                    }
                });
        updateDialog.show();
    }

    /**
     * 显示App下载对话框
     */
    public void showAppDownloadDialog() {
        // Needs the Activity and URL that one of the two entry methods stored.
        if (mActivity == null || TextUtils.isEmpty(strApkDownLoadUrl)) {
            return;
        }

        // Created once per instance and reused on later downloads.
        if (mComDownloadApkDialog == null) {
            mComDownloadApkDialog = new ComDownloadApkDialog(mActivity);
        }
        mComDownloadApkDialog.show();
        requestUpdate(mActivity, strApkDownLoadUrl, "upgradle_app");

    }

    /**
     * Code 4 picks the upgrade wording and any other code the install wording. The same code is
     * passed to the settings intent.
     */
    public void showInstallSettingDialog(int requestcode) {

        String strMessage = ComBaseUtils.getString(R.string.common_install_permission_install);

        // 4 为升级时请求安装权限
        if(requestcode == 4) {
            strMessage = ComBaseUtils.getString(R.string.common_install_permission_upgrade);
        }

        installSettingDialog = new AlertDialogView(
                ComBaseUtils.getString(R.string.common_install_permission_title),
                strMessage,
                null,
                new String[]{ComBaseUtils.getString(R.string.common_confirm)},
                null,
                mActivity,
                AlertDialogView.Style.Alert,
                new OnItemClickListener() {
                    // This annotation only informs lint and does not stop the call on older
                    // Android versions.
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onItemClick(Object o, int position) {
                        ComSystemUtils.toInstallPermissionSettingIntent(mActivity, requestcode);
                        installSettingDialog.dismissImmediately();
                    }
                });
        installSettingDialog.show();
    }

    /**
     * 下载并安装应用
     */
    public void downLorraNexAPK(Context context, String strDownLoadUrl) {
        // Unlike createComDownLoadApkDialog, it shows no prompt and uses code 5 when permission is
        // missing.
        this.strApkDownLoadUrl = strDownLoadUrl;
        mActivity = (Activity) context;
        if (ComSystemUtils.checkInstallPermission(mActivity)) {
            showAppDownloadDialog();
        } else {
            showInstallSettingDialog(5);
        }
    }

    /**
     * 系统级别 显示游戏下载进度
     * 下载apk并安装
     */
    public void downLoadApkGameLoading(Context context, String strPathUrl, String folder) {
        // Has no empty-URL check of its own, and it neither creates nor shows the progress dialog.
        ComDownLoadApkLoader loader = downloadApkUrlPath(context, strPathUrl, folder);
        if (loader == null) {
            return;
        }
        loader.register(new ComDownLoadApkListener() {
            @Override
            public void onDownloadStatus(String status) {

            }

            @Override
            public void onDownLoadApkSize(int completeSize, int percent) {
                if (mComDownloadApkDialog != null) {
                    mComDownloadApkDialog.gameLoadingDialog(String.valueOf(percent));
                }
            }
        });
        loader.download();
    }

}
