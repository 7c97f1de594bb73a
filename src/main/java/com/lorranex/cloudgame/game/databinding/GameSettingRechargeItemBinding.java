/*
 * Wraps one inflated game_setting_recharge_item layout and exposes its RelativeLayout root, two
 * TextViews and a LinearLayout as typed fields. Both inflate overloads end in bind, which finds
 * each child by id and either builds the binding or throws, so a built instance never holds a null
 * view.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameSettingRechargeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chargeName;

  @NonNull
  public final TextView chargePrice;

  @NonNull
  public final LinearLayout itemCharge;

  @NonNull
  public static GameSettingRechargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingRechargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here stops the inflater from attaching; a non-null parent only lends its layout
    // params, and the next lines attach by hand when asked. With attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.game_setting_recharge_item, parent, false);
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

  private GameSettingRechargeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chargeName, @NonNull TextView chargePrice,
      @NonNull LinearLayout itemCharge) {
    this.rootView = rootView;
    this.chargeName = chargeName;
    this.chargePrice = chargePrice;
    this.itemCharge = itemCharge;
  }

  @NonNull
  public static GameSettingRechargeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return, so the throw below sees id set to the first lookup that failed;
    // e.g. with charge_price absent, item_charge is never searched and the message names
    // charge_price.
    missingId: {
      id = R.id.charge_name;
      TextView chargeName = ViewBindings.findChildViewById(rootView, id);
      if (chargeName == null) {
        break missingId;
      }

      id = R.id.charge_price;
      TextView chargePrice = ViewBindings.findChildViewById(rootView, id);
      if (chargePrice == null) {
        break missingId;
      }

      id = R.id.item_charge;
      LinearLayout itemCharge = ViewBindings.findChildViewById(rootView, id);
      if (itemCharge == null) {
        break missingId;
      }

      return new GameSettingRechargeItemBinding((RelativeLayout) rootView, chargeName, chargePrice,
          itemCharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
