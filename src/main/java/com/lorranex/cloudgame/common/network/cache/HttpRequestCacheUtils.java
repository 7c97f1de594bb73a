package com.lorranex.cloudgame.common.network.cache;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

import java.io.File;

/**
 * The HTTP cache of the SDK: its folder, its keys, and which API paths may be answered from it
 * when the server fails. None of the SDK's calls may: queue, login and profile answers are live
 * state, and the game details the queue asks for must show a refused login (401) as it is.
 */
public class HttpRequestCacheUtils {
    private static final String[] CACHEABLE_PATHS = {};

    public static File getCacheFilePath(Context context, String dir) {
        File file = new File(context.getCacheDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String keyMd5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * pathAfterApi is the part of the URL after "/api/", e.g. "v1/client/games/12".
     */
    public static boolean checkRequestCache(String pathAfterApi) {
        for (String path : CACHEABLE_PATHS) {
            if (pathAfterApi.startsWith(path)) {
                return true;
            }
        }
        return false;
    }
}
