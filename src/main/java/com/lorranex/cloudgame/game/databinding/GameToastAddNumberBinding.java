/*
 * Binds the toast layout with a subtitle to typed fields: inflate builds the view tree and passes
 * its root to bind, which looks up three required TextViews by ID and keeps them with the root in
 * an immutable object. Lookups run in the order message, subtitle, toast_surplus_time, and the
 * first one missing stops the rest and raises an exception naming it.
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

public final class GameToastAddNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView toastSurplusTime;

  private GameToastAddNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView subtitle, @NonNull TextView toastSurplusTime) {
    this.rootView = rootView;
    this.message = message;
    this.subtitle = subtitle;
    this.toastSurplusTime = toastSurplusTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameToastAddNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameToastAddNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_toast_add_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameToastAddNumberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // This is a platform ID, so the view is found only if the layout gives it the framework's
      // message ID rather than an app ID.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toast_surplus_time;
      TextView toastSurplusTime = ViewBindings.findChildViewById(rootView, id);
      if (toastSurplusTime == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new GameToastAddNumberBinding((LinearLayout) rootView, message, subtitle,
          toastSurplusTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
