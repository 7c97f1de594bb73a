/*
 * Binds the game_menu_setting_modifier_view layout, whose root is a LinearLayout, to typed fields
 * for two TextView buttons, an image, a GamePaginationIndicator, two RelativeLayouts, a
 * RecyclerView and a text view. inflate always delegates to bind. bind looks up each ID in turn
 * beneath the root and constructs the binding only if all eight are found. Otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.view.pagination.GamePaginationIndicator;

public final class GameMenuSettingModifierViewBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so the layout root must be of that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGameAllJiesuo;

  @NonNull
  public final TextView btnGameChangeJiesuo;

  @NonNull
  public final ImageView ivGameEditorDes;

  /**
   * Assigned straight from the lookup, so the layout must declare this ID on a
   * GamePaginationIndicator or bind throws ClassCastException.
   */
  @NonNull
  public final GamePaginationIndicator llGameJinengPagination;

  @NonNull
  public final RelativeLayout rlGameEditor;

  /**
   * Required alongside rlGameEditor; bind checks only that both exist and sets no visibility on
   * either.
   */
  @NonNull
  public final RelativeLayout rlGameEditorEmpty;

  @NonNull
  public final RecyclerView rvGameJineng;

  @NonNull
  public final TextView tvGameJiesuoShuoming;

  /**
   * Called only from bind; the two TextView buttons and the two RelativeLayouts share types, so
   * their argument order must match the field order.
   */
  private GameMenuSettingModifierViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGameAllJiesuo, @NonNull TextView btnGameChangeJiesuo,
      @NonNull ImageView ivGameEditorDes,
      @NonNull GamePaginationIndicator llGameJinengPagination,
      @NonNull RelativeLayout rlGameEditor, @NonNull RelativeLayout rlGameEditorEmpty,
      @NonNull RecyclerView rvGameJineng, @NonNull TextView tvGameJiesuoShuoming) {
    this.rootView = rootView;
    this.btnGameAllJiesuo = btnGameAllJiesuo;
    this.btnGameChangeJiesuo = btnGameChangeJiesuo;
    this.ivGameEditorDes = ivGameEditorDes;
    this.llGameJinengPagination = llGameJinengPagination;
    this.rlGameEditor = rlGameEditor;
    this.rlGameEditorEmpty = rlGameEditorEmpty;
    this.rvGameJineng = rvGameJineng;
    this.tvGameJiesuoShuoming = tvGameJiesuoShuoming;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuSettingModifierViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuSettingModifierViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while attachToRoot stays false, so the returned root is this
    // layout's own LinearLayout.
    View root = inflater.inflate(R.layout.game_menu_setting_modifier_view, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuSettingModifierViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the latest lookup, so a break out of this block reports exactly the ID that came
    // back null.
    missingId: {
      id = R.id.btn_game_all_jiesuo;
      TextView btnGameAllJiesuo = ViewBindings.findChildViewById(rootView, id);
      if (btnGameAllJiesuo == null) {
        break missingId;
      }

      id = R.id.btn_game_change_jiesuo;
      TextView btnGameChangeJiesuo = ViewBindings.findChildViewById(rootView, id);
      if (btnGameChangeJiesuo == null) {
        break missingId;
      }

      id = R.id.iv_game_editor_des;
      ImageView ivGameEditorDes = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEditorDes == null) {
        break missingId;
      }

      id = R.id.ll_game_jineng_pagination;
      // The lookup result is cast to the app's indicator class on assignment.
      GamePaginationIndicator llGameJinengPagination = ViewBindings.findChildViewById(rootView, id);
      if (llGameJinengPagination == null) {
        break missingId;
      }

      id = R.id.rl_game_editor;
      RelativeLayout rlGameEditor = ViewBindings.findChildViewById(rootView, id);
      if (rlGameEditor == null) {
        break missingId;
      }

      id = R.id.rl_game_editor_empty;
      RelativeLayout rlGameEditorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlGameEditorEmpty == null) {
        break missingId;
      }

      id = R.id.rv_game_jineng;
      RecyclerView rvGameJineng = ViewBindings.findChildViewById(rootView, id);
      if (rvGameJineng == null) {
        break missingId;
      }

      id = R.id.tv_game_jiesuo_shuoming;
      TextView tvGameJiesuoShuoming = ViewBindings.findChildViewById(rootView, id);
      if (tvGameJiesuoShuoming == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null views.
      return new GameMenuSettingModifierViewBinding((LinearLayout) rootView, btnGameAllJiesuo,
          btnGameChangeJiesuo, ivGameEditorDes, llGameJinengPagination, rlGameEditor,
          rlGameEditorEmpty, rvGameJineng, tvGameJiesuoShuoming);
    }
    // Example: if rv_game_jineng is missing, the six lookups before it succeed, id holds
    // R.id.rv_game_jineng, and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
