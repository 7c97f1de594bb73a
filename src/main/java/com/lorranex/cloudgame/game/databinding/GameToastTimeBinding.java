/*
 * Binds the toast layout that shows a time value: inflate builds the view tree and passes its root
 * to bind, which looks up the message and toastTime TextViews by ID and keeps them with the root
 * in an immutable object. Either inflate overload, or a direct bind call on an already inflated
 * root, yields the same result.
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

public final class GameToastTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView toastTime;

  private GameToastTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView toastTime) {
    this.rootView = rootView;
    this.message = message;
    this.toastTime = toastTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameToastTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameToastTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_toast_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameToastTimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.toast_time;
      TextView toastTime = ViewBindings.findChildViewById(rootView, id);
      if (toastTime == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new GameToastTimeBinding((LinearLayout) rootView, message, toastTime);
    }
    // This runs only after a break, so id names the child that was not found; for example, it
    // names toast_time when message was present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
