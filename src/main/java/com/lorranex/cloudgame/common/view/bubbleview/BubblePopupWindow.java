/*
 * Builds its bubble in code: one rounded, dark TextView with density-scaled padding and corner
 * radius is the popup's whole content, so setContentText changes what is shown. The right-aligned
 * variant measures the text first, because a wrap-content view that has not been shown has no
 * width yet.
 */
package com.lorranex.cloudgame.common.view.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble shown under a view, its right or left edge aligned with the view's. A tap outside
 * closes it.
 */
public class BubblePopupWindow extends PopupWindow {
    private final TextView mContentView;

    public BubblePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp of padding and an 8 dp radius, converted to pixels: at density 3 that is 30 px and
        // 24 px.
        int padding = (int) (10 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(8 * density);
        mContentView = new TextView(context);
        mContentView.setTextColor(Color.WHITE);
        mContentView.setTextSize(13);
        mContentView.setPadding(padding, padding, padding, padding);
        mContentView.setBackground(background);
        setContentView(mContentView);
        setOutsideTouchable(true);
        // Focusable together with outside-touchable lets an outside tap dismiss the bubble, and
        // the back key also closes it.
        setFocusable(true);
    }

    public void setContentText(String text) {
        mContentView.setText(text);
    }

    public void showRightAlign(View anchor) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An x offset of the anchor width minus the bubble width lines up the right edges: a 200
        // px anchor and a 150 px bubble give 50. A wider bubble gets a negative offset and reaches
        // further left.
        showAsDropDown(anchor, anchor.getWidth() - mContentView.getMeasuredWidth(), 0);
    }

    public void showLeftAlign(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }
}
