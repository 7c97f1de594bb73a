/*
 * Wraps a RelativeLayout root and eleven required children of the
 * game_menu_setting_control_three_view layout in one object: two ImageViews, a RelativeLayout, a
 * SeekBar and seven TextViews, each in its own typed field. inflate builds the tree and delegates
 * to bind. bind looks up every child by resource ID in a fixed order and constructs the object
 * only after all eleven lookups succeed; otherwise it throws, naming the first absent ID. The
 * binding only holds references and sets no text, progress or listeners, leaving that to callers.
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

public final class GameMenuSettingControlThreeViewBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to RelativeLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivControlStickIcon;

  @NonNull
  public final TextView ivControlStickTag;

  @NonNull
  public final ImageView ivStickDragLmdIcon;

  @NonNull
  public final TextView ivStickDragLmdTag;

  @NonNull
  public final TextView ivStickDragLmdValue;

  @NonNull
  public final RelativeLayout rlStickDrag;

  /**
   * Held exactly as found. The binding sets no range, progress or listener on it, so those come
   * from the layout or from callers.
   */
  @NonNull
  public final SeekBar sbStickDragLmdProgress;

  @NonNull
  public final TextView tvMenuControlFixed;

  @NonNull
  public final TextView tvMenuControlHalfSize;

  @NonNull
  public final TextView tvMenuControlStickDrag;

  @NonNull
  public final TextView tvMenuControlStickScreen;

  /**
   * Parameter order matches the call in bind. Several parameters share the TextView type, so
   * reordering one list without the other still compiles but points fields at the wrong views.
   */
  private GameMenuSettingControlThreeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivControlStickIcon, @NonNull TextView ivControlStickTag,
      @NonNull ImageView ivStickDragLmdIcon, @NonNull TextView ivStickDragLmdTag,
      @NonNull TextView ivStickDragLmdValue, @NonNull RelativeLayout rlStickDrag,
      @NonNull SeekBar sbStickDragLmdProgress, @NonNull TextView tvMenuControlFixed,
      @NonNull TextView tvMenuControlHalfSize, @NonNull TextView tvMenuControlStickDrag,
      @NonNull TextView tvMenuControlStickScreen) {
    this.rootView = rootView;
    this.ivControlStickIcon = ivControlStickIcon;
    this.ivControlStickTag = ivControlStickTag;
    this.ivStickDragLmdIcon = ivStickDragLmdIcon;
    this.ivStickDragLmdTag = ivStickDragLmdTag;
    this.ivStickDragLmdValue = ivStickDragLmdValue;
    this.rlStickDrag = rlStickDrag;
    this.sbStickDragLmdProgress = sbStickDragLmdProgress;
    this.tvMenuControlFixed = tvMenuControlFixed;
    this.tvMenuControlHalfSize = tvMenuControlHalfSize;
    this.tvMenuControlStickDrag = tvMenuControlStickDrag;
    this.tvMenuControlStickScreen = tvMenuControlStickScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuSettingControlThreeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuSettingControlThreeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, because attaching through inflate would
    // make it return the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.game_menu_setting_control_three_view, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if bind then throws, the root has already been added to
      // parent and stays there.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuSettingControlThreeViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and breaks out, id holds
    // exactly the ID that failed. For example, a missing rl_stick_drag leaves id at
    // R.id.rl_stick_drag, and the five later lookups never run.
    missingId: {
      id = R.id.iv_control_stick_icon;
      ImageView ivControlStickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivControlStickIcon == null) {
        break missingId;
      }

      id = R.id.iv_control_stick_tag;
      TextView ivControlStickTag = ViewBindings.findChildViewById(rootView, id);
      if (ivControlStickTag == null) {
        break missingId;
      }

      id = R.id.iv_stick_drag_lmd_icon;
      ImageView ivStickDragLmdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStickDragLmdIcon == null) {
        break missingId;
      }

      id = R.id.iv_stick_drag_lmd_tag;
      TextView ivStickDragLmdTag = ViewBindings.findChildViewById(rootView, id);
      if (ivStickDragLmdTag == null) {
        break missingId;
      }

      id = R.id.iv_stick_drag_lmd_value;
      TextView ivStickDragLmdValue = ViewBindings.findChildViewById(rootView, id);
      if (ivStickDragLmdValue == null) {
        break missingId;
      }

      id = R.id.rl_stick_drag;
      RelativeLayout rlStickDrag = ViewBindings.findChildViewById(rootView, id);
      if (rlStickDrag == null) {
        break missingId;
      }

      id = R.id.sb_stick_drag_lmd_progress;
      SeekBar sbStickDragLmdProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbStickDragLmdProgress == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_fixed;
      TextView tvMenuControlFixed = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlFixed == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_half_size;
      TextView tvMenuControlHalfSize = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlHalfSize == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_stick_drag;
      TextView tvMenuControlStickDrag = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlStickDrag == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_stick_screen;
      TextView tvMenuControlStickScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlStickScreen == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views. The cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new GameMenuSettingControlThreeViewBinding((RelativeLayout) rootView, ivControlStickIcon,
          ivControlStickTag, ivStickDragLmdIcon, ivStickDragLmdTag, ivStickDragLmdValue,
          rlStickDrag, sbStickDragLmdProgress, tvMenuControlFixed, tvMenuControlHalfSize,
          tvMenuControlStickDrag, tvMenuControlStickScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers receive either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
