/*
 * Adds and removes the overlay views that mark a game pad as locked or unlocked inside a
 * RelativeLayout. Each overlay is inflated from its own layout and tagged with a prefix plus the
 * pad id. It is then sized and placed from the pad's own layout params. rmGamePadStatusView later
 * finds both overlay kinds by those tags and removes them. The show methods add a view without
 * checking for an existing one, so calling rmGamePadStatusView first keeps a pad from carrying two
 * overlays.
 */
package com.lorranex.cloudgame.handler.view.lockview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

public class HandlerGamePadLockManager {

    /**
     * Both overlays are looked up by tag, and either or both may be absent; only those found are
     * removed. findViewWithTag returns the first match, so a duplicate overlay with the same tag
     * would stay.
     */
    public void rmGamePadStatusView(RelativeLayout mLayout, String padId) {
        View unLockView = mLayout.findViewWithTag("gamepad_unlock_" + padId);
        View lockView = mLayout.findViewWithTag("gamepad_lock_" + padId);
        if (unLockView != null) {
            mLayout.removeView(unLockView);
        }
        if (lockView != null) {
            mLayout.removeView(lockView);
        }
    }

    /**
     * The overlay is two thirds of the pad's width and height, offset by one fifth of each from
     * the pad's left and top margins. For example, a 300x150 pad at margins (40, 60) gives a
     * 200x100 overlay at (100, 90). Width and height are used as plain pixel counts, so the params
     * must hold real sizes rather than the MATCH_PARENT or WRAP_CONTENT constants. Any exception,
     * including a null layoutParams, is caught and no view is added.
     */
    public void showGamePadLockView(Context mContext, String padId, RelativeLayout mLayout, RelativeLayout.LayoutParams layoutParams) {
        try {
            ComLoggerUtils.getInstance().EShort("tg_gamepad_params", "------showGamePadLockView-------width:" + layoutParams.width);
            //添加按键锁定ui
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so the params set below are the only layout params the view
            // gets.
            View inflate_lock_view = inflater.inflate(R.layout.handler_game_pad_lock_view, null);
            // This tag must match the prefix that rmGamePadStatusView searches for.
            inflate_lock_view.setTag("gamepad_lock_" + padId);
            int width = layoutParams.width;
            int height = layoutParams.height;
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            RelativeLayout.LayoutParams lockLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (width * 20f / 30.0), (int) (height * 20f / 30.0));
            lockLayoutParams.leftMargin = leftMargin + (int) (width * 10f / 50.0);
            lockLayoutParams.topMargin = topMargin + (int) (height * 10f / 50.0);
            inflate_lock_view.setLayoutParams(lockLayoutParams);
            mLayout.addView(inflate_lock_view);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same geometry as the lock overlay, but with the unlock layout and tag, and it also
     * logs the computed params as JSON.
     */
    public void showGamePadUnLockView(Context mContext, String padId, RelativeLayout mLayout, RelativeLayout.LayoutParams layoutParams) {
        try {
            ComLoggerUtils.getInstance().EShort("tg_gamepad_params", "------showGamePadUnLockView-------width:" + layoutParams.width);
            //添加按键解锁ui
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View inflate_unlock_view = inflater.inflate(R.layout.handler_game_pad_unlock_view, null);
            inflate_unlock_view.setTag("gamepad_unlock_" + padId);
            int width = layoutParams.width;
            int height = layoutParams.height;
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            RelativeLayout.LayoutParams unlockLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (width * 20f / 30.0), (int) (height * 20f / 30.0));
            unlockLayoutParams.leftMargin = leftMargin + (int) (width * 10f / 50.0);
            unlockLayoutParams.topMargin = topMargin + (int) (height * 10f / 50.0);
            inflate_unlock_view.setLayoutParams(unlockLayoutParams);
            ComLoggerUtils.getInstance().EShort("tag_gamepad_lock_params", "----layoutParams-----:" + ComGsonUtils.GsonString(unlockLayoutParams));
            mLayout.addView(inflate_unlock_view);
        } catch (Exception e) {
        }
    }

}
