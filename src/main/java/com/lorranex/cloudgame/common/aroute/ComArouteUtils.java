/*
 * Thin wrappers over ARouter that build a route Postcard from a path and then navigate. The
 * navigation methods attach string extras, an optional Serializable model and Intent flags before
 * calling navigation(). navigationActivity and navigationService instead resolve the route against
 * the application context and cast the result to a provider interface that other classes in this
 * package call into. addRouteTables fills ARouter's route table from generated classes. An empty
 * path is either ignored or answered with null; it is never passed to ARouter.
 */
package com.lorranex.cloudgame.common.aroute;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import java.util.HashMap;
import java.util.Map;

public class ComArouteUtils {
    /**
     * Does nothing unless the path is non-empty and at least one extra is given, so a route with
     * no extras has to go through navigationNoParams. Each value in params goes through addFlags,
     * so passing two flags sets both bits on the launch intent.
     */
    public static void navigationWithParams(String targetPath, Map<String, String> values, int... params) {
        if (!TextUtils.isEmpty(targetPath) && values != null && !values.isEmpty()) {
            Postcard post = ARouter.getInstance().build(targetPath);
            for (Map.Entry<String, String> item : values.entrySet()) {
                post.withString(item.getKey(), item.getValue());
            }
            if (params != null && params.length > 0) {
                for (int param : params) {
                    post.addFlags(param);
                }
            }
            post.navigation();
        }
    }


    /**
     * Also does nothing when key is empty or module is null. The model is attached under key, next
     * to the string extras.
     */
    public static void navigationWithParams(String targetPath, Map<String, String> values, String key, ComArouteBaseModle module, int... params) {
        if (!TextUtils.isEmpty(targetPath) && values != null && !values.isEmpty() && !TextUtils.isEmpty(key) && module != null) {
            Postcard post = ARouter.getInstance().build(targetPath);
            for (Map.Entry<String, String> item : values.entrySet()) {
                post.withString(item.getKey(), item.getValue());
            }
            post.withSerializable(key, module);
            if (params != null && params.length > 0) {
                for (int param : params) {
                    post.addFlags(param);
                }
            }
            post.navigation();
        }
    }

    /**
     * Returns null for an empty path. Otherwise it casts whatever ARouter resolves to
     * ComInArouterActivity, so a path bound to another type throws ClassCastException here; the
     * callers in ComArouteActivityUtils catch it.
     */
    public static ComInArouterActivity navigationActivity(String targetPath) {
        ComInArouterActivity activity = null;
        if (TextUtils.isEmpty(targetPath)) {
            return null;
        } else {
            activity = (ComInArouterActivity) ARouter.getInstance().build(targetPath).navigation(ComBaseUtils.getAppContext());

        }
        return activity;
    }


    /**
     * Unlike navigationWithParams, this navigates with no extras at all; an empty path is silently
     * ignored.
     */
    public static void navigationNoParams(String targetPath, int... params) {
        if (TextUtils.isEmpty(targetPath)) {

        } else {
            Postcard post = ARouter.getInstance().build(targetPath);
            if (params != null && params.length > 0) {
                for (int param : params) {
                    post.addFlags(param);
                }
            }
            post.navigation();
        }
    }

    /**
     * Same lookup as navigationActivity, but the result is cast to ComInArouteService;
     * ComArouteHBUtils reaches the heartbeat service this way.
     */
    public static ComInArouteService navigationService(String targetPath) {
        ComInArouteService service = null;
        if (TextUtils.isEmpty(targetPath)) {
            return null;
        } else {
            service = (ComInArouteService) ARouter.getInstance().build(targetPath).navigation(ComBaseUtils.getAppContext());

        }
        return service;
    }


    /**
     * Builds the Postcard from an "arouter:" URI rather than a plain path. values must be non-null
     * because it is iterated without a check; an empty map still navigates, just with no extras.
     */
    public static void navigationWithUriParams(String targetPath, Map<String, String> values) {
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        Uri uri = Uri.parse("arouter:" + targetPath);
        // Add parameters to the target page and navigate
        Postcard post = ARouter.getInstance().build(uri);
        for (Map.Entry<String, String> item : values.entrySet()) {
            post.withString(item.getKey(), item.getValue());
        }
        post.navigation();
    }

    /**
     * Registers the route tables of the given modules (ARouter$$Root$$<module> in
     * com.alibaba.android.arouter.routes) with ARouter, group by group, as ARouter's build plugin
     * does. ARouter.init finds the tables by scanning the installed APK's dex files; a host without
     * dex files (a plain JVM such as Robolectric) has only this way. A module not in the build is
     * skipped; on a device its groups are registered once more, which changes nothing.
     */
    public static void addRouteTables(String... modules) {
        for (String module : modules) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .getConstructor().newInstance();
                // loadInto fills this map with group name to group class. Each class is then built
                // through its public no-argument constructor and registered.
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                root.loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                ComLoggerUtils.getInstance().DShort("tag_aroute", "no route table of " + module + ": " + e);
            }
        }
    }
}
