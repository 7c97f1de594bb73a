/*
 * Binds the game_setting_guide_popup layout, a RelativeLayout root, to its single required
 * TextView, tv_guide. inflate delegates to bind, which finds that view beneath the root or throws
 * a NullPointerException naming the ID.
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

public final class GameSettingGuidePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a TextView, or a subclass of it, under the tv_guide ID, because the lookup result is
   * cast on assignment.
   */
  @NonNull
  public final TextView tvGuide;

  private GameSettingGuidePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvGuide) {
    this.rootView = rootView;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingGuidePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingGuidePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.game_setting_guide_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingGuidePopupBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup, so a break here always reports tv_guide.
    missingId: {
      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new GameSettingGuidePopupBinding((RelativeLayout) rootView, tvGuide);
    }
    // getResourceName turns the ID into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
