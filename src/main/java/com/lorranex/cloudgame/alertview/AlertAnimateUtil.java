package com.lorranex.cloudgame.alertview;

import android.view.Gravity;

import com.lorranex.cloudgame.R;

/**
 * Enter and exit animations of an alert: a sheet at the bottom slides, a centred alert fades.
 */
public class AlertAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.alert_slide_in_bottom : R.anim.alert_slide_out_bottom;
        }
        return isInAnimation ? R.anim.alert_fade_in_center : R.anim.alert_fade_out_center;
    }
}
