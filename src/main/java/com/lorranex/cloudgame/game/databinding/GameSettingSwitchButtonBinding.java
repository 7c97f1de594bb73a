/*
 * Binds the game_setting_switch_button layout, a RelativeLayout root holding a TextView and a
 * Switch. bind looks both up by id and builds the binding only when each is present, and both
 * inflate overloads route through it.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameSettingSwitchButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkOutScreenStyle;

  @NonNull
  public final Switch gameSwitch;

  @NonNull
  public static GameSettingSwitchButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingSwitchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout params; the root is added to parent just
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.game_setting_switch_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private GameSettingSwitchButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkOutScreenStyle, @NonNull Switch gameSwitch) {
    this.rootView = rootView;
    this.checkOutScreenStyle = checkOutScreenStyle;
    this.gameSwitch = gameSwitch;
  }

  @NonNull
  public static GameSettingSwitchButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // check_out_screen_style is resolved before game_switch; when the first is absent the block
    // ends at once and the second is never looked up.
    missingId: {
      id = R.id.check_out_screen_style;
      TextView checkOutScreenStyle = ViewBindings.findChildViewById(rootView, id);
      if (checkOutScreenStyle == null) {
        break missingId;
      }

      id = R.id.game_switch;
      // The found view is cast to the platform Switch at this assignment, so a different widget
      // class with this id throws ClassCastException.
      Switch gameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gameSwitch == null) {
        break missingId;
      }

      return new GameSettingSwitchButtonBinding((RelativeLayout) rootView, checkOutScreenStyle,
          gameSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
