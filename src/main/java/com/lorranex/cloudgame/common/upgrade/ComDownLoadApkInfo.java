package com.lorranex.cloudgame.common.upgrade;

/**
 * One download range of an APK (thread, first and last byte, bytes done, file size, URL); the
 * loader downloads the whole file in one range and reads back only the URL.
 */
public class ComDownLoadApkInfo {
    private final String url;

    public ComDownLoadApkInfo(int threadId, int startPos, int endPos, int completeSize, int fileSize, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
