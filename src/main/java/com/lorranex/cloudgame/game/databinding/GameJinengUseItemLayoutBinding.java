/*
 * Holds direct references to the ten child views of the game_jineng_use_item_layout layout and to
 * its FrameLayout root, so callers reach them without repeated lookups. Callers either inflate the
 * layout through an inflate overload or wrap an already inflated view with bind. Both paths end in
 * bind, which finds each child by id and builds the instance through the private constructor.
 * After construction every field is final and non-null, and the root is reached through getRoot.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameJinengUseItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which ViewBinding requires to return the
   * top-level view of the layout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivGameJinengLockStatus;

  @NonNull
  public final LinearLayout llGameJinengInfo;

  @NonNull
  public final RelativeLayout rlGameJineng;

  @NonNull
  public final RelativeLayout rlGameJinengRecharge;

  @NonNull
  public final TextView tvGameJinengLockStatus;

  @NonNull
  public final TextView tvGameJinengName;

  @NonNull
  public final TextView tvGameJinengRecharge;

  @NonNull
  public final TextView tvGameJinengTime1;

  @NonNull
  public final TextView tvGameJinengTime2;

  @NonNull
  public final TextView tvGameJinengUse;

  /**
   * Private, so instances come only from bind, which has already found each argument in the
   * layout; the constructor itself just stores the references.
   */
  private GameJinengUseItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivGameJinengLockStatus, @NonNull LinearLayout llGameJinengInfo,
      @NonNull RelativeLayout rlGameJineng, @NonNull RelativeLayout rlGameJinengRecharge,
      @NonNull TextView tvGameJinengLockStatus, @NonNull TextView tvGameJinengName,
      @NonNull TextView tvGameJinengRecharge, @NonNull TextView tvGameJinengTime1,
      @NonNull TextView tvGameJinengTime2, @NonNull TextView tvGameJinengUse) {
    this.rootView = rootView;
    this.ivGameJinengLockStatus = ivGameJinengLockStatus;
    this.llGameJinengInfo = llGameJinengInfo;
    this.rlGameJineng = rlGameJineng;
    this.rlGameJinengRecharge = rlGameJinengRecharge;
    this.tvGameJinengLockStatus = tvGameJinengLockStatus;
    this.tvGameJinengName = tvGameJinengName;
    this.tvGameJinengRecharge = tvGameJinengRecharge;
    this.tvGameJinengTime1 = tvGameJinengTime1;
    this.tvGameJinengTime2 = tvGameJinengTime2;
    this.tvGameJinengUse = tvGameJinengUse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: passing null and false means the root gets no layout parameters from
   * a container and is not added to one.
   */
  @NonNull
  public static GameJinengUseItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false and then adds the view by hand, so during
   * inflation the parent only resolves layout parameters. When attachToParent is true, parent must
   * be non-null because addView is called on it.
   */
  @NonNull
  public static GameJinengUseItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_jineng_use_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required ids in a fixed order inside the labeled block, and the first lookup that
   * returns null breaks out. Because id still holds that lookup's id, the exception names the
   * exact missing view. For example, if rl_game_jineng is absent, the first two lookups succeed,
   * the third breaks, and the later ones are never tried.
   */
  @NonNull
  public static GameJinengUseItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_game_jineng_lock_status;
      ImageView ivGameJinengLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGameJinengLockStatus == null) {
        break missingId;
      }

      id = R.id.ll_game_jineng_info;
      LinearLayout llGameJinengInfo = ViewBindings.findChildViewById(rootView, id);
      if (llGameJinengInfo == null) {
        break missingId;
      }

      id = R.id.rl_game_jineng;
      RelativeLayout rlGameJineng = ViewBindings.findChildViewById(rootView, id);
      if (rlGameJineng == null) {
        break missingId;
      }

      id = R.id.rl_game_jineng_recharge;
      RelativeLayout rlGameJinengRecharge = ViewBindings.findChildViewById(rootView, id);
      if (rlGameJinengRecharge == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_lock_status;
      TextView tvGameJinengLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengLockStatus == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_name;
      TextView tvGameJinengName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengName == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_recharge;
      TextView tvGameJinengRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengRecharge == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_time_1;
      TextView tvGameJinengTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengTime1 == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_time_2;
      TextView tvGameJinengTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengTime2 == null) {
        break missingId;
      }

      id = R.id.tv_game_jineng_use;
      TextView tvGameJinengUse = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJinengUse == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type raises
      // ClassCastException even when every child was found.
      return new GameJinengUseItemLayoutBinding((FrameLayout) rootView, ivGameJinengLockStatus,
          llGameJinengInfo, rlGameJineng, rlGameJinengRecharge, tvGameJinengLockStatus,
          tvGameJinengName, tvGameJinengRecharge, tvGameJinengTime1, tvGameJinengTime2,
          tvGameJinengUse);
    }
    // Reached only through a break, so id is the one whose lookup failed; getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
