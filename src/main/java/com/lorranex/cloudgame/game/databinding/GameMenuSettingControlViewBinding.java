/*
 * Binds the game_menu_setting_control_view layout, whose root is a ScrollView, to typed fields:
 * icon, label and Switch views, plus three nested bindings for the view_one_sub, view_three_sub
 * and view_two_sub children. Both inflate overloads end in bind. bind looks up each required ID
 * beneath the root and only then calls the private constructor, so every plain view field is
 * non-null. If an ID is absent, bind stops at that ID and throws a NullPointerException naming it.
 * getRoot hands back the ScrollView for the caller to place in its hierarchy.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

/**
 * 按键设置
 */
public final class GameMenuSettingControlViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the supplied root to ScrollView, so a layout with any
   * other root class fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * 操作图标
   */
  @NonNull
  public final ImageView ivControlIcon;

  /**
   * 操作说明
   */
  @NonNull
  public final TextView ivControlOperateTag;

  /**
   * 键位说明图标
   */
  @NonNull
  public final ImageView ivKeyDesIcon;

  /**
   * 键位说明
   */
  @NonNull
  public final TextView ivKeyDesTag;

  /**
   * 按键震动图标
   */
  @NonNull
  public final ImageView ivKeyVibIcon;

  /**
   * 按键震动
   */
  @NonNull
  public final TextView ivKeyVibTag;

  /**
   * 体感图标
   */
  @NonNull
  public final ImageView ivSensoryIcon;

  /**
   * 键位说明开关
   */
  @NonNull
  public final Switch swKeyDesValue;

  /**
   * 按键震动开关
   */
  @NonNull
  public final Switch swKeyVibValue;

  /**
   * 体感开关
   */
  @NonNull
  public final Switch swSensoryValue;

  /**
   * 体感
   */
  @NonNull
  public final TextView tvSensoryTag;

  /**
   * Built by handing the view_one_sub child View to GameMenuSettingControlOneViewBinding.bind, so
   * that child's inner views are reached through this object's own fields.
   */
  @NonNull
  public final GameMenuSettingControlOneViewBinding viewOneSub;

  /**
   * Built the same way from the view_three_sub child, through
   * GameMenuSettingControlThreeViewBinding.bind.
   */
  @NonNull
  public final GameMenuSettingControlThreeViewBinding viewThreeSub;

  /**
   * Built the same way from the view_two_sub child, through
   * GameMenuSettingControlTwoViewBinding.bind.
   */
  @NonNull
  public final GameMenuSettingControlTwoViewBinding viewTwoSub;

  /**
   * Called only from bind, after every lookup has succeeded. Several parameters share a type (four
   * TextViews, four ImageViews, three Switches), so swapping two arguments would still compile but
   * wire the wrong view to a field.
   */
  private GameMenuSettingControlViewBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivControlIcon, @NonNull TextView ivControlOperateTag,
      @NonNull ImageView ivKeyDesIcon, @NonNull TextView ivKeyDesTag,
      @NonNull ImageView ivKeyVibIcon, @NonNull TextView ivKeyVibTag,
      @NonNull ImageView ivSensoryIcon, @NonNull Switch swKeyDesValue,
      @NonNull Switch swKeyVibValue, @NonNull Switch swSensoryValue,
      @NonNull TextView tvSensoryTag,
      @NonNull GameMenuSettingControlOneViewBinding viewOneSub,
      @NonNull GameMenuSettingControlThreeViewBinding viewThreeSub,
      @NonNull GameMenuSettingControlTwoViewBinding viewTwoSub) {
    this.rootView = rootView;
    this.ivControlIcon = ivControlIcon;
    this.ivControlOperateTag = ivControlOperateTag;
    this.ivKeyDesIcon = ivKeyDesIcon;
    this.ivKeyDesTag = ivKeyDesTag;
    this.ivKeyVibIcon = ivKeyVibIcon;
    this.ivKeyVibTag = ivKeyVibTag;
    this.ivSensoryIcon = ivSensoryIcon;
    this.swKeyDesValue = swKeyDesValue;
    this.swKeyVibValue = swKeyVibValue;
    this.swSensoryValue = swSensoryValue;
    this.tvSensoryTag = tvSensoryTag;
    this.viewOneSub = viewOneSub;
    this.viewThreeSub = viewThreeSub;
    this.viewTwoSub = viewTwoSub;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuSettingControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the layout_* attributes of the XML root until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuSettingControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root gets layout params from it, but attachToRoot is forced false so
    // inflate returns the layout's own root rather than parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.game_menu_setting_control_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuSettingControlViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this labeled block, and the return inside is reached only
    // when all fourteen lookups succeed.
    missingId: {
      id = R.id.iv_control_icon;
      // findChildViewById searches the views beneath rootView, and its generic result is cast on
      // assignment, so a view of another class under this ID throws ClassCastException here.
      ImageView ivControlIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivControlIcon == null) {
        break missingId;
      }

      id = R.id.iv_control_operate_tag;
      TextView ivControlOperateTag = ViewBindings.findChildViewById(rootView, id);
      if (ivControlOperateTag == null) {
        break missingId;
      }

      id = R.id.iv_key_des_icon;
      ImageView ivKeyDesIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyDesIcon == null) {
        break missingId;
      }

      id = R.id.iv_key_des_tag;
      // Example: if the layout lacks iv_key_des_tag, the three lookups before it succeed, id
      // becomes R.id.iv_key_des_tag, this lookup returns null, and the break skips every later
      // lookup.
      TextView ivKeyDesTag = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyDesTag == null) {
        break missingId;
      }

      id = R.id.iv_key_vib_icon;
      ImageView ivKeyVibIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyVibIcon == null) {
        break missingId;
      }

      id = R.id.iv_key_vib_tag;
      TextView ivKeyVibTag = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyVibTag == null) {
        break missingId;
      }

      id = R.id.iv_sensory_icon;
      ImageView ivSensoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSensoryIcon == null) {
        break missingId;
      }

      id = R.id.sw_key_des_value;
      Switch swKeyDesValue = ViewBindings.findChildViewById(rootView, id);
      if (swKeyDesValue == null) {
        break missingId;
      }

      id = R.id.sw_key_vib_value;
      Switch swKeyVibValue = ViewBindings.findChildViewById(rootView, id);
      if (swKeyVibValue == null) {
        break missingId;
      }

      id = R.id.sw_sensory_value;
      Switch swSensoryValue = ViewBindings.findChildViewById(rootView, id);
      if (swSensoryValue == null) {
        break missingId;
      }

      id = R.id.tv_sensory_tag;
      TextView tvSensoryTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSensoryTag == null) {
        break missingId;
      }

      id = R.id.view_one_sub;
      // Looked up as a plain View because only the nested binding below needs the child's inner
      // views.
      View viewOneSub = ViewBindings.findChildViewById(rootView, id);
      if (viewOneSub == null) {
        break missingId;
      }
      // The nested bind runs at once, before view_three_sub is looked up.
      GameMenuSettingControlOneViewBinding binding_viewOneSub = GameMenuSettingControlOneViewBinding.bind(viewOneSub);

      id = R.id.view_three_sub;
      View viewThreeSub = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeSub == null) {
        break missingId;
      }
      GameMenuSettingControlThreeViewBinding binding_viewThreeSub = GameMenuSettingControlThreeViewBinding.bind(viewThreeSub);

      id = R.id.view_two_sub;
      View viewTwoSub = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoSub == null) {
        break missingId;
      }
      GameMenuSettingControlTwoViewBinding binding_viewTwoSub = GameMenuSettingControlTwoViewBinding.bind(viewTwoSub);

      return new GameMenuSettingControlViewBinding((ScrollView) rootView, ivControlIcon,
          ivControlOperateTag, ivKeyDesIcon, ivKeyDesTag, ivKeyVibIcon, ivKeyVibTag,
          ivSensoryIcon, swKeyDesValue, swKeyVibValue, swSensoryValue, tvSensoryTag,
          binding_viewOneSub, binding_viewThreeSub, binding_viewTwoSub);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, so the
    // message ends with something like id/iv_key_des_tag, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout missing a view cannot produce a binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
