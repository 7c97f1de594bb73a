/*
 * Gives typed references to the views of the game_activity_game layout, so callers avoid repeated
 * id lookups. inflate creates the layout and passes it to bind. bind finds each required child by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * root must be a RelativeLayout; it is returned by getRoot and also stored as gameView. Instances
 * come only from inflate or bind, since the constructor is private.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.view.surface.GameGLSurfaceView;
import com.lorranex.cloudgame.handler.HandlerShowButtonsView;

public final class GameActivityGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appVersionDown;

  @NonNull
  public final TextView appVersionName;

  @NonNull
  public final TextView connectionState;

  @NonNull
  public final ImageView connectionStateImage;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final EditText edNsInput;

  @NonNull
  public final Button gameSetting;

  /**
   * Not looked up by id: bind stores the root itself here.
   */
  @NonNull
  public final RelativeLayout gameView;

  @NonNull
  public final HandlerShowButtonsView handlerView;

  @NonNull
  public final TextView inputKeyboardTextTv;

  @NonNull
  public final EditText keycodeInput;

  @NonNull
  public final RelativeLayout rlNsInput;

  @NonNull
  public final GameGLSurfaceView surfaceView;

  @NonNull
  public final TextView tvNsInputDone;

  @NonNull
  public final TextView tvNsInputTip;

  /**
   * Private so that fields are set only after bind has found every required view.
   */
  private GameActivityGameBinding(@NonNull RelativeLayout rootView, @NonNull TextView appVersionDown,
      @NonNull TextView appVersionName, @NonNull TextView connectionState,
      @NonNull ImageView connectionStateImage, @NonNull FrameLayout contentView,
      @NonNull EditText edNsInput, @NonNull Button gameSetting, @NonNull RelativeLayout gameView,
      @NonNull HandlerShowButtonsView handlerView, @NonNull TextView inputKeyboardTextTv,
      @NonNull EditText keycodeInput, @NonNull RelativeLayout rlNsInput,
      @NonNull GameGLSurfaceView surfaceView, @NonNull TextView tvNsInputDone,
      @NonNull TextView tvNsInputTip) {
    this.rootView = rootView;
    this.appVersionDown = appVersionDown;
    this.appVersionName = appVersionName;
    this.connectionState = connectionState;
    this.connectionStateImage = connectionStateImage;
    this.contentView = contentView;
    this.edNsInput = edNsInput;
    this.gameSetting = gameSetting;
    this.gameView = gameView;
    this.handlerView = handlerView;
    this.inputKeyboardTextTv = inputKeyboardTextTv;
    this.keycodeInput = keycodeInput;
    this.rlNsInput = rlNsInput;
    this.surfaceView = surfaceView;
    this.tvNsInputDone = tvNsInputDone;
    this.tvNsInputTip = tvNsInputTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent only supplies layout params, and adding is
    // done explicitly below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameActivityGameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so leaving the labeled block hands the failing id to the
    // error path. For example, if handler_view is absent, the block exits with id =
    // R.id.handler_view and the message names that resource.
    missingId: {
      id = R.id.app_version_down;
      // findChildViewById searches the views under the root, not the root itself.
      TextView appVersionDown = ViewBindings.findChildViewById(rootView, id);
      if (appVersionDown == null) {
        break missingId;
      }

      id = R.id.app_version_name;
      TextView appVersionName = ViewBindings.findChildViewById(rootView, id);
      if (appVersionName == null) {
        break missingId;
      }

      id = R.id.connection_state;
      TextView connectionState = ViewBindings.findChildViewById(rootView, id);
      if (connectionState == null) {
        break missingId;
      }

      id = R.id.connection_state_image;
      ImageView connectionStateImage = ViewBindings.findChildViewById(rootView, id);
      if (connectionStateImage == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ed_ns_input;
      EditText edNsInput = ViewBindings.findChildViewById(rootView, id);
      if (edNsInput == null) {
        break missingId;
      }

      id = R.id.game_setting;
      Button gameSetting = ViewBindings.findChildViewById(rootView, id);
      if (gameSetting == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after the earlier lookups have
      // already run.
      RelativeLayout gameView = (RelativeLayout) rootView;

      id = R.id.handler_view;
      HandlerShowButtonsView handlerView = ViewBindings.findChildViewById(rootView, id);
      if (handlerView == null) {
        break missingId;
      }

      id = R.id.input_keyboard_text_tv;
      TextView inputKeyboardTextTv = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyboardTextTv == null) {
        break missingId;
      }

      id = R.id.keycode_input;
      EditText keycodeInput = ViewBindings.findChildViewById(rootView, id);
      if (keycodeInput == null) {
        break missingId;
      }

      id = R.id.rl_ns_input;
      RelativeLayout rlNsInput = ViewBindings.findChildViewById(rootView, id);
      if (rlNsInput == null) {
        break missingId;
      }

      id = R.id.surface_view;
      GameGLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_ns_input_done;
      TextView tvNsInputDone = ViewBindings.findChildViewById(rootView, id);
      if (tvNsInputDone == null) {
        break missingId;
      }

      id = R.id.tv_ns_input_tip;
      TextView tvNsInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNsInputTip == null) {
        break missingId;
      }

      // Reached only when all fourteen id lookups found a view.
      return new GameActivityGameBinding((RelativeLayout) rootView, appVersionDown, appVersionName,
          connectionState, connectionStateImage, contentView, edNsInput, gameSetting, gameView,
          handlerView, inputKeyboardTextTv, keycodeInput, rlNsInput, surfaceView, tvNsInputDone,
          tvNsInputTip);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
