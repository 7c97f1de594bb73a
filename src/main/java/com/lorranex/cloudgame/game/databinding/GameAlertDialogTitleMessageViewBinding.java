/*
 * Binds the title-and-message dialog view, where the LinearLayout root doubles as the header
 * parent and two TextViews are required beneath it. bind checks the children in a fixed order and
 * reports the first one missing. inflate only creates the view tree and hands it to bind.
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

public final class GameAlertDialogTitleMessageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGdHeaderParent;

  @NonNull
  public final TextView tvGdMessage;

  @NonNull
  public final TextView tvGdTitle;

  private GameAlertDialogTitleMessageViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGdHeaderParent, @NonNull TextView tvGdMessage,
      @NonNull TextView tvGdTitle) {
    this.rootView = rootView;
    this.llGdHeaderParent = llGdHeaderParent;
    this.tvGdMessage = tvGdMessage;
    this.tvGdTitle = tvGdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_alert_dialog_title_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogTitleMessageViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      // The header parent is the root itself, cast before any lookup, so a root of the wrong type
      // fails with ClassCastException before any id is checked.
      LinearLayout llGdHeaderParent = (LinearLayout) rootView;

      // Message is checked before title: if both are missing, the exception names tv_gd_message.
      id = R.id.tv_gd_message;
      TextView tvGdMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvGdMessage == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it pointing at the lookup that failed when the
      // break jumps out.
      id = R.id.tv_gd_title;
      TextView tvGdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGdTitle == null) {
        break missingId;
      }

      // rootView and llGdHeaderParent are passed as the same object.
      return new GameAlertDialogTitleMessageViewBinding((LinearLayout) rootView, llGdHeaderParent,
          tvGdMessage, tvGdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
