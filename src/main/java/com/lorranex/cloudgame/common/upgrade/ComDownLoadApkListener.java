package com.lorranex.cloudgame.common.upgrade;

/**
 * Progress of an APK download.
 */
public interface ComDownLoadApkListener {
    void onDownloadStatus(String status);

    void onDownLoadApkSize(int completeSize, int percent);
}
