/*
 * A titled row with a switch for the settings menu, built from the Setting styleable attributes.
 * Only presses by the user reach the OnSwitchClickListener, which gets the button and the new
 * checked state. setStatus moves the switch and restyles the row without notifying the listener.
 * The row starts with the white background and changes color only through setStatus, not when the
 * user toggles it.
 */
package com.lorranex.cloudgame.game.menu.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;

public class SettingSwitchButton extends FrameLayout {
    private TextView titleText;
    private Switch aSwitch;
    /**
     * Passed to the listener so it gets the outer view, not the anonymous inner class.
     */
    private SettingSwitchButton currentButton;  //SettingSwitchButton实例
    Definition definition;
    private OnSwitchClickListener clickListener;

    public SettingSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Setting);
        String titleStr = typedArray.getString(R.styleable.Setting_titleStr);
        // Defaults to 0, which is BluRay; a value outside 0 to 2 throws from Definition.definition
        // during inflation.
        int def = typedArray.getInt(R.styleable.Setting_definition, 0);
        Definition definitionType = Definition.definition(def);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.game_setting_switch_button, this);
        currentButton = this;
        titleText = findViewById(R.id.check_out_screen_style);
        titleText.setText(titleStr);
        this.definition = definitionType;
        // The starting background matches the unchecked look that setStatus(false) applies.
        setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg_white);

        aSwitch = findViewById(R.id.game_switch);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
                if (!switchButton.isPressed())   // 非用户点击修改开关状态，不执行下方代码
                    return;
                if (clickListener != null) {
                    clickListener.doNext(currentButton, isChecked);
                }
            }
        });
    }

    public void setOnSwitchClickListener(OnSwitchClickListener clickListener) {
        if (clickListener != null) {
            // Null is ignored, so an existing listener stays in place.
            this.clickListener = clickListener;
        }
    }

    public void setStatus(Boolean status) {
        // setChecked fires onCheckedChanged, but the isPressed check drops it, so a change made in
        // code is not reported back to the listener.
        aSwitch.setChecked(status);

        // true gives the accent color and the filled background; false gives white text and the
        // white background.
        String textColorStr = status ? "#2CCEAE" : "#FFFFFF";
        int textColor = Color.parseColor(textColorStr);
        int bgRes = status ? R.drawable.game_setting_dialog_game_pad_control_item_bg : R.drawable.game_setting_dialog_game_pad_control_item_bg_white;

        titleText.setTextColor(textColor);
        setBackgroundResource(bgRes);
    }

    public enum Definition {
        BluRay(0), SupDefinition(1), Fluent(2);

        int id;

        Definition(int id) {
            this.id = id;
        }

        /**
         * Linear search by id; throws IllegalArgumentException when no constant matches.
         */
        public static Definition definition(int definition) {
            for (Definition value : Definition.values()) {
                if (value.id == definition) {
                    return value;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public interface OnSwitchClickListener {
        void doNext(SettingSwitchButton settingButton, Boolean status);
    }
}
