/*
 * Holds one download's URL, target directory and file name; when no name has been set, the name is
 * taken from the URL's last path segment on first read and then kept.
 */
package com.lorranex.cloudgame.common.download;

import android.text.TextUtils;

public class DownloadFilePoint {
    private String url;
    private String fileName;
    private String filePathDir;

    public DownloadFilePoint(String url) {
        this.url = url;
    }

    public DownloadFilePoint(String filePathDir, String url) {
        this.url = url;
        this.filePathDir = filePathDir;
    }

    private String getFileName(String url) {
        // For "a/b/game.apk" this gives "game.apk"; with no slash, lastIndexOf returns -1 and the
        // whole string comes back.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public DownloadFilePoint(String url, String filePathDir, String fileName) {

        this.url = url;
        this.filePathDir = filePathDir;
        this.fileName = fileName;
    }

    public String getFilePathDir() {
        return filePathDir;
    }

    public String getFileName() {
        // The derived name is cached, so a later setUrl leaves it unchanged unless the name is
        // first set empty.
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileName(url);
        }
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePathDir(String filePathDir) {
        this.filePathDir = filePathDir;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
