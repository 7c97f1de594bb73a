/*
 * Binds the single-button dialog view: a LinearLayout root holding one required TextView.
 * Inflation delegates to bind, which checks that one id and fails with the id's resource name when
 * it is absent.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameAlertDialogSingleButtonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGdSingleButton;

  private GameAlertDialogSingleButtonViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGdSingleButton) {
    this.rootView = rootView;
    this.tvGdSingleButton = tvGdSingleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogSingleButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so layout params declared on
    // the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogSingleButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_alert_dialog_single_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogSingleButtonViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.tv_gd_single_button;
      // The generic result is cast to TextView at assignment, so a view of another type with this
      // id throws ClassCastException instead of reaching the null check.
      TextView tvGdSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (tvGdSingleButton == null) {
        break missingId;
      }

      return new GameAlertDialogSingleButtonViewBinding((LinearLayout) rootView, tvGdSingleButton);
    }
    // For example, a layout lacking tv_gd_single_button yields a message ending in that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
