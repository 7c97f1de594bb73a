/*
 * Holds direct references to the views of the pad editor layout, so callers skip findViewById.
 * inflate builds the view tree, optionally adds it to a parent, then hands it to bind. bind casts
 * the root to RelativeLayout, and the private constructor then resolves every field through find,
 * in declaration order. A view that is missing or of the wrong class aborts the whole binding with
 * an exception, so a binding object, once returned, has every field non-null. No other state is
 * kept: each bind call makes a fresh object over the same tree.
 */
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
 * Binding for handler_view_game_pad_button_default, the gamepad layout editor: one field per view
 * that HandlerModifyButtonsView uses, each required.
 */
public final class HandlerViewGamePadButtonDefaultBinding
implements ViewBinding {
    /**
     * The tree's top view, returned by getRoot. It is the view given to bind and is never looked
     * up by id, so it needs no id of its own.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * find types each view from the field it is assigned to. The layout's views under these ids
     * must therefore be RelativeLayout or a subclass, or the constructor throws
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout buttonPanel;
    @NonNull
    public final RelativeLayout defaultHandleLayout;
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
    /**
     * The binding only hands out these SeekBars and their matching Value TextViews. It sets no
     * listener and links no value between them.
     */
    @NonNull
    public final SeekBar seekBarSize;
    @NonNull
    public final TextView seekBarSizeValue;
    @NonNull
    public final SeekBar seekBarAlpha;
    @NonNull
    public final TextView seekBarAlphaValue;
    @NonNull
    public final TextView pressUp;
    @NonNull
    public final TextView pressMove;
    @NonNull
    public final TextView pressLock;
    @NonNull
    public final TextView save;
    /**
     * close and ivDrag are the only ImageView fields. If a layout change turns either into a
     * TextView, the cast in the constructor fails.
     */
    @NonNull
    public final ImageView close;
    @NonNull
    public final ImageView ivDrag;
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
    /**
     * These four, and the five ivMouse fields below, are declared TextView, unlike close and
     * ivDrag. The views under their ids must be TextViews.
     */
    @NonNull
    public final TextView ivKeyboardJoystickWasd;
    @NonNull
    public final TextView ivKeyboardJoystickDirection;
    @NonNull
    public final TextView ivKeyboardWasd;
    @NonNull
    public final TextView ivKeyboardDirection;
    @NonNull
    public final TextView ivMouseBtnLeft;
    @NonNull
    public final TextView ivMouseBtnMiddle;
    @NonNull
    public final TextView ivMouseBtnRight;
    @NonNull
    public final TextView ivMouseWheelUp;
    @NonNull
    public final TextView ivMouseWheelDown;
    /**
     * From here to the end there is one TextView per keyboard key id. Each is looked up once in
     * the constructor and kept for as long as the binding object lives.
     */
    @NonNull
    public final TextView tvKeyboardEsc;
    @NonNull
    public final TextView tvKeyboardF1;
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
    public final TextView tvKeyboardF10;
    @NonNull
    public final TextView tvKeyboardF11;
    @NonNull
    public final TextView tvKeyboardF12;
    @NonNull
    public final TextView tvKeyboardWave;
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
    public final TextView tvKeyboardNum0;
    @NonNull
    public final TextView tvKeyboardNumSub;
    @NonNull
    public final TextView tvKeyboardNumAdd;
    @NonNull
    public final TextView tvKeyboardNumDelete;
    @NonNull
    public final TextView tvKeyboardTab;
    @NonNull
    public final TextView tvKeyboardQ;
    @NonNull
    public final TextView tvKeyboardW;
    @NonNull
    public final TextView tvKeyboardE;
    @NonNull
    public final TextView tvKeyboardR;
    @NonNull
    public final TextView tvKeyboardT;
    @NonNull
    public final TextView tvKeyboardY;
    @NonNull
    public final TextView tvKeyboardU;
    @NonNull
    public final TextView tvKeyboardI;
    @NonNull
    public final TextView tvKeyboardO;
    @NonNull
    public final TextView tvKeyboardP;
    @NonNull
    public final TextView tvKeyboardLeftBracket;
    @NonNull
    public final TextView tvKeyboardRightBracket;
    @NonNull
    public final TextView tvKeyboardSlashBack;
    @NonNull
    public final TextView tvKeyboardCaps;
    @NonNull
    public final TextView tvKeyboardA;
    @NonNull
    public final TextView tvKeyboardS;
    @NonNull
    public final TextView tvKeyboardD;
    @NonNull
    public final TextView tvKeyboardF;
    @NonNull
    public final TextView tvKeyboardG;
    @NonNull
    public final TextView tvKeyboardH;
    @NonNull
    public final TextView tvKeyboardJ;
    @NonNull
    public final TextView tvKeyboardK;
    @NonNull
    public final TextView tvKeyboardL;
    @NonNull
    public final TextView tvKeyboardColon;
    @NonNull
    public final TextView tvKeyboardMarks;
    @NonNull
    public final TextView tvKeyboardEnter;
    @NonNull
    public final TextView tvKeyboardShift;
    @NonNull
    public final TextView tvKeyboardZ;
    @NonNull
    public final TextView tvKeyboardX;
    @NonNull
    public final TextView tvKeyboardC;
    @NonNull
    public final TextView tvKeyboardV;
    @NonNull
    public final TextView tvKeyboardB;
    @NonNull
    public final TextView tvKeyboardN;
    @NonNull
    public final TextView tvKeyboardM;
    @NonNull
    public final TextView tvKeyboardLeftArrow;
    @NonNull
    public final TextView tvKeyboardRightArrow;
    @NonNull
    public final TextView tvKeyboardSlash;
    @NonNull
    public final TextView tvKeyboardUp;
    @NonNull
    public final TextView tvKeyboardControlLeft;
    @NonNull
    public final TextView tvKeyboardAltLeft;
    @NonNull
    public final TextView tvKeyboardSpace;
    @NonNull
    public final TextView tvKeyboardLeft;
    @NonNull
    public final TextView tvKeyboardDown;
    /**
     * This is the last field. The constructor assigns the fields in this same order, so a new
     * field needs a matching line there.
     */
    @NonNull
    public final TextView tvKeyboardRight;

    /**
     * The constructor is private, so bind is the way in. Each find call throws at the first
     * missing id in this order, so the error names only that one view even when several are
     * absent. Any fields assigned before the throw are lost with the half-built object.
     */
    private HandlerViewGamePadButtonDefaultBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
        // An id that exists in R but not in this layout resolves to no view and throws here.
        this.buttonPanel = find(rootView, R.id.buttonPanel);
        this.defaultHandleLayout = find(rootView, R.id.defaultHandleLayout);
        this.userDefineView = find(rootView, R.id.userDefineView);
        this.settingMenu = find(rootView, R.id.settingMenu);
        this.llSettingsContent = find(rootView, R.id.llSettingsContent);
        this.userDefine = find(rootView, R.id.userDefine);
        this.delete = find(rootView, R.id.delete);
        this.reset = find(rootView, R.id.reset);
        this.seekBarSize = find(rootView, R.id.seekBarSize);
        this.seekBarSizeValue = find(rootView, R.id.seekBarSizeValue);
        this.seekBarAlpha = find(rootView, R.id.seekBarAlpha);
        this.seekBarAlphaValue = find(rootView, R.id.seekBarAlphaValue);
        this.pressUp = find(rootView, R.id.pressUp);
        this.pressMove = find(rootView, R.id.pressMove);
        this.pressLock = find(rootView, R.id.pressLock);
        this.save = find(rootView, R.id.save);
        this.close = find(rootView, R.id.close);
        this.ivDrag = find(rootView, R.id.ivDrag);
        this.addDefineKeycodeLayout = find(rootView, R.id.addDefineKeycodeLayout);
        this.addHandlerMouse = find(rootView, R.id.addHandlerMouse);
        this.addHandlerKeyboard = find(rootView, R.id.addHandlerKeyboard);
        this.keycodeClose = find(rootView, R.id.keycodeClose);
        // This is the one field whose id is spelled differently from its name
        // (R.id.content_handler_mouse). Renaming either the field or the id means updating this
        // line to match.
        this.contentHandlerMouse = find(rootView, R.id.content_handler_mouse);
        this.contentKeyboardCode = find(rootView, R.id.contentKeyboardCode);
        this.ivKeyboardJoystickWasd = find(rootView, R.id.ivKeyboardJoystickWasd);
        this.ivKeyboardJoystickDirection = find(rootView, R.id.ivKeyboardJoystickDirection);
        this.ivKeyboardWasd = find(rootView, R.id.ivKeyboardWasd);
        this.ivKeyboardDirection = find(rootView, R.id.ivKeyboardDirection);
        this.ivMouseBtnLeft = find(rootView, R.id.ivMouseBtnLeft);
        this.ivMouseBtnMiddle = find(rootView, R.id.ivMouseBtnMiddle);
        this.ivMouseBtnRight = find(rootView, R.id.ivMouseBtnRight);
        this.ivMouseWheelUp = find(rootView, R.id.ivMouseWheelUp);
        this.ivMouseWheelDown = find(rootView, R.id.ivMouseWheelDown);
        this.tvKeyboardEsc = find(rootView, R.id.tvKeyboardEsc);
        this.tvKeyboardF1 = find(rootView, R.id.tvKeyboardF1);
        this.tvKeyboardF2 = find(rootView, R.id.tvKeyboardF2);
        this.tvKeyboardF3 = find(rootView, R.id.tvKeyboardF3);
        this.tvKeyboardF4 = find(rootView, R.id.tvKeyboardF4);
        this.tvKeyboardF5 = find(rootView, R.id.tvKeyboardF5);
        this.tvKeyboardF6 = find(rootView, R.id.tvKeyboardF6);
        this.tvKeyboardF7 = find(rootView, R.id.tvKeyboardF7);
        this.tvKeyboardF8 = find(rootView, R.id.tvKeyboardF8);
        this.tvKeyboardF9 = find(rootView, R.id.tvKeyboardF9);
        this.tvKeyboardF10 = find(rootView, R.id.tvKeyboardF10);
        this.tvKeyboardF11 = find(rootView, R.id.tvKeyboardF11);
        this.tvKeyboardF12 = find(rootView, R.id.tvKeyboardF12);
        this.tvKeyboardWave = find(rootView, R.id.tvKeyboardWave);
        this.tvKeyboardNum1 = find(rootView, R.id.tvKeyboardNum1);
        this.tvKeyboardNum2 = find(rootView, R.id.tvKeyboardNum2);
        this.tvKeyboardNum3 = find(rootView, R.id.tvKeyboardNum3);
        this.tvKeyboardNum4 = find(rootView, R.id.tvKeyboardNum4);
        this.tvKeyboardNum5 = find(rootView, R.id.tvKeyboardNum5);
        this.tvKeyboardNum6 = find(rootView, R.id.tvKeyboardNum6);
        this.tvKeyboardNum7 = find(rootView, R.id.tvKeyboardNum7);
        this.tvKeyboardNum8 = find(rootView, R.id.tvKeyboardNum8);
        this.tvKeyboardNum9 = find(rootView, R.id.tvKeyboardNum9);
        this.tvKeyboardNum0 = find(rootView, R.id.tvKeyboardNum0);
        this.tvKeyboardNumSub = find(rootView, R.id.tvKeyboardNumSub);
        this.tvKeyboardNumAdd = find(rootView, R.id.tvKeyboardNumAdd);
        this.tvKeyboardNumDelete = find(rootView, R.id.tvKeyboardNumDelete);
        this.tvKeyboardTab = find(rootView, R.id.tvKeyboardTab);
        this.tvKeyboardQ = find(rootView, R.id.tvKeyboardQ);
        this.tvKeyboardW = find(rootView, R.id.tvKeyboardW);
        this.tvKeyboardE = find(rootView, R.id.tvKeyboardE);
        this.tvKeyboardR = find(rootView, R.id.tvKeyboardR);
        this.tvKeyboardT = find(rootView, R.id.tvKeyboardT);
        this.tvKeyboardY = find(rootView, R.id.tvKeyboardY);
        this.tvKeyboardU = find(rootView, R.id.tvKeyboardU);
        this.tvKeyboardI = find(rootView, R.id.tvKeyboardI);
        this.tvKeyboardO = find(rootView, R.id.tvKeyboardO);
        this.tvKeyboardP = find(rootView, R.id.tvKeyboardP);
        this.tvKeyboardLeftBracket = find(rootView, R.id.tvKeyboardLeftBracket);
        this.tvKeyboardRightBracket = find(rootView, R.id.tvKeyboardRightBracket);
        this.tvKeyboardSlashBack = find(rootView, R.id.tvKeyboardSlashBack);
        this.tvKeyboardCaps = find(rootView, R.id.tvKeyboardCaps);
        this.tvKeyboardA = find(rootView, R.id.tvKeyboardA);
        this.tvKeyboardS = find(rootView, R.id.tvKeyboardS);
        this.tvKeyboardD = find(rootView, R.id.tvKeyboardD);
        this.tvKeyboardF = find(rootView, R.id.tvKeyboardF);
        this.tvKeyboardG = find(rootView, R.id.tvKeyboardG);
        this.tvKeyboardH = find(rootView, R.id.tvKeyboardH);
        this.tvKeyboardJ = find(rootView, R.id.tvKeyboardJ);
        this.tvKeyboardK = find(rootView, R.id.tvKeyboardK);
        this.tvKeyboardL = find(rootView, R.id.tvKeyboardL);
        this.tvKeyboardColon = find(rootView, R.id.tvKeyboardColon);
        this.tvKeyboardMarks = find(rootView, R.id.tvKeyboardMarks);
        this.tvKeyboardEnter = find(rootView, R.id.tvKeyboardEnter);
        this.tvKeyboardShift = find(rootView, R.id.tvKeyboardShift);
        this.tvKeyboardZ = find(rootView, R.id.tvKeyboardZ);
        this.tvKeyboardX = find(rootView, R.id.tvKeyboardX);
        this.tvKeyboardC = find(rootView, R.id.tvKeyboardC);
        this.tvKeyboardV = find(rootView, R.id.tvKeyboardV);
        this.tvKeyboardB = find(rootView, R.id.tvKeyboardB);
        this.tvKeyboardN = find(rootView, R.id.tvKeyboardN);
        this.tvKeyboardM = find(rootView, R.id.tvKeyboardM);
        this.tvKeyboardLeftArrow = find(rootView, R.id.tvKeyboardLeftArrow);
        this.tvKeyboardRightArrow = find(rootView, R.id.tvKeyboardRightArrow);
        this.tvKeyboardSlash = find(rootView, R.id.tvKeyboardSlash);
        this.tvKeyboardUp = find(rootView, R.id.tvKeyboardUp);
        this.tvKeyboardControlLeft = find(rootView, R.id.tvKeyboardControlLeft);
        this.tvKeyboardAltLeft = find(rootView, R.id.tvKeyboardAltLeft);
        this.tvKeyboardSpace = find(rootView, R.id.tvKeyboardSpace);
        this.tvKeyboardLeft = find(rootView, R.id.tvKeyboardLeft);
        this.tvKeyboardDown = find(rootView, R.id.tvKeyboardDown);
        this.tvKeyboardRight = find(rootView, R.id.tvKeyboardRight);
    }

    /**
     * This is the shared lookup for every field, with T inferred from the field being assigned.
     * The generic cast goes unchecked here, so a view of the wrong class throws ClassCastException
     * at the assignment in the constructor, not inside find.
     */
    @NonNull
    private static <T extends View> T find(@NonNull View rootView, int id) {
        // findChildViewById walks the root's children and their subtrees but not the root itself.
        // It returns null when the root is not a ViewGroup. Both cases end in the throw below.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message reports the resource name, for example package:id/save for R.id.save,
            // rather than the raw integer, so a missing view can be traced to the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * Wraps an existing tree, and view must be the layout's RelativeLayout root. Any other class
     * fails the cast. A null view passes the cast, then fails in the first lookup with a
     * NullPointerException.
     */
    @NonNull
    public static HandlerViewGamePadButtonDefaultBinding bind(@NonNull View view) {
        return new HandlerViewGamePadButtonDefaultBinding((RelativeLayout) view);
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no parent LayoutParams. The
     * caller must attach the returned getRoot() itself.
     */
    @NonNull
    public static HandlerViewGamePadButtonDefaultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerViewGamePadButtonDefaultBinding.inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static HandlerViewGamePadButtonDefaultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attach false, so the call returns the layout's own root rather than
        // the parent. viewGroup still supplies the LayoutParams for that root.
        View view = layoutInflater.inflate(R.layout.handler_view_game_pad_button_default, viewGroup, false);
        if (attachToParent) {
            // The view is added before bind runs. If a lookup then throws, the view stays in the
            // parent and no binding is returned.
            viewGroup.addView(view);
        }
        return HandlerViewGamePadButtonDefaultBinding.bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind received, not a copy.
        return this.rootView;
    }
}
