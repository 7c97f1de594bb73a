/*
 * Binds a product item row whose RelativeLayout root holds a name text, a price text and a radio
 * image, and also exposes the root a second time as rlGameEditorProduct. bind resolves the three
 * children in the order name, price, radio, then casts the root. inflate only builds the tree and
 * passes it to bind, and callers fill the row through the public fields.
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

public final class GameEditorProductItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ivGameEditorProductName;

  @NonNull
  public final TextView ivGameEditorProductPrice;

  @NonNull
  public final ImageView ivGameEditorProductRadio;

  /**
   * Refers to the same view as rootView, since bind assigns the cast root here.
   */
  @NonNull
  public final RelativeLayout rlGameEditorProduct;

  private GameEditorProductItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ivGameEditorProductName, @NonNull TextView ivGameEditorProductPrice,
      @NonNull ImageView ivGameEditorProductRadio,
      @NonNull RelativeLayout rlGameEditorProduct) {
    this.rootView = rootView;
    this.ivGameEditorProductName = ivGameEditorProductName;
    this.ivGameEditorProductPrice = ivGameEditorProductPrice;
    this.ivGameEditorProductRadio = ivGameEditorProductRadio;
    this.rlGameEditorProduct = rlGameEditorProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameEditorProductItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameEditorProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without adding the row. Only
    // attachToParent true adds it, and then parent must not be null.
    View root = inflater.inflate(R.layout.game_editor_product_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameEditorProductItemViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_game_editor_product_name;
      TextView ivGameEditorProductName = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEditorProductName == null) {
        break missingId;
      }

      // Price is looked up only after name succeeds; a row missing both reports the name id.
      id = R.id.iv_game_editor_product_price;
      TextView ivGameEditorProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEditorProductPrice == null) {
        break missingId;
      }

      id = R.id.iv_game_editor_product_radio;
      ImageView ivGameEditorProductRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEditorProductRadio == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a wrongly typed root
      // with missing children reports the missing id rather than a ClassCastException.
      RelativeLayout rlGameEditorProduct = (RelativeLayout) rootView;

      return new GameEditorProductItemViewBinding((RelativeLayout) rootView,
          ivGameEditorProductName, ivGameEditorProductPrice, ivGameEditorProductRadio,
          rlGameEditorProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
