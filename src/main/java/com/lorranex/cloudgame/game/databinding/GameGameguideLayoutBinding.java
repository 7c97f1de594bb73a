/*
 * Binds the game guide layout: a RelativeLayout root with a close Button, an icon ImageView and a
 * timer TextView. Callers either inflate or pass an existing view to bind. bind finds each child
 * by id in a fixed order, returns the binding when all three exist, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameGameguideLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as Button, so the view with this id must be a Button or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btnGameguideClosed;

  @NonNull
  public final ImageView ivGameguideIcon;

  @NonNull
  public final TextView tvGameguideTimer;

  private GameGameguideLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGameguideClosed, @NonNull ImageView ivGameguideIcon,
      @NonNull TextView tvGameguideTimer) {
    this.rootView = rootView;
    this.btnGameguideClosed = btnGameguideClosed;
    this.ivGameguideIcon = ivGameguideIcon;
    this.tvGameguideTimer = tvGameguideTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameGameguideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, leaving the root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameGameguideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_gameguide_layout, parent, false);
    // Attaching is kept out of the inflater call, so the same bind step runs whether or not the
    // root is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameGameguideLayoutBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_gameguide_closed;
      Button btnGameguideClosed = ViewBindings.findChildViewById(rootView, id);
      if (btnGameguideClosed == null) {
        break missingId;
      }

      id = R.id.iv_gameguide_icon;
      ImageView ivGameguideIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameguideIcon == null) {
        break missingId;
      }

      id = R.id.tv_gameguide_timer;
      TextView tvGameguideTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvGameguideTimer == null) {
        break missingId;
      }

      // Reached only once all three lookups returned non-null views.
      return new GameGameguideLayoutBinding((RelativeLayout) rootView, btnGameguideClosed,
          ivGameguideIcon, tvGameguideTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
