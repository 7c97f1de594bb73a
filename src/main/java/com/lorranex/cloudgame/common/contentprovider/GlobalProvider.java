/*
 * The static helpers run in the caller's process and reach the provider through
 * ContentResolver.call. call() runs in the provider's process and reads or writes one
 * SharedPreferences file, so every process sees one copy. Each request carries a method name, the
 * key as arg and the value in a Bundle under "value"; the reply uses the same key.
 */
package com.lorranex.cloudgame.common.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Key-value store behind a ContentProvider, so that values such as the user token can be read by
 * every process of the app (the heartbeat service reads the token through it). The authority is
 * "<package>.GlobalProvider"; the values live in the provider's own preferences file.
 */
public class GlobalProvider extends ContentProvider {
    private static final String METHOD_SAVE = "save";
    private static final String METHOD_GET = "get";
    private static final String METHOD_REMOVE = "remove";
    private static final String KEY_VALUE = "value";

    /**
     * The authority comes from the package name and must match the provider's manifest entry.
     */
    private static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".GlobalProvider");
    }

    public static void save(Context context, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(KEY_VALUE, value);
        context.getContentResolver().call(uri(context), METHOD_SAVE, key, extras);
    }

    /**
     * A missing reply or a stored null both yield defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        Bundle result = context.getContentResolver().call(uri(context), METHOD_GET, key, null);
        String value = result != null ? result.getString(KEY_VALUE) : null;
        return value != null ? value : defValue;
    }

    public static void remove(Context context, String key) {
        context.getContentResolver().call(uri(context), METHOD_REMOVE, key, null);
    }

    private SharedPreferences store() {
        return getContext().getSharedPreferences("lorranex_global_provider", Context.MODE_PRIVATE);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_SAVE.equals(method)) {
            // commit writes synchronously, so a get that follows, from any process, sees the
            // value. A null value clears the key.
            store().edit().putString(arg, extras != null ? extras.getString(KEY_VALUE) : null).commit();
        } else if (METHOD_GET.equals(method)) {
            result.putString(KEY_VALUE, store().getString(arg, null));
        } else if (METHOD_REMOVE.equals(method)) {
            store().edit().remove(arg).commit();
        }
        // An unknown method gets an empty Bundle, which getString turns into defValue.
        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; each call opens the preferences itself.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Table access is not used; query, insert and getType return null, delete and update
        // return 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
