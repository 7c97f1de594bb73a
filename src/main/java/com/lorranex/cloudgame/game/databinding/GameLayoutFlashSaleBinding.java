/*
 * Binds the game_layout_flash_sale layout to final fields: a RelativeLayout root with a
 * GameActivitySuspendView, an icon, a nested RelativeLayout and a name label. Each inflate
 * overload creates the views and passes the root to bind, which looks up the four children by id,
 * stops at the first one missing and stores them through the private constructor.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.view.GameActivitySuspendView;

public final class GameLayoutFlashSaleBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; the four public fields are descendants of it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GameActivitySuspendView gvFlashSaleView;

  @NonNull
  public final ImageView ivFlashSaleIcon;

  @NonNull
  public final RelativeLayout rlFlashSale;

  @NonNull
  public final TextView tvFlashSaleName;

  private GameLayoutFlashSaleBinding(@NonNull RelativeLayout rootView,
      @NonNull GameActivitySuspendView gvFlashSaleView, @NonNull ImageView ivFlashSaleIcon,
      @NonNull RelativeLayout rlFlashSale, @NonNull TextView tvFlashSaleName) {
    this.rootView = rootView;
    this.gvFlashSaleView = gvFlashSaleView;
    this.ivFlashSaleIcon = ivFlashSaleIcon;
    this.rlFlashSale = rlFlashSale;
    this.tvFlashSaleName = tvFlashSaleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLayoutFlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters while inflating, and the view is attached later
   * with addView, so attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static GameLayoutFlashSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_layout_flash_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. Since id is reassigned before each
   * lookup, the code after the block knows which view was missing, for example tv_flash_sale_name
   * when only that one is absent.
   */
  @NonNull
  public static GameLayoutFlashSaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gv_flash_sale_view;
      GameActivitySuspendView gvFlashSaleView = ViewBindings.findChildViewById(rootView, id);
      if (gvFlashSaleView == null) {
        break missingId;
      }

      id = R.id.iv_flash_sale_icon;
      ImageView ivFlashSaleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashSaleIcon == null) {
        break missingId;
      }

      id = R.id.rl_flash_sale;
      RelativeLayout rlFlashSale = ViewBindings.findChildViewById(rootView, id);
      if (rlFlashSale == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_name;
      TextView tvFlashSaleName = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashSaleName == null) {
        break missingId;
      }

      // Casting to RelativeLayout means bind accepts only views whose root is a RelativeLayout;
      // any other root raises ClassCastException.
      return new GameLayoutFlashSaleBinding((RelativeLayout) rootView, gvFlashSaleView,
          ivFlashSaleIcon, rlFlashSale, tvFlashSaleName);
    }
    // Turns the failed id into its resource name so the exception message names the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
