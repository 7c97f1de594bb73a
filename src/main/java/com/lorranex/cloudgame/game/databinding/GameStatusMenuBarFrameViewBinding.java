/*
 * Binds the game_status_menu_bar_frame_view layout, exposing three SettingSwitchButton views,
 * three SettingScreenButton views and the sharpness_fluency RelativeLayout as final fields. Either
 * inflate overload builds the tree and passes its root to bind, which fetches all seven children
 * by ID below the root. The private constructor runs only after every fetch succeeds, so callers
 * can use any field without a null check.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.menu.setting.SettingScreenButton;
import com.lorranex.cloudgame.game.menu.setting.SettingSwitchButton;

public final class GameStatusMenuBarFrameViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingSwitchButton bluRay;

  @NonNull
  public final SettingSwitchButton fluent;

  @NonNull
  public final SettingScreenButton screenTypeResize;

  @NonNull
  public final SettingScreenButton screenTypeResizeaspect;

  @NonNull
  public final SettingScreenButton screenTypeResizefill;

  @NonNull
  public final RelativeLayout sharpnessFluency;

  @NonNull
  public final SettingSwitchButton supDefinition;

  /**
   * Private; bind is the only caller and supplies views it has already confirmed exist.
   */
  private GameStatusMenuBarFrameViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingSwitchButton bluRay, @NonNull SettingSwitchButton fluent,
      @NonNull SettingScreenButton screenTypeResize,
      @NonNull SettingScreenButton screenTypeResizeaspect,
      @NonNull SettingScreenButton screenTypeResizefill,
      @NonNull RelativeLayout sharpnessFluency, @NonNull SettingSwitchButton supDefinition) {
    this.rootView = rootView;
    this.bluRay = bluRay;
    this.fluent = fluent;
    this.screenTypeResize = screenTypeResize;
    this.screenTypeResizeaspect = screenTypeResizeaspect;
    this.screenTypeResizefill = screenTypeResizefill;
    this.sharpnessFluency = sharpnessFluency;
    this.supDefinition = supDefinition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Parent-less inflation, so the root's XML layout parameters are not applied and the view is
   * left unattached.
   */
  @NonNull
  public static GameStatusMenuBarFrameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarFrameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater lets layout parameters be generated, while attaching
    // separately keeps the returned root as the inflated view; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.game_status_menu_bar_frame_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarFrameViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order, so when several children are missing only the first is
    // reported: with fluent and supDefinition both absent, the exception names fluent.
    missingId: {
      id = R.id.bluRay;
      // findChildViewById returns null when no descendant has this ID; the value is cast on
      // assignment, so a view of another class at this ID throws ClassCastException.
      SettingSwitchButton bluRay = ViewBindings.findChildViewById(rootView, id);
      if (bluRay == null) {
        break missingId;
      }

      id = R.id.fluent;
      SettingSwitchButton fluent = ViewBindings.findChildViewById(rootView, id);
      if (fluent == null) {
        break missingId;
      }

      id = R.id.screen_type_resize;
      SettingScreenButton screenTypeResize = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResize == null) {
        break missingId;
      }

      id = R.id.screen_type_resizeaspect;
      SettingScreenButton screenTypeResizeaspect = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResizeaspect == null) {
        break missingId;
      }

      id = R.id.screen_type_resizefill;
      SettingScreenButton screenTypeResizefill = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResizefill == null) {
        break missingId;
      }

      id = R.id.sharpness_fluency;
      RelativeLayout sharpnessFluency = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessFluency == null) {
        break missingId;
      }

      id = R.id.supDefinition;
      SettingSwitchButton supDefinition = ViewBindings.findChildViewById(rootView, id);
      if (supDefinition == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching the getRoot return
      // type.
      return new GameStatusMenuBarFrameViewBinding((RelativeLayout) rootView, bluRay, fluent,
          screenTypeResize, screenTypeResizeaspect, screenTypeResizefill, sharpnessFluency,
          supDefinition);
    }
    // id still holds the lookup that failed, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
