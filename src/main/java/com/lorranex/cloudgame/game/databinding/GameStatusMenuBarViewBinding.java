/*
 * Binds the game_status_menu_bar_view layout, holding fourteen child views as final fields: nine
 * LinearLayout entries, a state icon View, two TextViews, an ImageView and a
 * GameHorizontalStatusMenuView. Both inflate overloads produce the view tree and pass its root to
 * bind. bind looks up all fourteen children by ID below the root and calls the private constructor
 * only if none is null. A missing child makes bind throw, naming the first absent ID in lookup
 * order.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView;

public final class GameStatusMenuBarViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout exitGame;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final View gamePadStateIcon;

  @NonNull
  public final TextView gamePadStateValue;

  @NonNull
  public final LinearLayout hintButtons;

  @NonNull
  public final LinearLayout inputKeyboard;

  /**
   * Holds the child whose ID is R.id.layout; the field name differs from the ID, and the
   * constructor receives it as layout2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout llGameEditor;

  @NonNull
  public final LinearLayout menuSettings;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final ImageView showStatusView;

  @NonNull
  public final LinearLayout shrinkAllView;

  /**
   * Typed as GameHorizontalStatusMenuView, so the view at status_menu_view must be that class or a
   * subclass, or the lookup's cast throws.
   */
  @NonNull
  public final GameHorizontalStatusMenuView statusMenuView;

  @NonNull
  public final TextView tvExitGame;

  /**
   * Private, so bind is the only place instances are created, after all fourteen views are
   * confirmed present.
   */
  private GameStatusMenuBarViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout exitGame, @NonNull LinearLayout feedback,
      @NonNull View gamePadStateIcon, @NonNull TextView gamePadStateValue,
      @NonNull LinearLayout hintButtons, @NonNull LinearLayout inputKeyboard,
      @NonNull LinearLayout layout2, @NonNull LinearLayout llGameEditor,
      @NonNull LinearLayout menuSettings, @NonNull LinearLayout share,
      @NonNull ImageView showStatusView, @NonNull LinearLayout shrinkAllView,
      @NonNull GameHorizontalStatusMenuView statusMenuView, @NonNull TextView tvExitGame) {
    this.rootView = rootView;
    this.exitGame = exitGame;
    this.feedback = feedback;
    this.gamePadStateIcon = gamePadStateIcon;
    this.gamePadStateValue = gamePadStateValue;
    this.hintButtons = hintButtons;
    this.inputKeyboard = inputKeyboard;
    this.layout_2 = layout2;
    this.llGameEditor = llGameEditor;
    this.menuSettings = menuSettings;
    this.share = share;
    this.showStatusView = showStatusView;
    this.shrinkAllView = shrinkAllView;
    this.statusMenuView = statusMenuView;
    this.tvExitGame = tvExitGame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatusMenuBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays unattached and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout parameters, and attachToRoot stays false so the
    // inflated root is returned; when attachToParent is true it is added here, and parent must be
    // non-null.
    View root = inflater.inflate(R.layout.game_status_menu_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Fourteen lookups in fixed order; the first null breaks out with id naming it, so if both
    // feedback and share are absent only feedback is reported.
    missingId: {
      id = R.id.exit_game;
      LinearLayout exitGame = ViewBindings.findChildViewById(rootView, id);
      if (exitGame == null) {
        break missingId;
      }

      id = R.id.feedback;
      LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.game_pad_state_icon;
      View gamePadStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (gamePadStateIcon == null) {
        break missingId;
      }

      id = R.id.game_pad_state_value;
      TextView gamePadStateValue = ViewBindings.findChildViewById(rootView, id);
      if (gamePadStateValue == null) {
        break missingId;
      }

      id = R.id.hint_buttons;
      LinearLayout hintButtons = ViewBindings.findChildViewById(rootView, id);
      if (hintButtons == null) {
        break missingId;
      }

      id = R.id.input_keyboard;
      LinearLayout inputKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyboard == null) {
        break missingId;
      }

      // The ID here is layout; the result is stored in layout2 and later in the field layout_2.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.ll_game_editor;
      LinearLayout llGameEditor = ViewBindings.findChildViewById(rootView, id);
      if (llGameEditor == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      LinearLayout menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.show_status_view;
      ImageView showStatusView = ViewBindings.findChildViewById(rootView, id);
      if (showStatusView == null) {
        break missingId;
      }

      id = R.id.shrink_all_view;
      LinearLayout shrinkAllView = ViewBindings.findChildViewById(rootView, id);
      if (shrinkAllView == null) {
        break missingId;
      }

      id = R.id.status_menu_view;
      GameHorizontalStatusMenuView statusMenuView = ViewBindings.findChildViewById(rootView, id);
      if (statusMenuView == null) {
        break missingId;
      }

      id = R.id.tv_exit_game;
      TextView tvExitGame = ViewBindings.findChildViewById(rootView, id);
      if (tvExitGame == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new GameStatusMenuBarViewBinding((RelativeLayout) rootView, exitGame, feedback,
          gamePadStateIcon, gamePadStateValue, hintButtons, inputKeyboard, layout2, llGameEditor,
          menuSettings, share, showStatusView, shrinkAllView, statusMenuView, tvExitGame);
    }
    // Converts the failing ID into its full resource name so the exception message identifies the
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
