/*
 * Binds the game_setting_button layout, a RelativeLayout root, to its single required TextView,
 * check_out_screen_style. inflate delegates to bind, which finds that view beneath the root or
 * throws a NullPointerException that names the missing ID.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameSettingButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a TextView, so the layout must declare this ID on a TextView or a subclass of it.
   */
  @NonNull
  public final TextView checkOutScreenStyle;

  private GameSettingButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkOutScreenStyle) {
    this.rootView = rootView;
    this.checkOutScreenStyle = checkOutScreenStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; a true attachToParent needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.game_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingButtonBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here always reports check_out_screen_style.
    missingId: {
      id = R.id.check_out_screen_style;
      TextView checkOutScreenStyle = ViewBindings.findChildViewById(rootView, id);
      if (checkOutScreenStyle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new GameSettingButtonBinding((RelativeLayout) rootView, checkOutScreenStyle);
    }
    // getResourceName gives the full package:id/name string, so the message names the view instead
    // of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
