/*
 * Builds a custom toast with a title and subtitle from the game_ad_toast layout. It keeps one
 * shared instance and one live Toast in static fields, so each new makeText call cancels the
 * previous toast before replacing it.
 */
package com.lorranex.cloudgame.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;

public class GameADToast {

    private static Toast mToast;
    private static TextView mTipsTv;
    private static TextView mTipsSub;
    public static GameADToast mGloudToast = null;

    public GameADToast() {
    }

    public static GameADToast makeText(Context context, String title, String subtitle, int duration) {
        if (context == null) {
            context = ComBaseUtils.getAppContext();
        }
        if (title == null) {
            title = "";
        }
        if (subtitle == null) {
            subtitle = "";
        }
        // The singleton is reused; on reuse, the older toast is cancelled before its static fields
        // are overwritten.
        if (mGloudToast == null) {
            mGloudToast = new GameADToast();
        } else {
            cancel();
        }
        // A duration of 0 (Toast.LENGTH_SHORT) becomes 1 (Toast.LENGTH_LONG), so a short toast
        // cannot be made here.
        if (duration == 0) {
            duration = 1;
        }
        View view = View.inflate(context, R.layout.game_ad_toast, null);
        mTipsTv = (TextView) view.findViewById(R.id.toast_tv);
        mTipsSub = (TextView) view.findViewById(R.id.toast_sub);
        mTipsTv.setText(title);
        mTipsSub.setText(subtitle);

        mToast = new Toast(context);
        mToast.setView(view);
        mToast.setDuration(duration);
        return mGloudToast;
    }

    public static GameADToast makeText(String title, String sub) {
        return makeText(ComBaseUtils.getAppContext(), title, sub, 1);
    }

    public static GameADToast makeText(String title, String sub, int duration) {
        return makeText(ComBaseUtils.getAppContext(), title, sub, duration);
    }

    /**
     * Instance methods act on the static Toast, so they affect whichever toast the latest makeText
     * built.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }


    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
