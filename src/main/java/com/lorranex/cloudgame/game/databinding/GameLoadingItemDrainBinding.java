/*
 * Binds the game_loading_item_drain layout, a LinearLayout root with two TextViews and an inner
 * LinearLayout, to final fields. Both inflate overloads end in bind, which finds
 * buttonloadingDrain, downloadPageDrain and textloadingDrain in that order and throws on the first
 * one not found, so a built instance never holds a null view.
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

public final class GameLoadingItemDrainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonloadingDrain;

  @NonNull
  public final LinearLayout downloadPageDrain;

  @NonNull
  public final TextView textloadingDrain;

  private GameLoadingItemDrainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonloadingDrain, @NonNull LinearLayout downloadPageDrain,
      @NonNull TextView textloadingDrain) {
    this.rootView = rootView;
    this.buttonloadingDrain = buttonloadingDrain;
    this.downloadPageDrain = downloadPageDrain;
    this.textloadingDrain = textloadingDrain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLoadingItemDrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only resolves layout parameters during inflation; attaching is done afterwards by
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static GameLoadingItemDrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_loading_item_drain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup so that, after a break, it identifies the missing view; if
   * downloadPageDrain is absent, textloadingDrain is never looked up.
   */
  @NonNull
  public static GameLoadingItemDrainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonloadingDrain;
      TextView buttonloadingDrain = ViewBindings.findChildViewById(rootView, id);
      if (buttonloadingDrain == null) {
        break missingId;
      }

      id = R.id.downloadPageDrain;
      LinearLayout downloadPageDrain = ViewBindings.findChildViewById(rootView, id);
      if (downloadPageDrain == null) {
        break missingId;
      }

      id = R.id.textloadingDrain;
      TextView textloadingDrain = ViewBindings.findChildViewById(rootView, id);
      if (textloadingDrain == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new GameLoadingItemDrainBinding((LinearLayout) rootView, buttonloadingDrain,
          downloadPageDrain, textloadingDrain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
