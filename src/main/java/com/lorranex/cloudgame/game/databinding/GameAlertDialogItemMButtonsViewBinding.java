/*
 * Binds the game_alert_dialog_item_m_buttons_view layout, whose root is a single TextView. That
 * view is exposed both by getRoot and as tvGdItemMultiButton, so bind performs no child lookups.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorranex.cloudgame.R;

public final class GameAlertDialogItemMButtonsViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvGdItemMultiButton;

  private GameAlertDialogItemMButtonsViewBinding(@NonNull TextView rootView,
      @NonNull TextView tvGdItemMultiButton) {
    this.rootView = rootView;
    this.tvGdItemMultiButton = tvGdItemMultiButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogItemMButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogItemMButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; with attachToParent true the view is added to the
    // parent explicitly, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.game_alert_dialog_item_m_buttons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogItemMButtonsViewBinding bind(@NonNull View rootView) {
    // There are no id lookups that could fail, so a null root is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView tvGdItemMultiButton = (TextView) rootView;

    return new GameAlertDialogItemMButtonsViewBinding((TextView) rootView, tvGdItemMultiButton);
  }
}
