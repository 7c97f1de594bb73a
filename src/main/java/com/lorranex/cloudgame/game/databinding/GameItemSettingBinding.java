/*
 * Binds a settings panel: a LinearLayout root holding a close ImageView and three TextView entries
 * for exit, rein and switching full screen. bind checks the four ids in that order and throws on
 * the first absent one. inflate produces the view tree and passes it to bind, and callers reach
 * each entry through the public fields.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameItemSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingClose;

  @NonNull
  public final TextView settingExit;

  @NonNull
  public final TextView settingRein;

  @NonNull
  public final TextView settingSwitchFullScreen;

  private GameItemSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingClose,
      @NonNull TextView settingExit, @NonNull TextView settingRein,
      @NonNull TextView settingSwitchFullScreen) {
    this.rootView = rootView;
    this.settingClose = settingClose;
    this.settingExit = settingExit;
    this.settingRein = settingRein;
    this.settingSwitchFullScreen = settingSwitchFullScreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root has no parent and the caller must add it; with
    // true it is added to parent after inflation.
    View root = inflater.inflate(R.layout.game_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameItemSettingBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Four ids are checked in sequence. For example, a layout missing both setting_rein and
      // setting_switch_full_screen reports setting_rein, because the first failed lookup breaks
      // out before the later ones run.
      id = R.id.setting_close;
      ImageView settingClose = ViewBindings.findChildViewById(rootView, id);
      if (settingClose == null) {
        break missingId;
      }

      id = R.id.setting_exit;
      TextView settingExit = ViewBindings.findChildViewById(rootView, id);
      if (settingExit == null) {
        break missingId;
      }

      id = R.id.setting_rein;
      TextView settingRein = ViewBindings.findChildViewById(rootView, id);
      if (settingRein == null) {
        break missingId;
      }

      // This is the last required child; passing this check means every field of the binding will
      // be non-null.
      id = R.id.setting_switch_full_screen;
      TextView settingSwitchFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitchFullScreen == null) {
        break missingId;
      }

      return new GameItemSettingBinding((LinearLayout) rootView, settingClose, settingExit,
          settingRein, settingSwitchFullScreen);
    }
    // Runs only after a break from the labeled block; the message appends the id's resource name
    // to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
