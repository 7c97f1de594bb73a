package com.lorranex.cloudgame.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders under the app's external files directory (internal files when no external storage).
 */
public class ComFileStoreByOutUtil {

    /**
     * Creates the folder and returns its path.
     */
    public static String crateAppOutFileDir(Context context, String folder) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folder and returns the path of the file in it.
     */
    public static String crateAppOutFileDir(Context context, String folder, String fileName) {
        return new File(crateAppOutFileDir(context, folder), fileName).getAbsolutePath();
    }
}
