/*
 * Binds the game_setting_archives_layout layout, which has no child views with IDs to expose. Only
 * the LinearLayout root is kept, and getRoot returns it.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorranex.cloudgame.R;

public final class GameSettingArchivesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds only the root, because the layout has no ID'd children to look up.
   */
  private GameSettingArchivesLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingArchivesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingArchivesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is this layout's own root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.game_setting_archives_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingArchivesLayoutBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, this one has no lookups to fail, so it checks rootView for null
    // itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root; any other class throws ClassCastException.
    return new GameSettingArchivesLayoutBinding((LinearLayout) rootView);
  }
}
