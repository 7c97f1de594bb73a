/*
 * A selectable text button for the settings menu. Its title and display mode come from the Setting
 * styleable attributes in XML. A tap on the title marks it selected and passes the button to the
 * registered ClickListener, and setStatus swaps the text color and border drawable between the
 * selected and normal look.
 */
package com.lorranex.cloudgame.game.menu.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;

public class SettingScreenButton extends FrameLayout {
    private TextView titleText;
    VideoGravity videoGravity;
    private ClickListener clickListener;
    /**
     * Holds this so the anonymous click listener can pass the outer view rather than itself.
     */
    private SettingScreenButton mCurrentButton = this;

    public SettingScreenButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Setting);
        String titleStr = typedArray.getString(R.styleable.Setting_titleStr);
        // A missing attribute defaults to 0, which maps to Resize; any value outside 0 to 2 makes
        // displayMode throw, so inflating the view fails.
        int svg = typedArray.getInt(R.styleable.Setting_videoGravity, 0);
        VideoGravity svgType = VideoGravity.displayMode(svg);
        // Recycled once both values are read; the TypedArray is not touched after this.
        typedArray.recycle();
        this.videoGravity = svgType;
        LayoutInflater.from(context).inflate(R.layout.game_setting_button, this);
        titleText = findViewById(R.id.check_out_screen_style);
        titleText.setText(titleStr);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only ever selects; nothing here clears the selection, so other buttons
                // need setStatus(false) from the caller.
                setStatus(true);
                if (clickListener != null) {
                    clickListener.doNext(mCurrentButton);
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        // A null argument is ignored, so a listener, once set, cannot be removed through this
        // method.
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    public void setStatus(Boolean isSelected) {
        if (isSelected) {
            titleText.setTextColor(Color.parseColor("#2CCEAE"));
            titleText.setBackgroundResource(R.drawable.game_icon_select_screen_while_border_shape);
        } else {
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
            titleText.setBackgroundResource(R.drawable.game_icon_normal_screen_while_border_shape);
        }
    }

    public enum VideoGravity {
        Resize(0), ResizeAspect(1), ResizeFill(2);

        int id;

        VideoGravity(int id) {
            this.id = id;
        }

        /**
         * Linear search over the three constants by id.
         */
        public static VideoGravity displayMode(int displayMode) {
            for (VideoGravity value : VideoGravity.values()) {
                if (value.id == displayMode) {
                    return value;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public interface ClickListener {
        void doNext(SettingScreenButton settingButton);
    }
}
