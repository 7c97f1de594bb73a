/*
 * Wraps an inflated multi-button dialog view whose root is a LinearLayout and exposes one required
 * child LinearLayout. inflate(inflater) delegates with no parent. Both paths end in bind, which
 * returns the binding or throws a NullPointerException naming the id it could not find.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameAlertDialogMultiButtonsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGdMButtonsParent;

  private GameAlertDialogMultiButtonsViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGdMButtonsParent) {
    this.rootView = rootView;
    this.llGdMButtonsParent = llGdMButtonsParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogMultiButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogMultiButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent, if any, only informs layout params
    // until the addView below.
    View root = inflater.inflate(R.layout.game_alert_dialog_multi_buttons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogMultiButtonsViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_gd_m_buttons_parent;
      // Null here means the id was not found under the root, so control breaks to the throw with
      // id still set to this value.
      LinearLayout llGdMButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (llGdMButtonsParent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though the
      // child was already found.
      return new GameAlertDialogMultiButtonsViewBinding((LinearLayout) rootView,
          llGdMButtonsParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
