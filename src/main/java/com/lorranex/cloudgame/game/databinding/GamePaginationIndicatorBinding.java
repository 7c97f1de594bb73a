/*
 * Binds the game_pagination_indicator layout, a LinearLayout root, to a nested LinearLayout and
 * two TextViews. inflate delegates to bind, which requires all three IDs beneath the root and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class GamePaginationIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the root, so this layout nests one row within another.
   */
  @NonNull
  public final LinearLayout llNumber;

  @NonNull
  public final TextView tvLastNum;

  @NonNull
  public final TextView tvNextNum;

  /**
   * tvLastNum and tvNextNum are both TextViews, so swapping them in a call would still compile.
   */
  private GamePaginationIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNumber, @NonNull TextView tvLastNum, @NonNull TextView tvNextNum) {
    this.rootView = rootView;
    this.llNumber = llNumber;
    this.tvLastNum = tvLastNum;
    this.tvNextNum = tvNextNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamePaginationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamePaginationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is this layout's own view; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.game_pagination_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamePaginationIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order ll_number, tv_last_num, tv_next_num, so when several are missing
    // only the first one is reported.
    missingId: {
      id = R.id.ll_number;
      LinearLayout llNumber = ViewBindings.findChildViewById(rootView, id);
      if (llNumber == null) {
        break missingId;
      }

      id = R.id.tv_last_num;
      TextView tvLastNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLastNum == null) {
        break missingId;
      }

      id = R.id.tv_next_num;
      TextView tvNextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNextNum == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout for the cast.
      return new GamePaginationIndicatorBinding((LinearLayout) rootView, llNumber, tvLastNum,
          tvNextNum);
    }
    // id still holds the failed lookup, which getResourceName turns into a readable
    // package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
