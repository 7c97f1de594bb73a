/*
 * Binds the toast layout that shows added time to typed fields: inflate builds the view tree and
 * passes its root to bind, which looks up three required TextViews by ID and keeps them with the
 * root in an immutable object. The message view uses the platform ID android.R.id.message, while
 * the two time views use the app's own IDs, so the layout must declare both kinds.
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

public final class GameToastAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView toastAddTime;

  @NonNull
  public final TextView toastSurplusTime;

  private GameToastAddBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView toastAddTime, @NonNull TextView toastSurplusTime) {
    this.rootView = rootView;
    this.message = message;
    this.toastAddTime = toastAddTime;
    this.toastSurplusTime = toastSurplusTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameToastAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameToastAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so passing true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.game_toast_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameToastAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // This is the platform ID, not one from the app's R, so the layout must give this view the
      // framework's message ID.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.toast_add_time;
      TextView toastAddTime = ViewBindings.findChildViewById(rootView, id);
      if (toastAddTime == null) {
        break missingId;
      }

      id = R.id.toast_surplus_time;
      TextView toastSurplusTime = ViewBindings.findChildViewById(rootView, id);
      if (toastSurplusTime == null) {
        break missingId;
      }

      return new GameToastAddBinding((LinearLayout) rootView, message, toastAddTime,
          toastSurplusTime);
    }
    // id holds the last ID tried, so the exception names the first missing view; for example, it
    // names toast_surplus_time when the other two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
