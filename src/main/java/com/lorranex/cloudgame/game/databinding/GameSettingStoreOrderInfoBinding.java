/*
 * Binds the game_setting_store_order_info layout, whose RelativeLayout root holds one ImageView
 * and ten TextViews that bind looks up by id. Each lookup must succeed before the next is tried;
 * the first failure skips construction and raises a NullPointerException naming that id. Instances
 * come only from bind, directly or through inflate, so the eleven public fields are final,
 * assigned once and non-null.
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

public final class GameSettingStoreOrderInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView itemProduct;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView proDetails;

  @NonNull
  public final TextView proPrice;

  @NonNull
  public final TextView proUnit;

  @NonNull
  public final TextView proUnitNum;

  @NonNull
  public final TextView totalAccount;

  @NonNull
  public final TextView totalNum;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvSubtract;

  @NonNull
  public static GameSettingStoreOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root carries no container layout
    // params until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingStoreOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; parent, when given, still sets the root's layout params.
    // addView below runs only for attachToParent true and then needs parent non-null.
    View root = inflater.inflate(R.layout.game_setting_store_order_info, parent, false);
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

  private GameSettingStoreOrderInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancel, @NonNull ImageView itemProduct, @NonNull TextView pay,
      @NonNull TextView proDetails, @NonNull TextView proPrice, @NonNull TextView proUnit,
      @NonNull TextView proUnitNum, @NonNull TextView totalAccount, @NonNull TextView totalNum,
      @NonNull TextView tvAdd, @NonNull TextView tvSubtract) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.itemProduct = itemProduct;
    this.pay = pay;
    this.proDetails = proDetails;
    this.proPrice = proPrice;
    this.proUnit = proUnit;
    this.proUnitNum = proUnitNum;
    this.totalAccount = totalAccount;
    this.totalNum = totalNum;
    this.tvAdd = tvAdd;
    this.tvSubtract = tvSubtract;
  }

  @NonNull
  public static GameSettingStoreOrderInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eleven lookups run in the order cancel, item_product, pay, pro_details, pro_price, pro_unit,
    // pro_unit_num, total_account, total_num, tv_add, tv_subtract; a null result breaks out here
    // with id left at the failed one.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.item_product;
      // The generic lookup returns whatever view has this id, cast to ImageView at this
      // assignment; a view of another class here throws ClassCastException.
      ImageView itemProduct = ViewBindings.findChildViewById(rootView, id);
      if (itemProduct == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pro_details;
      TextView proDetails = ViewBindings.findChildViewById(rootView, id);
      if (proDetails == null) {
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

      id = R.id.pro_unit_num;
      TextView proUnitNum = ViewBindings.findChildViewById(rootView, id);
      if (proUnitNum == null) {
        break missingId;
      }

      id = R.id.total_account;
      TextView totalAccount = ViewBindings.findChildViewById(rootView, id);
      if (totalAccount == null) {
        break missingId;
      }

      id = R.id.total_num;
      TextView totalNum = ViewBindings.findChildViewById(rootView, id);
      if (totalNum == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_subtract;
      TextView tvSubtract = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtract == null) {
        break missingId;
      }

      // Only reached when none of the eleven lookups returned null; the root cast then needs the
      // top-level view to be a RelativeLayout.
      return new GameSettingStoreOrderInfoBinding((RelativeLayout) rootView, cancel, itemProduct,
          pay, proDetails, proPrice, proUnit, proUnitNum, totalAccount, totalNum, tvAdd,
          tvSubtract);
    }
    // Example: a layout without tv_add passes the first nine lookups, breaks at tv_add, and the
    // message names tv_add while tv_subtract stays unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
