/*
 * Binds the game_status_menu_bar_view layout, whose root is a GameMenuDismissLayout, to fourteen
 * typed fields: nine LinearLayouts, two TextViews, an ImageView, a plain View and a
 * GameHorizontalStatusMenuView. Callers obtain an instance from inflate, which builds the tree and
 * forwards its root, or from bind on an existing tree. bind resolves each id in declaration order
 * and gives up at the first missing one, throwing a NullPointerException that names it, so a
 * returned binding has every field non-null. The fields are final and never reassigned after the
 * private constructor runs.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.game.view.GameHorizontalStatusMenuView;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.GameMenuDismissLayout;

public final class GameStatusMenuBarViewBinding implements ViewBinding {
  /**
   * This is the root of the tree. bind casts the passed view to GameMenuDismissLayout, so it must
   * be called on a view of that type.
   */
  @NonNull
  private final GameMenuDismissLayout rootView;

  @NonNull
  public final LinearLayout exitGame;

  @NonNull
  public final LinearLayout feedback;

  /**
   * This field is typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View gamePadStateIcon;

  @NonNull
  public final TextView gamePadStateValue;

  @NonNull
  public final LinearLayout hintButtons;

  @NonNull
  public final LinearLayout inputKeyboard;

  /**
   * This field holds the child with id R.id.layout, not the root; getRoot returns the root.
   */
  @NonNull
  public final LinearLayout layout;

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

  @NonNull
  public final GameHorizontalStatusMenuView statusMenuView;

  @NonNull
  public final TextView tvExitGame;

  /**
   * Inflates with no parent and no attach, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static GameStatusMenuBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so that addView below does the attaching; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.game_status_menu_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public GameMenuDismissLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind calls this, after every lookup has succeeded, so all fourteen arguments are
   * non-null.
   */
  private GameStatusMenuBarViewBinding(@NonNull GameMenuDismissLayout rootView,
      @NonNull LinearLayout exitGame, @NonNull LinearLayout feedback,
      @NonNull View gamePadStateIcon, @NonNull TextView gamePadStateValue,
      @NonNull LinearLayout hintButtons, @NonNull LinearLayout inputKeyboard,
      @NonNull LinearLayout layout, @NonNull LinearLayout llGameEditor,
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
    this.layout = layout;
    this.llGameEditor = llGameEditor;
    this.menuSettings = menuSettings;
    this.share = share;
    this.showStatusView = showStatusView;
    this.shrinkAllView = shrinkAllView;
    this.statusMenuView = statusMenuView;
    this.tvExitGame = tvExitGame;
  }

  @NonNull
  public static GameStatusMenuBarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order. A null at any step breaks out with id still set to that step's
    // id, and later ids such as R.id.tv_exit_game are then never searched.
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

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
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

      return new GameStatusMenuBarViewBinding((GameMenuDismissLayout) rootView, exitGame, feedback,
          gamePadStateIcon, gamePadStateValue, hintButtons, inputKeyboard, layout, llGameEditor,
          menuSettings, share, showStatusView, shrinkAllView, statusMenuView, tvExitGame);
    }
    // Example: with every view present except show_status_view, the ten lookups before it succeed,
    // id is R.id.show_status_view, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
