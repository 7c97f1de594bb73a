/*
 * Binds the game_alert_dialog_content_view layout. Its LinearLayout root is exposed both through
 * getRoot and as llGdContentBgViewParent, and it holds two ViewStubs for the multi-button and
 * single-button areas. inflate creates the layout and calls bind. bind checks that both stubs are
 * present and throws a NullPointerException naming the first missing id.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameAlertDialogContentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGdContentBgViewParent;

  @NonNull
  public final ViewStub viewMultiButtons;

  @NonNull
  public final ViewStub viewSingleButton;

  private GameAlertDialogContentViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGdContentBgViewParent, @NonNull ViewStub viewMultiButtons,
      @NonNull ViewStub viewSingleButton) {
    this.rootView = rootView;
    this.llGdContentBgViewParent = llGdContentBgViewParent;
    this.viewMultiButtons = viewMultiButtons;
    this.viewSingleButton = viewSingleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAlertDialogContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAlertDialogContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_alert_dialog_content_view, parent, false);
    // Attachment happens here rather than in the inflater, so attachToParent true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAlertDialogContentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup is made for this field; it is the root itself, and a non-LinearLayout root
      // throws ClassCastException.
      LinearLayout llGdContentBgViewParent = (LinearLayout) rootView;

      // A ViewStub leaves the hierarchy once it is inflated, so bind has to run before either stub
      // is inflated, or this lookup fails.
      id = R.id.view_multi_buttons;
      ViewStub viewMultiButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewMultiButtons == null) {
        break missingId;
      }

      id = R.id.view_single_button;
      ViewStub viewSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (viewSingleButton == null) {
        break missingId;
      }

      return new GameAlertDialogContentViewBinding((LinearLayout) rootView,
          llGdContentBgViewParent, viewMultiButtons, viewSingleButton);
    }
    // Reached only via break, with id holding the stub that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
