/*
 * Binds the game_setting_recharge_view layout, a RelativeLayout root with six required children:
 * two plain Views, a TextView, a RecyclerView and two nested RelativeLayouts. inflate creates the
 * tree and hands it to bind; bind resolves the six ids in declaration order and only returns a
 * binding when every one is found, otherwise it throws naming the first missing id.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameSettingRechargeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any widget class with this id satisfies bind.
   */
  @NonNull
  public final View chargeAlipayCheck;

  @NonNull
  public final TextView chargeValue;

  @NonNull
  public final View chargeWechatCheck;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlChargeAlipay;

  @NonNull
  public final RelativeLayout rlChargeWechat;

  @NonNull
  public static GameSettingRechargeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingRechargeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating rather than inside it, so parent supplies layout
    // params without being modified until the explicit addView; a true flag with a null parent
    // fails on that call.
    View root = inflater.inflate(R.layout.game_setting_recharge_view, parent, false);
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

  private GameSettingRechargeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View chargeAlipayCheck, @NonNull TextView chargeValue, @NonNull View chargeWechatCheck,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlChargeAlipay,
      @NonNull RelativeLayout rlChargeWechat) {
    this.rootView = rootView;
    this.chargeAlipayCheck = chargeAlipayCheck;
    this.chargeValue = chargeValue;
    this.chargeWechatCheck = chargeWechatCheck;
    this.recyclerView = recyclerView;
    this.rlChargeAlipay = rlChargeAlipay;
    this.rlChargeWechat = rlChargeWechat;
  }

  @NonNull
  public static GameSettingRechargeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Six lookups share one id variable; whichever fails first breaks here and leaves its id for
    // the message, so later ids are not checked. For example, a layout lacking charge_wechat_check
    // fails after charge_alipay_check and charge_value were found.
    missingId: {
      id = R.id.charge_alipay_check;
      View chargeAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (chargeAlipayCheck == null) {
        break missingId;
      }

      id = R.id.charge_value;
      TextView chargeValue = ViewBindings.findChildViewById(rootView, id);
      if (chargeValue == null) {
        break missingId;
      }

      id = R.id.charge_wechat_check;
      View chargeWechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (chargeWechatCheck == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_charge_alipay;
      RelativeLayout rlChargeAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlChargeAlipay == null) {
        break missingId;
      }

      id = R.id.rl_charge_wechat;
      RelativeLayout rlChargeWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlChargeWechat == null) {
        break missingId;
      }

      // All six children exist at this point; the root cast requires the layout's top view to be a
      // RelativeLayout or ClassCastException is thrown.
      return new GameSettingRechargeViewBinding((RelativeLayout) rootView, chargeAlipayCheck,
          chargeValue, chargeWechatCheck, recyclerView, rlChargeAlipay, rlChargeWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
