/*
 * Gives typed access to the game_setting_recharge_store_view layout: a RelativeLayout root holding
 * two TextViews and a RecyclerView. Instances come from inflate, which builds the tree and defers
 * to bind, or from bind on an existing tree; getRoot returns the view bind was given.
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

public final class GameSettingRechargeStoreViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentAccountValue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public static GameSettingRechargeStoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingRechargeStoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, using parent only for layout params; it is added to
    // parent afterwards when attachToParent is true, which needs parent non-null.
    View root = inflater.inflate(R.layout.game_setting_recharge_store_view, parent, false);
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

  private GameSettingRechargeStoreViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentAccountValue, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCharge) {
    this.rootView = rootView;
    this.currentAccountValue = currentAccountValue;
    this.recyclerView = recyclerView;
    this.tvCharge = tvCharge;
  }

  @NonNull
  public static GameSettingRechargeStoreViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, current_account_value, then recycler_view, then tv_charge, and
    // the first null one ends the block with id left pointing at it.
    missingId: {
      id = R.id.current_account_value;
      TextView currentAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountValue == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the cast fails with ClassCastException
      // if the layout root is not a RelativeLayout.
      return new GameSettingRechargeStoreViewBinding((RelativeLayout) rootView, currentAccountValue,
          recyclerView, tvCharge);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the exception
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
