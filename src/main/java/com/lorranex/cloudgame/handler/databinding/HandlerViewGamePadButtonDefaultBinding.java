package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

/**
 * Binding for handler_view_game_pad_button_default, the pad layout editor (HandlerModifyButtonsView):
 * the panel the controls are laid out on, the settings menu, the size and alpha bars, and the panel
 * of controls to add (mouse pieces and keyboard keys).
 */
public final class HandlerViewGamePadButtonDefaultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout buttonPanel;
    @NonNull
    public final RelativeLayout userDefineView;
    @NonNull
    public final LinearLayout settingMenu;
    @NonNull
    public final LinearLayout llSettingsContent;
    @NonNull
    public final TextView userDefine;
    @NonNull
    public final TextView delete;
    @NonNull
    public final TextView reset;
    @NonNull
    public final TextView pressUp;
    @NonNull
    public final TextView pressMove;
    @NonNull
    public final TextView pressLock;
    @NonNull
    public final SeekBar seekBarSize;
    @NonNull
    public final TextView seekBarSizeValue;
    @NonNull
    public final SeekBar seekBarAlpha;
    @NonNull
    public final TextView seekBarAlphaValue;
    @NonNull
    public final TextView save;
    @NonNull
    public final ImageView close;
    @NonNull
    public final ImageView ivDrag;
    @NonNull
    public final LinearLayout defaultHandleLayout;
    @NonNull
    public final LinearLayout addDefineKeycodeLayout;
    @NonNull
    public final TextView addHandlerMouse;
    @NonNull
    public final TextView addHandlerKeyboard;
    @NonNull
    public final TextView keycodeClose;
    @NonNull
    public final LinearLayout contentHandlerMouse;
    @NonNull
    public final LinearLayout contentKeyboardCode;
    @NonNull
    public final ImageView ivKeyboardJoystickWasd;
    @NonNull
    public final ImageView ivKeyboardJoystickDirection;
    @NonNull
    public final ImageView ivKeyboardWasd;
    @NonNull
    public final ImageView ivKeyboardDirection;
    @NonNull
    public final ImageView ivMouseWheelUp;
    @NonNull
    public final ImageView ivMouseWheelDown;
    @NonNull
    public final ImageView ivMouseBtnLeft;
    @NonNull
    public final ImageView ivMouseBtnMiddle;
    @NonNull
    public final ImageView ivMouseBtnRight;
    @NonNull
    public final TextView tvKeyboardA;
    @NonNull
    public final TextView tvKeyboardAltLeft;
    @NonNull
    public final TextView tvKeyboardB;
    @NonNull
    public final TextView tvKeyboardC;
    @NonNull
    public final TextView tvKeyboardCaps;
    @NonNull
    public final TextView tvKeyboardColon;
    @NonNull
    public final TextView tvKeyboardControlLeft;
    @NonNull
    public final TextView tvKeyboardD;
    @NonNull
    public final TextView tvKeyboardDown;
    @NonNull
    public final TextView tvKeyboardE;
    @NonNull
    public final TextView tvKeyboardEnter;
    @NonNull
    public final TextView tvKeyboardEsc;
    @NonNull
    public final TextView tvKeyboardF;
    @NonNull
    public final TextView tvKeyboardF1;
    @NonNull
    public final TextView tvKeyboardF10;
    @NonNull
    public final TextView tvKeyboardF11;
    @NonNull
    public final TextView tvKeyboardF12;
    @NonNull
    public final TextView tvKeyboardF2;
    @NonNull
    public final TextView tvKeyboardF3;
    @NonNull
    public final TextView tvKeyboardF4;
    @NonNull
    public final TextView tvKeyboardF5;
    @NonNull
    public final TextView tvKeyboardF6;
    @NonNull
    public final TextView tvKeyboardF7;
    @NonNull
    public final TextView tvKeyboardF8;
    @NonNull
    public final TextView tvKeyboardF9;
    @NonNull
    public final TextView tvKeyboardG;
    @NonNull
    public final TextView tvKeyboardH;
    @NonNull
    public final TextView tvKeyboardI;
    @NonNull
    public final TextView tvKeyboardJ;
    @NonNull
    public final TextView tvKeyboardK;
    @NonNull
    public final TextView tvKeyboardL;
    @NonNull
    public final TextView tvKeyboardLeft;
    @NonNull
    public final TextView tvKeyboardLeftArrow;
    @NonNull
    public final TextView tvKeyboardLeftBracket;
    @NonNull
    public final TextView tvKeyboardM;
    @NonNull
    public final TextView tvKeyboardMarks;
    @NonNull
    public final TextView tvKeyboardN;
    @NonNull
    public final TextView tvKeyboardNum0;
    @NonNull
    public final TextView tvKeyboardNum1;
    @NonNull
    public final TextView tvKeyboardNum2;
    @NonNull
    public final TextView tvKeyboardNum3;
    @NonNull
    public final TextView tvKeyboardNum4;
    @NonNull
    public final TextView tvKeyboardNum5;
    @NonNull
    public final TextView tvKeyboardNum6;
    @NonNull
    public final TextView tvKeyboardNum7;
    @NonNull
    public final TextView tvKeyboardNum8;
    @NonNull
    public final TextView tvKeyboardNum9;
    @NonNull
    public final TextView tvKeyboardNumAdd;
    @NonNull
    public final TextView tvKeyboardNumDelete;
    @NonNull
    public final TextView tvKeyboardNumSub;
    @NonNull
    public final TextView tvKeyboardO;
    @NonNull
    public final TextView tvKeyboardP;
    @NonNull
    public final TextView tvKeyboardQ;
    @NonNull
    public final TextView tvKeyboardR;
    @NonNull
    public final TextView tvKeyboardRight;
    @NonNull
    public final TextView tvKeyboardRightArrow;
    @NonNull
    public final TextView tvKeyboardRightBracket;
    @NonNull
    public final TextView tvKeyboardS;
    @NonNull
    public final TextView tvKeyboardShift;
    @NonNull
    public final TextView tvKeyboardSlash;
    @NonNull
    public final TextView tvKeyboardSlashBack;
    @NonNull
    public final TextView tvKeyboardSpace;
    @NonNull
    public final TextView tvKeyboardT;
    @NonNull
    public final TextView tvKeyboardTab;
    @NonNull
    public final TextView tvKeyboardU;
    @NonNull
    public final TextView tvKeyboardUp;
    @NonNull
    public final TextView tvKeyboardV;
    @NonNull
    public final TextView tvKeyboardW;
    @NonNull
    public final TextView tvKeyboardWave;
    @NonNull
    public final TextView tvKeyboardX;
    @NonNull
    public final TextView tvKeyboardY;
    @NonNull
    public final TextView tvKeyboardZ;

    private HandlerViewGamePadButtonDefaultBinding(@NonNull RelativeLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.buttonPanel = (RelativeLayout) views[0];
        this.userDefineView = (RelativeLayout) views[1];
        this.settingMenu = (LinearLayout) views[2];
        this.llSettingsContent = (LinearLayout) views[3];
        this.userDefine = (TextView) views[4];
        this.delete = (TextView) views[5];
        this.reset = (TextView) views[6];
        this.pressUp = (TextView) views[7];
        this.pressMove = (TextView) views[8];
        this.pressLock = (TextView) views[9];
        this.seekBarSize = (SeekBar) views[10];
        this.seekBarSizeValue = (TextView) views[11];
        this.seekBarAlpha = (SeekBar) views[12];
        this.seekBarAlphaValue = (TextView) views[13];
        this.save = (TextView) views[14];
        this.close = (ImageView) views[15];
        this.ivDrag = (ImageView) views[16];
        this.defaultHandleLayout = (LinearLayout) views[17];
        this.addDefineKeycodeLayout = (LinearLayout) views[18];
        this.addHandlerMouse = (TextView) views[19];
        this.addHandlerKeyboard = (TextView) views[20];
        this.keycodeClose = (TextView) views[21];
        this.contentHandlerMouse = (LinearLayout) views[22];
        this.contentKeyboardCode = (LinearLayout) views[23];
        this.ivKeyboardJoystickWasd = (ImageView) views[24];
        this.ivKeyboardJoystickDirection = (ImageView) views[25];
        this.ivKeyboardWasd = (ImageView) views[26];
        this.ivKeyboardDirection = (ImageView) views[27];
        this.ivMouseWheelUp = (ImageView) views[28];
        this.ivMouseWheelDown = (ImageView) views[29];
        this.ivMouseBtnLeft = (ImageView) views[30];
        this.ivMouseBtnMiddle = (ImageView) views[31];
        this.ivMouseBtnRight = (ImageView) views[32];
        this.tvKeyboardA = (TextView) views[33];
        this.tvKeyboardAltLeft = (TextView) views[34];
        this.tvKeyboardB = (TextView) views[35];
        this.tvKeyboardC = (TextView) views[36];
        this.tvKeyboardCaps = (TextView) views[37];
        this.tvKeyboardColon = (TextView) views[38];
        this.tvKeyboardControlLeft = (TextView) views[39];
        this.tvKeyboardD = (TextView) views[40];
        this.tvKeyboardDown = (TextView) views[41];
        this.tvKeyboardE = (TextView) views[42];
        this.tvKeyboardEnter = (TextView) views[43];
        this.tvKeyboardEsc = (TextView) views[44];
        this.tvKeyboardF = (TextView) views[45];
        this.tvKeyboardF1 = (TextView) views[46];
        this.tvKeyboardF10 = (TextView) views[47];
        this.tvKeyboardF11 = (TextView) views[48];
        this.tvKeyboardF12 = (TextView) views[49];
        this.tvKeyboardF2 = (TextView) views[50];
        this.tvKeyboardF3 = (TextView) views[51];
        this.tvKeyboardF4 = (TextView) views[52];
        this.tvKeyboardF5 = (TextView) views[53];
        this.tvKeyboardF6 = (TextView) views[54];
        this.tvKeyboardF7 = (TextView) views[55];
        this.tvKeyboardF8 = (TextView) views[56];
        this.tvKeyboardF9 = (TextView) views[57];
        this.tvKeyboardG = (TextView) views[58];
        this.tvKeyboardH = (TextView) views[59];
        this.tvKeyboardI = (TextView) views[60];
        this.tvKeyboardJ = (TextView) views[61];
        this.tvKeyboardK = (TextView) views[62];
        this.tvKeyboardL = (TextView) views[63];
        this.tvKeyboardLeft = (TextView) views[64];
        this.tvKeyboardLeftArrow = (TextView) views[65];
        this.tvKeyboardLeftBracket = (TextView) views[66];
        this.tvKeyboardM = (TextView) views[67];
        this.tvKeyboardMarks = (TextView) views[68];
        this.tvKeyboardN = (TextView) views[69];
        this.tvKeyboardNum0 = (TextView) views[70];
        this.tvKeyboardNum1 = (TextView) views[71];
        this.tvKeyboardNum2 = (TextView) views[72];
        this.tvKeyboardNum3 = (TextView) views[73];
        this.tvKeyboardNum4 = (TextView) views[74];
        this.tvKeyboardNum5 = (TextView) views[75];
        this.tvKeyboardNum6 = (TextView) views[76];
        this.tvKeyboardNum7 = (TextView) views[77];
        this.tvKeyboardNum8 = (TextView) views[78];
        this.tvKeyboardNum9 = (TextView) views[79];
        this.tvKeyboardNumAdd = (TextView) views[80];
        this.tvKeyboardNumDelete = (TextView) views[81];
        this.tvKeyboardNumSub = (TextView) views[82];
        this.tvKeyboardO = (TextView) views[83];
        this.tvKeyboardP = (TextView) views[84];
        this.tvKeyboardQ = (TextView) views[85];
        this.tvKeyboardR = (TextView) views[86];
        this.tvKeyboardRight = (TextView) views[87];
        this.tvKeyboardRightArrow = (TextView) views[88];
        this.tvKeyboardRightBracket = (TextView) views[89];
        this.tvKeyboardS = (TextView) views[90];
        this.tvKeyboardShift = (TextView) views[91];
        this.tvKeyboardSlash = (TextView) views[92];
        this.tvKeyboardSlashBack = (TextView) views[93];
        this.tvKeyboardSpace = (TextView) views[94];
        this.tvKeyboardT = (TextView) views[95];
        this.tvKeyboardTab = (TextView) views[96];
        this.tvKeyboardU = (TextView) views[97];
        this.tvKeyboardUp = (TextView) views[98];
        this.tvKeyboardV = (TextView) views[99];
        this.tvKeyboardW = (TextView) views[100];
        this.tvKeyboardWave = (TextView) views[101];
        this.tvKeyboardX = (TextView) views[102];
        this.tvKeyboardY = (TextView) views[103];
        this.tvKeyboardZ = (TextView) views[104];
    }

    private static final int[] IDS = {
            R.id.button_panel,
            R.id.user_define_view,
            R.id.setting_menu,
            R.id.ll_settings_content,
            R.id.user_define,
            R.id.delete,
            R.id.reset,
            R.id.press_up,
            R.id.press_move,
            R.id.press_lock,
            R.id.seekBarSize,
            R.id.seekBarSizeValue,
            R.id.seekBarAlpha,
            R.id.seekBarAlphaValue,
            R.id.save,
            R.id.close,
            R.id.iv_drag,
            R.id.default_handle_layout,
            R.id.add_define_keycode_layout,
            R.id.add_handler_mouse,
            R.id.add_handler_keyboard,
            R.id.keycode_close,
            R.id.content_handler_mouse,
            R.id.content_keyboard_code,
            R.id.iv_keyboard_joystick_wasd,
            R.id.iv_keyboard_joystick_direction,
            R.id.iv_keyboard_wasd,
            R.id.iv_keyboard_direction,
            R.id.iv_mouse_wheel_up,
            R.id.iv_mouse_wheel_down,
            R.id.iv_mouse_btn_left,
            R.id.iv_mouse_btn_middle,
            R.id.iv_mouse_btn_right,
            R.id.tv_keyboard_a,
            R.id.tv_keyboard_alt_left,
            R.id.tv_keyboard_b,
            R.id.tv_keyboard_c,
            R.id.tv_keyboard_caps,
            R.id.tv_keyboard_colon,
            R.id.tv_keyboard_control_left,
            R.id.tv_keyboard_d,
            R.id.tv_keyboard_down,
            R.id.tv_keyboard_e,
            R.id.tv_keyboard_enter,
            R.id.tv_keyboard_esc,
            R.id.tv_keyboard_f,
            R.id.tv_keyboard_f1,
            R.id.tv_keyboard_f10,
            R.id.tv_keyboard_f11,
            R.id.tv_keyboard_f12,
            R.id.tv_keyboard_f2,
            R.id.tv_keyboard_f3,
            R.id.tv_keyboard_f4,
            R.id.tv_keyboard_f5,
            R.id.tv_keyboard_f6,
            R.id.tv_keyboard_f7,
            R.id.tv_keyboard_f8,
            R.id.tv_keyboard_f9,
            R.id.tv_keyboard_g,
            R.id.tv_keyboard_h,
            R.id.tv_keyboard_i,
            R.id.tv_keyboard_j,
            R.id.tv_keyboard_k,
            R.id.tv_keyboard_l,
            R.id.tv_keyboard_left,
            R.id.tv_keyboard_left_arrow,
            R.id.tv_keyboard_left_bracket,
            R.id.tv_keyboard_m,
            R.id.tv_keyboard_marks,
            R.id.tv_keyboard_n,
            R.id.tv_keyboard_num0,
            R.id.tv_keyboard_num1,
            R.id.tv_keyboard_num2,
            R.id.tv_keyboard_num3,
            R.id.tv_keyboard_num4,
            R.id.tv_keyboard_num5,
            R.id.tv_keyboard_num6,
            R.id.tv_keyboard_num7,
            R.id.tv_keyboard_num8,
            R.id.tv_keyboard_num9,
            R.id.tv_keyboard_num_add,
            R.id.tv_keyboard_num_delete,
            R.id.tv_keyboard_num_sub,
            R.id.tv_keyboard_o,
            R.id.tv_keyboard_p,
            R.id.tv_keyboard_q,
            R.id.tv_keyboard_r,
            R.id.tv_keyboard_right,
            R.id.tv_keyboard_right_arrow,
            R.id.tv_keyboard_right_bracket,
            R.id.tv_keyboard_s,
            R.id.tv_keyboard_shift,
            R.id.tv_keyboard_slash,
            R.id.tv_keyboard_slash_back,
            R.id.tv_keyboard_space,
            R.id.tv_keyboard_t,
            R.id.tv_keyboard_tab,
            R.id.tv_keyboard_u,
            R.id.tv_keyboard_up,
            R.id.tv_keyboard_v,
            R.id.tv_keyboard_w,
            R.id.tv_keyboard_wave,
            R.id.tv_keyboard_x,
            R.id.tv_keyboard_y,
            R.id.tv_keyboard_z
    };

    @NonNull
    public static HandlerViewGamePadButtonDefaultBinding bind(@NonNull View view) {
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, IDS[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(IDS[i])));
            }
        }
        return new HandlerViewGamePadButtonDefaultBinding((RelativeLayout) view, views);
    }

    @NonNull
    public static HandlerViewGamePadButtonDefaultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.handler_view_game_pad_button_default, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
