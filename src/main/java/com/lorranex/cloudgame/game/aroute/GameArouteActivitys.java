/*
 * Starts the game module's landscape or portrait activity for a route string received through the
 * ARouter-registered ComInArouterActivity interface. Both startModuleActivity variants log the
 * route, return on a null activity or empty route, map the two known route paths to an activity
 * class and start an Intent. The second variant also copies string extras onto that Intent. init
 * keeps a context and falls back to the application context when given null.
 */
package com.lorranex.cloudgame.game.aroute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorranex.cloudgame.common.aroute.ComInArouterActivity;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.game.GameLandscapeActivity;
import com.lorranex.cloudgame.game.GamePortraitActivity;

import java.util.Map;

//游戏模块activity
@Route(path = "/game_aroute/module/game/activity")
public class GameArouteActivitys implements ComInArouterActivity {

    //上下文
    public Context mContext;

    @Override
    public void startModuleActivity(Activity activity, String route) {
        ComLoggerUtils.getInstance().EShort("startModuleActivity", route + "");

        if (activity == null || TextUtils.isEmpty(route)){
            return;
        }

        try {

            Intent intent = new Intent();

            // Only these two exact route strings set a target class. Any other route leaves the
            // Intent without a component, and startActivity is still called with it. Here any
            // exception is logged and swallowed.
            if ("/multi/main/game/showGameLandscape".equals(route)) {

                intent.setClass(activity, GameLandscapeActivity.class);

            } else if ("/multi/main/game/showGamePortrait".equals(route)) {

                intent.setClass(activity, GamePortraitActivity.class);

            }


            activity.startActivity(intent);

        } catch (Exception e) {

            ComLoggerUtils.getInstance().EShort("tag_arout","------------startModuleActivity------------Exception-----------:" + e.getMessage());

        }

    }

    @Override
    public void startModuleActivity(Activity activity, String route, Map<String, String> extras) {
        ComLoggerUtils.getInstance().EShort("startModuleActivity", route + "");


        if (activity == null || TextUtils.isEmpty(route)){
            return;
        }

        Intent intent = new Intent();

        if ("/multi/main/game/showGameLandscape".equals(route)) {

            intent.setClass(activity, GameLandscapeActivity.class);

        } else if ("/multi/main/game/showGamePortrait".equals(route)) {

            intent.setClass(activity, GamePortraitActivity.class);

        }

        // Each map entry becomes a String extra under its own key, and a null or empty map adds
        // nothing. Unlike the variant above, exceptions from startActivity are not caught here.
        if (extras != null && !extras.isEmpty()){
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }


        activity.startActivity(intent);


    }


    //初始化
    @Override
    public void init(Context context) {
        this.mContext = context;

        // When the caller passes null, the application context from ComBaseUtils replaces it.
        if (context == null) {
            this.mContext = ComBaseUtils.getAppContext();
        }
    }

}
