/*
 * Wraps the inflated game_status_menu_bar_control_view layout and exposes its three Switch
 * toggles, two labels, two plain Views and two RelativeLayout rows as typed final fields. Both
 * inflate overloads end in bind, which looks up each required child by ID below the root. Only
 * when all nine are found does bind call the private constructor, so a returned binding never
 * holds a null field. The views stay fixed for the binding's lifetime because no field can be
 * reassigned.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameStatusMenuBarControlViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch gameButtonFunction;

  @NonNull
  public final Switch gameButtonHint;

  @NonNull
  public final Switch gameButtonShack;

  @NonNull
  public final TextView gamePadHintName;

  @NonNull
  public final View gamePadHintView;

  @NonNull
  public final TextView gamePadShowName;

  @NonNull
  public final View padControlView;

  @NonNull
  public final RelativeLayout rlGamePadHint;

  @NonNull
  public final RelativeLayout rlGamePadShow;

  /**
   * Private, so bind is the only path that creates an instance; each argument is stored as is into
   * the field of the same name.
   */
  private GameStatusMenuBarControlViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch gameButtonFunction, @NonNull Switch gameButtonHint,
      @NonNull Switch gameButtonShack, @NonNull TextView gamePadHintName,
      @NonNull View gamePadHintView, @NonNull TextView gamePadShowName,
      @NonNull View padControlView, @NonNull RelativeLayout rlGamePadHint,
      @NonNull RelativeLayout rlGamePadShow) {
    this.rootView = rootView;
    this.gameButtonFunction = gameButtonFunction;
    this.gameButtonHint = gameButtonHint;
    this.gameButtonShack = gameButtonShack;
    this.gamePadHintName = gamePadHintName;
    this.gamePadHintView = gamePadHintView;
    this.gamePadShowName = gamePadShowName;
    this.padControlView = padControlView;
    this.rlGamePadHint = rlGamePadHint;
    this.rlGamePadShow = rlGamePadShow;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, which holds because bind casts the root
   * to that type before constructing.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not applied and nothing is
   * attached.
   */
  @NonNull
  public static GameStatusMenuBarControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so layout parameters can be produced, while attachToRoot
   * stays false so the inflated root, not the parent, is returned; when attachToParent is true the
   * root is added by hand, and parent must then be non-null.
   */
  @NonNull
  public static GameStatusMenuBarControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_status_menu_bar_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarControlViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming that child, and
    // lookups run in a fixed order: if game_button_hint and pad_control_view were both absent,
    // only game_button_hint is reported.
    missingId: {
      id = R.id.game_button_function;
      Switch gameButtonFunction = ViewBindings.findChildViewById(rootView, id);
      if (gameButtonFunction == null) {
        break missingId;
      }

      id = R.id.game_button_hint;
      Switch gameButtonHint = ViewBindings.findChildViewById(rootView, id);
      if (gameButtonHint == null) {
        break missingId;
      }

      id = R.id.game_button_shack;
      Switch gameButtonShack = ViewBindings.findChildViewById(rootView, id);
      if (gameButtonShack == null) {
        break missingId;
      }

      id = R.id.game_pad_hint_name;
      TextView gamePadHintName = ViewBindings.findChildViewById(rootView, id);
      if (gamePadHintName == null) {
        break missingId;
      }

      id = R.id.game_pad_hint_view;
      View gamePadHintView = ViewBindings.findChildViewById(rootView, id);
      if (gamePadHintView == null) {
        break missingId;
      }

      id = R.id.game_pad_show_name;
      TextView gamePadShowName = ViewBindings.findChildViewById(rootView, id);
      if (gamePadShowName == null) {
        break missingId;
      }

      id = R.id.pad_control_view;
      View padControlView = ViewBindings.findChildViewById(rootView, id);
      if (padControlView == null) {
        break missingId;
      }

      id = R.id.rl_game_pad_hint;
      RelativeLayout rlGamePadHint = ViewBindings.findChildViewById(rootView, id);
      if (rlGamePadHint == null) {
        break missingId;
      }

      id = R.id.rl_game_pad_show;
      RelativeLayout rlGamePadShow = ViewBindings.findChildViewById(rootView, id);
      if (rlGamePadShow == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new GameStatusMenuBarControlViewBinding((RelativeLayout) rootView, gameButtonFunction,
          gameButtonHint, gameButtonShack, gamePadHintName, gamePadHintView, gamePadShowName,
          padControlView, rlGamePadHint, rlGamePadShow);
    }
    // Turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
