/*
 * Wraps an inflated game alert dialog layout whose root is a FrameLayout, exposing the root and a
 * content container child as typed fields. Both inflate overloads end in bind. bind looks up the
 * required child by id and either builds the binding or throws a NullPointerException naming the
 * missing id.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGdContentContainer;

  /**
   * Same object as rootView: bind puts the cast root itself into this field rather than looking up
   * a child.
   */
  @NonNull
  public final FrameLayout flGdViewParent;

  private GameAlertDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flGdContentContainer, @NonNull FrameLayout flGdViewParent) {
    this.rootView = rootView;
    this.flGdContentContainer = flGdContentContainer;
    this.flGdViewParent = flGdViewParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. Attachment is a separate
    // step below, and with attachToParent true a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.game_alert_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogLayoutBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.fl_gd_content_container;
      FrameLayout flGdContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGdContentContainer == null) {
        break missingId;
      }

      FrameLayout flGdViewParent = (FrameLayout) rootView;

      return new GameAlertDialogLayoutBinding((FrameLayout) rootView, flGdContentContainer,
          flGdViewParent);
    }
    // Reached only through a break; turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
