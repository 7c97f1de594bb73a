/*
 * Binds the game_status_bar_dialog_item layout: a RelativeLayout root with a single TextView,
 * found by id in bind, which every inflate call ends in.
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

public final class GameStatusBarDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemOptionName;

  @NonNull
  public static GameStatusBarDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusBarDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation and only when requested, so parent, if any, just lends
    // layout params here; attachToParent true needs parent non-null.
    View root = inflater.inflate(R.layout.game_status_bar_dialog_item, parent, false);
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

  private GameStatusBarDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemOptionName) {
    this.rootView = rootView;
    this.itemOptionName = itemOptionName;
  }

  @NonNull
  public static GameStatusBarDialogItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With only one lookup, breaking out means itemOptionName was not found, and id already holds
    // its value for the message.
    missingId: {
      id = R.id.itemOptionName;
      TextView itemOptionName = ViewBindings.findChildViewById(rootView, id);
      if (itemOptionName == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new GameStatusBarDialogItemBinding((RelativeLayout) rootView, itemOptionName);
    }
    // The message ends with the resource name for itemOptionName, and the exception type is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
