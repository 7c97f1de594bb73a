/*
 * Maps the game_setting_store_item layout to a RelativeLayout root plus an ImageView and two
 * TextViews. inflate and bind both end in the private constructor, reached only after all three
 * children are found, so the public fields are set once and never null.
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

public final class GameSettingStoreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemProduct;

  @NonNull
  public final TextView proPrice;

  @NonNull
  public final TextView proUnit;

  @NonNull
  public static GameSettingStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and attaching by hand means parent's layout params apply either
    // way; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.game_setting_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private GameSettingStoreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemProduct, @NonNull TextView proPrice, @NonNull TextView proUnit) {
    this.rootView = rootView;
    this.itemProduct = itemProduct;
    this.proPrice = proPrice;
    this.proUnit = proUnit;
  }

  @NonNull
  public static GameSettingStoreItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // item_product is checked first, then pro_price, then pro_unit; a missing one exits the block
    // early, carrying its id to the throw below.
    missingId: {
      id = R.id.item_product;
      ImageView itemProduct = ViewBindings.findChildViewById(rootView, id);
      if (itemProduct == null) {
        break missingId;
      }

      id = R.id.pro_price;
      TextView proPrice = ViewBindings.findChildViewById(rootView, id);
      if (proPrice == null) {
        break missingId;
      }

      id = R.id.pro_unit;
      TextView proUnit = ViewBindings.findChildViewById(rootView, id);
      if (proUnit == null) {
        break missingId;
      }

      return new GameSettingStoreItemBinding((RelativeLayout) rootView, itemProduct, proPrice,
          proUnit);
    }
    // Resolving the id to its resource name gives a readable message, such as one ending in
    // id/pro_unit when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
