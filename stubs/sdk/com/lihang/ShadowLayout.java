/*
 * Stand-in for com.lihang.ShadowLayout (a view library that no registry serves): a plain FrameLayout
 * that draws no shadow. The loading overlay's layout (game_loading_dialog, its ad block) names it;
 * nothing calls a member of its own.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
