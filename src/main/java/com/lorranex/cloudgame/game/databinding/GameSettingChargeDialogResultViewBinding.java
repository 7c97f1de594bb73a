/*
 * Binds the game_setting_charge_dialog_result_view layout to cancel and ok TextViews, a result
 * text view, and the RelativeLayout root. bind looks up the three TextViews beneath the root and
 * throws a NullPointerException naming the first one missing. The root is exposed twice, through
 * getRoot and through rlDialogChargeView, because the root itself carries that ID.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameSettingChargeDialogResultViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * cancel, ok and resultInfo are all TextViews; their lookup order in bind decides which missing
   * ID is reported first.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView resultInfo;

  /**
   * 充值
   */
  @NonNull
  public final RelativeLayout rlDialogChargeView;

  /**
   * rlDialogChargeView and rootView are passed the same object by bind, so both fields always hold
   * the same view.
   */
  private GameSettingChargeDialogResultViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancel, @NonNull TextView ok, @NonNull TextView resultInfo,
      @NonNull RelativeLayout rlDialogChargeView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.resultInfo = resultInfo;
    this.rlDialogChargeView = rlDialogChargeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingChargeDialogResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingChargeDialogResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned root is this layout's own RelativeLayout; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.game_setting_charge_dialog_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingChargeDialogResultViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the latest lookup, so a break names the one of cancel, ok or result_info that came
    // back null.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.result_info;
      TextView resultInfo = ViewBindings.findChildViewById(rootView, id);
      if (resultInfo == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root's own ID is satisfied by
      // casting rootView rather than by a lookup.
      RelativeLayout rlDialogChargeView = (RelativeLayout) rootView;

      // Requires a RelativeLayout root; both of the first and last arguments come from the same
      // cast.
      return new GameSettingChargeDialogResultViewBinding((RelativeLayout) rootView, cancel, ok,
          resultInfo, rlDialogChargeView);
    }
    // Example: if ok is missing, cancel is found, id becomes R.id.ok, and the message ends with
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
