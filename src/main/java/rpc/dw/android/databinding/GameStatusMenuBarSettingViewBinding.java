/*
 * Binds the game_status_menu_bar_setting_view layout, a RelativeLayout root, to four typed fields:
 * two nested RelativeLayouts, a RecyclerView and an ImageView. inflate creates the tree and passes
 * its root to bind. bind looks up each child id in order and returns a binding only if all four
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;

public final class GameStatusMenuBarSettingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMenuSettingTilte;

  @NonNull
  public final RelativeLayout rlRightContent;

  @NonNull
  public final RecyclerView rvLeftMenu;

  @NonNull
  public final ImageView settingClose;

  @NonNull
  public static GameStatusMenuBarSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens in the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.game_status_menu_bar_setting_view, parent, false);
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

  /**
   * The constructor is private, so every instance comes through bind with all four views already
   * found.
   */
  private GameStatusMenuBarSettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMenuSettingTilte, @NonNull RelativeLayout rlRightContent,
      @NonNull RecyclerView rvLeftMenu, @NonNull ImageView settingClose) {
    this.rootView = rootView;
    this.rlMenuSettingTilte = rlMenuSettingTilte;
    this.rlRightContent = rlRightContent;
    this.rvLeftMenu = rvLeftMenu;
    this.settingClose = settingClose;
  }

  @NonNull
  public static GameStatusMenuBarSettingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup so that, after a break, it still holds the id that came
    // back null. For example, a missing rv_left_menu leaves id at R.id.rv_left_menu and skips the
    // setting_close lookup.
    missingId: {
      id = R.id.rl_menu_setting_tilte;
      RelativeLayout rlMenuSettingTilte = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuSettingTilte == null) {
        break missingId;
      }

      id = R.id.rl_right_content;
      RelativeLayout rlRightContent = ViewBindings.findChildViewById(rootView, id);
      if (rlRightContent == null) {
        break missingId;
      }

      id = R.id.rv_left_menu;
      RecyclerView rvLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvLeftMenu == null) {
        break missingId;
      }

      id = R.id.setting_close;
      ImageView settingClose = ViewBindings.findChildViewById(rootView, id);
      if (settingClose == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after the lookups, so a wrongly typed root
      // surfaces as ClassCastException rather than as the missing-view error.
      return new GameStatusMenuBarSettingViewBinding((RelativeLayout) rootView, rlMenuSettingTilte,
          rlRightContent, rvLeftMenu, settingClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
