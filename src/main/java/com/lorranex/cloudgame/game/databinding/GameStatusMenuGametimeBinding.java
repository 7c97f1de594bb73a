/*
 * Binds the game time menu layout to typed fields: inflate builds the view tree and passes its
 * root to bind, which looks up the required children by ID and keeps them in an immutable object.
 * Unlike the other children, llGametime is not looked up; it is the root itself, so llGametime and
 * getRoot() return the same LinearLayout.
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

public final class GameStatusMenuGametimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGameTime;

  /**
   * Same object as rootView; it is set from the root in bind, not found by ID.
   */
  @NonNull
  public final LinearLayout llGametime;

  @NonNull
  public final TextView tvGametimeContent;

  private GameStatusMenuGametimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGameTime, @NonNull LinearLayout llGametime,
      @NonNull TextView tvGametimeContent) {
    this.rootView = rootView;
    this.llGameTime = llGameTime;
    this.llGametime = llGametime;
    this.tvGametimeContent = tvGametimeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatusMenuGametimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuGametimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_status_menu_gametime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuGametimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.ll_game_time;
      LinearLayout llGameTime = ViewBindings.findChildViewById(rootView, id);
      if (llGameTime == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by lookup, so this step cannot fail on a missing
      // child; it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llGametime = (LinearLayout) rootView;

      id = R.id.tv_gametime_content;
      TextView tvGametimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGametimeContent == null) {
        break missingId;
      }

      return new GameStatusMenuGametimeBinding((LinearLayout) rootView, llGameTime, llGametime,
          tvGametimeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
