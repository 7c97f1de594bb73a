/*
 * Binds the game_status_menu_bar_setting_view layout: two RelativeLayout areas, a RecyclerView and
 * an ImageView, held as final fields. inflate creates the tree and passes it to bind, which
 * resolves each child by ID and only then builds the binding. A missing child stops the process
 * with an exception naming its ID.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameStatusMenuBarSettingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMenuSettingTilte;

  @NonNull
  public final RelativeLayout rlRightContent;

  @NonNull
  public final RecyclerView rvLeftMenu;

  @NonNull
  public final ImageView settingClose;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private GameStatusMenuBarSettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMenuSettingTilte, @NonNull RelativeLayout rlRightContent,
      @NonNull RecyclerView rvLeftMenu, @NonNull ImageView settingClose) {
    this.rootView = rootView;
    this.rlMenuSettingTilte = rlMenuSettingTilte;
    this.rlRightContent = rlRightContent;
    this.rvLeftMenu = rvLeftMenu;
    this.settingClose = settingClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatusMenuBarSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the method keeps the inflated root, then adds it when asked;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.game_status_menu_bar_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarSettingViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Order is rl_menu_setting_tilte, rl_right_content, rv_left_menu, setting_close; the first
    // null jumps out, leaving id at that child.
    missingId: {
      id = R.id.rl_menu_setting_tilte;
      RelativeLayout rlMenuSettingTilte = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuSettingTilte == null) {
        break missingId;
      }

      id = R.id.rl_right_content;
      RelativeLayout rlRightContent = ViewBindings.findChildViewById(rootView, id);
      if (rlRightContent == null) {
        break missingId;
      }

      id = R.id.rv_left_menu;
      RecyclerView rvLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvLeftMenu == null) {
        break missingId;
      }

      id = R.id.setting_close;
      ImageView settingClose = ViewBindings.findChildViewById(rootView, id);
      if (settingClose == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout lets getRoot return that type; a different root class
      // throws ClassCastException.
      return new GameStatusMenuBarSettingViewBinding((RelativeLayout) rootView, rlMenuSettingTilte,
          rlRightContent, rvLeftMenu, settingClose);
    }
    // getResourceName gives the ID's full package:type/entry name, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
