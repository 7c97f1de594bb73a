/*
 * Wraps a LinearLayout root and seven required children of the game_menu_setting_control_one_view
 * layout (four RelativeLayouts and three TextViews) in one object, with a typed field for each
 * view. Both inflate methods build the view tree and pass its root to bind. bind can also be
 * called on a tree inflated elsewhere. bind resolves every child by resource ID before
 * constructing anything, so an instance exists only when all seven were found, and its references
 * never change afterwards. getRoot returns the view to place in a container.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameMenuSettingControlOneViewBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout. It is reached only through getRoot,
   * which narrows the ViewBinding return type from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlMenuControlVhSetting;

  @NonNull
  public final RelativeLayout rlMenuControlVirHandler;

  @NonNull
  public final RelativeLayout rlMenuControlVirKeymouse;

  @NonNull
  public final RelativeLayout rlMenuControlVkmSetting;

  @NonNull
  public final TextView tvMenuControlHideKeys;

  @NonNull
  public final TextView tvMenuControlVirHandler;

  @NonNull
  public final TextView tvMenuControlVirKeymouse;

  /**
   * Private, so bind is the only way to create an instance, and bind passes a found, non-null view
   * for every parameter.
   */
  private GameMenuSettingControlOneViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlMenuControlVhSetting,
      @NonNull RelativeLayout rlMenuControlVirHandler,
      @NonNull RelativeLayout rlMenuControlVirKeymouse,
      @NonNull RelativeLayout rlMenuControlVkmSetting, @NonNull TextView tvMenuControlHideKeys,
      @NonNull TextView tvMenuControlVirHandler, @NonNull TextView tvMenuControlVirKeymouse) {
    this.rootView = rootView;
    this.rlMenuControlVhSetting = rlMenuControlVhSetting;
    this.rlMenuControlVirHandler = rlMenuControlVirHandler;
    this.rlMenuControlVirKeymouse = rlMenuControlVirKeymouse;
    this.rlMenuControlVkmSetting = rlMenuControlVkmSetting;
    this.tvMenuControlHideKeys = tvMenuControlHideKeys;
    this.tvMenuControlVirHandler = tvMenuControlVirHandler;
    this.tvMenuControlVirKeymouse = tvMenuControlVirKeymouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuSettingControlOneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuSettingControlOneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater would return the parent instead of
    // the inflated root. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.game_menu_setting_control_one_view, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since the parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuSettingControlOneViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks to the end of this block with id still set to the ID it searched
    // for, and the lines after the block report that ID. Falling through to the return means all
    // seven lookups succeeded.
    missingId: {
      id = R.id.rl_menu_control_vh_setting;
      RelativeLayout rlMenuControlVhSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlVhSetting == null) {
        break missingId;
      }

      id = R.id.rl_menu_control_vir_handler;
      RelativeLayout rlMenuControlVirHandler = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlVirHandler == null) {
        break missingId;
      }

      id = R.id.rl_menu_control_vir_keymouse;
      RelativeLayout rlMenuControlVirKeymouse = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlVirKeymouse == null) {
        break missingId;
      }

      id = R.id.rl_menu_control_vkm_setting;
      RelativeLayout rlMenuControlVkmSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuControlVkmSetting == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_hide_keys;
      TextView tvMenuControlHideKeys = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlHideKeys == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_vir_handler;
      TextView tvMenuControlVirHandler = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlVirHandler == null) {
        break missingId;
      }

      id = R.id.tv_menu_control_vir_keymouse;
      TextView tvMenuControlVirKeymouse = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuControlVirKeymouse == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout, even if
      // every child was found.
      return new GameMenuSettingControlOneViewBinding((LinearLayout) rootView, rlMenuControlVhSetting,
          rlMenuControlVirHandler, rlMenuControlVirKeymouse, rlMenuControlVkmSetting,
          tvMenuControlHideKeys, tvMenuControlVirHandler, tvMenuControlVirKeymouse);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, so the message names
    // the child rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
