package com.lorranex.cloudgame.common.aroute;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * ARouter provider that starts a module's activity for a route name.
 */
public interface ComInArouterActivity extends IProvider {
    void startModuleActivity(Activity activity, String route);

    void startModuleActivity(Activity activity, String route, Map<String, String> extras);
}
