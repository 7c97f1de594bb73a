/*
 * Gives typed access to the game_loading_item_xzd layout: a LinearLayout root holding two
 * TextViews and a nested LinearLayout. Inflating goes through bind, which finds the three children
 * by id in a fixed order, throws on the first missing one, and otherwise passes them to the
 * private constructor.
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

public final class GameLoadingItemXzdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonloadingXzd;

  @NonNull
  public final LinearLayout downloadPageXzd;

  @NonNull
  public final TextView textloadingXzd;

  private GameLoadingItemXzdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonloadingXzd, @NonNull LinearLayout downloadPageXzd,
      @NonNull TextView textloadingXzd) {
    this.rootView = rootView;
    this.buttonloadingXzd = buttonloadingXzd;
    this.downloadPageXzd = downloadPageXzd;
    this.textloadingXzd = textloadingXzd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLoadingItemXzdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view itself; the parent only supplies layout parameters, and
   * attachToParent set to true calls addView, so parent must then be non-null.
   */
  @NonNull
  public static GameLoadingItemXzdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_loading_item_xzd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first null lookup; because id was updated just before it, the exception after the
   * block names that view, such as textloadingXzd when only the last lookup fails.
   */
  @NonNull
  public static GameLoadingItemXzdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonloadingXzd;
      TextView buttonloadingXzd = ViewBindings.findChildViewById(rootView, id);
      if (buttonloadingXzd == null) {
        break missingId;
      }

      id = R.id.downloadPageXzd;
      LinearLayout downloadPageXzd = ViewBindings.findChildViewById(rootView, id);
      if (downloadPageXzd == null) {
        break missingId;
      }

      id = R.id.textloadingXzd;
      TextView textloadingXzd = ViewBindings.findChildViewById(rootView, id);
      if (textloadingXzd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise ClassCastException is thrown.
      return new GameLoadingItemXzdBinding((LinearLayout) rootView, buttonloadingXzd,
          downloadPageXzd, textloadingXzd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
