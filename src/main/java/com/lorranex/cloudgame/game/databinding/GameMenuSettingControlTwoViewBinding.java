/*
 * Wraps a RelativeLayout root and nineteen required children of the
 * game_menu_setting_control_two_view layout in one object: two ImageViews, two RelativeLayouts, a
 * SeekBar and fourteen TextViews, each in its own typed field. The two inflate methods build the
 * tree and hand its root to bind, which can also be used on a tree inflated elsewhere. bind
 * searches for every child by resource ID in declaration order and constructs the binding only
 * when all nineteen are present; otherwise it throws with the first absent ID. Instances share no
 * state, and each one's references are fixed at construction.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameMenuSettingControlTwoViewBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to RelativeLayout, and getRoot returns it with that
   * narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivControlKeymouseIcon;

  @NonNull
  public final TextView ivControlKeymouseTag;

  @NonNull
  public final ImageView ivMouseLmdIcon;

  @NonNull
  public final TextView ivMouseLmdTag;

  @NonNull
  public final TextView ivMouseLmdValue;

  @NonNull
  public final RelativeLayout rlMenuControlMouseClick;

  @NonNull
  public final RelativeLayout rlMenuControlMouseDoubleClick;

  /**
   * Bound as-is from the layout; the binding sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar sbMouseLmdProgress;

  @NonNull
  public final TextView tvMenuControlDrag;

  @NonNull
  public final TextView tvMenuControlTouch;

  @NonNull
  public final TextView tvMenuControlTouchScreen;

  @NonNull
  public final TextView tvMenuControlUnableMouse;

  @NonNull
  public final TextView tvMouseClickLeftTag;

  @NonNull
  public final TextView tvMouseClickRightTag;

  @NonNull
  public final TextView tvMouseClickTag;

  @NonNull
  public final TextView tvMouseDoubleClickTag;

  @NonNull
  public final TextView tvMouseLeftDoubleClickTag;

  @NonNull
  public final TextView tvMouseNoneDoubleClickTag;

  @NonNull
  public final TextView tvMouseRightDoubleClickTag;

  /**
   * Fourteen parameters are TextViews, so swapping two of them here or in the call at the end of
   * bind still compiles but silently binds each field to the other's view. Keep both lists in the
   * same order.
   */
  private GameMenuSettingControlTwoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivControlKeymouseIcon, @NonNull TextView ivControlKeymouseTag,
      @NonNull ImageView ivMouseLmdIcon, @NonNull TextView ivMouseLmdTag,
      @NonNull TextView ivMouseLmdValue, @NonNull RelativeLayout rlMenuControlMouseClick,
      @NonNull RelativeLayout rlMenuControlMouseDoubleClick, @NonNull SeekBar sbMouseLmdProgress,
      @NonNull TextView tvMenuControlDrag, @NonNull TextView tvMenuControlTouch,
      @NonNull TextView tvMenuControlTouchScreen, @NonNull TextView tvMenuControlUnableMouse,
      @NonNull TextView tvMouseClickLeftTag, @NonNull TextView tvMouseClickRightTag,
      @NonNull TextView tvMouseClickTag, @NonNull TextView tvMouseDoubleClickTag,
      @NonNull TextView tvMouseLeftDoubleClickTag, @NonNull TextView tvMouseNoneDoubleClickTag,
      @NonNull TextView tvMouseRightDoubleClickTag) {
    this.rootView = rootView;
    this.ivControlKeymouseIcon = ivControlKeymouseIcon;
    this.ivControlKeymouseTag = ivControlKeymouseTag;
    this.ivMouseLmdIcon = ivMouseLmdIcon;
    this.ivMouseLmdTag = ivMouseLmdTag;
    this.ivMouseLmdValue = ivMouseLmdValue;
    this.rlMenuControlMouseClick = rlMenuControlMouseClick;
    this.rlMenuControlMouseDoubleClick = rlMenuControlMouseDoubleClick;
    this.sbMouseLmdProgress = sbMouseLmdProgress;
    this.tvMenuControlDrag = tvMenuControlDrag;
    this.tvMenuControlTouch = tvMenuControlTouch;
    this.tvMenuControlTouchScreen = tvMenuControlTouchScreen;
    this.tvMenuControlUnableMouse = tvMenuControlUnableMouse;
    this.tvMouseClickLeftTag = tvMouseClickLeftTag;
    this.tvMouseClickRightTag = tvMouseClickRightTag;
    this.tvMouseClickTag = tvMouseClickTag;
    this.tvMouseDoubleClickTag = tvMouseDoubleClickTag;
    this.tvMouseLeftDoubleClickTag = tvMouseLeftDoubleClickTag;
    this.tvMouseNoneDoubleClickTag = tvMouseNoneDoubleClickTag;
    this.tvMouseRightDoubleClickTag = tvMouseRightDoubleClickTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuSettingControlTwoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuSettingControlTwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns this layout's root rather than the parent. A
    // non-null parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.game_menu_setting_control_two_view, parent, false);
    // Passing true needs a non-null parent, which is dereferenced below. The root is added before
    // bind runs, so a later bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuSettingControlTwoViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, and each null result breaks to the end of this block,
    // so the code after it sees the ID of the first view not found. A complete pass reaches the
    // return instead.
    missingId: {
      id = R.id.iv_control_keymouse_icon;
      ImageView ivControlKeymouseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivControlKeymouseIcon == null) {
        break missingId;
      }

      id = R.id.iv_control_keymouse_tag;
      TextView ivControlKeymouseTag = ViewBindings.findChildViewById(rootView, id);
      if (ivControlKeymouseTag == null) {
        break missingId;
      }

      id = R.id.iv_mouse_lmd_icon;
      ImageView ivMouseLmdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMouseLmdIcon == null) {
        break missingId;
      }

      id = R.id.iv_mouse_lmd_tag;
      TextView ivMouseLmdTag = ViewBindings.findChildViewById(rootView, id);
      if (ivMouseLmdTag == null) {
        break missingId;
      }

      id = R.id.iv_mouse_lmd_value;
      TextView ivMouseLmdValue = ViewBindings.findChildViewById(rootView, id);
      if (ivMouseLmdValue == null) {
        break missingId;
      }

      id = R.id.rl_menu_control_mouse_click;
      RelativeLayout rlMenuControlMouseClick = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlMouseClick == null) {
        break missingId;
      }

      id = R.id.rl_menu_control_mouse_double_click;
      RelativeLayout rlMenuControlMouseDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlMouseDoubleClick == null) {
        break missingId;
      }

      id = R.id.sb_mouse_lmd_progress;
      SeekBar sbMouseLmdProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbMouseLmdProgress == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_drag;
      TextView tvMenuControlDrag = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlDrag == null) {
        break missingId;
      }

      // Lookups run strictly in this order. If the layout lacked both tv_menu_control_touch and
      // tv_mouse_click_tag, the exception would name tv_menu_control_touch only, and no lookup
      // after it would run.
      id = R.id.tv_menu_control_touch;
      TextView tvMenuControlTouch = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlTouch == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_touch_screen;
      TextView tvMenuControlTouchScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlTouchScreen == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_unable_mouse;
      TextView tvMenuControlUnableMouse = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlUnableMouse == null) {
        break missingId;
      }

      // Each of the tag TextViews that follow is required on its own, so a layout that keeps only
      // some of them fails at the first one dropped.
      id = R.id.tv_mouse_click_left_tag;
      TextView tvMouseClickLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseClickLeftTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_click_right_tag;
      TextView tvMouseClickRightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseClickRightTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_click_tag;
      TextView tvMouseClickTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseClickTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_double_click_tag;
      TextView tvMouseDoubleClickTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseDoubleClickTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_left_double_click_tag;
      TextView tvMouseLeftDoubleClickTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseLeftDoubleClickTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_none_double_click_tag;
      TextView tvMouseNoneDoubleClickTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseNoneDoubleClickTag == null) {
        break missingId;
      }

      id = R.id.tv_mouse_right_double_click_tag;
      TextView tvMouseRightDoubleClickTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMouseRightDoubleClickTag == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout, even though all children were already found.
      return new GameMenuSettingControlTwoViewBinding((RelativeLayout) rootView,
          ivControlKeymouseIcon, ivControlKeymouseTag, ivMouseLmdIcon, ivMouseLmdTag,
          ivMouseLmdValue, rlMenuControlMouseClick, rlMenuControlMouseDoubleClick,
          sbMouseLmdProgress, tvMenuControlDrag, tvMenuControlTouch, tvMenuControlTouchScreen,
          tvMenuControlUnableMouse, tvMouseClickLeftTag, tvMouseClickRightTag, tvMouseClickTag,
          tvMouseDoubleClickTag, tvMouseLeftDoubleClickTag, tvMouseNoneDoubleClickTag,
          tvMouseRightDoubleClickTag);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message,
    // and it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never hold a binding
    // with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
