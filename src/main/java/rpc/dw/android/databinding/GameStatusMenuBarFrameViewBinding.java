/*
 * Binds the game_status_menu_bar_frame_view layout, whose root must be a RelativeLayout, to twelve
 * typed fields: three SettingSwitchButton and three SettingScreenButton views, three TextViews, a
 * LinearLayout, a plain View and a nested RelativeLayout. Instances come only from inflate or
 * bind, and inflate builds the view tree and hands its root to bind. bind looks up every child id
 * in a fixed order and stops at the first one that is absent, so a layout lacking any of the
 * twelve views yields no binding at all. The fields are final and set once in the private
 * constructor, so a binding always refers to the tree it was built from.
 */
package rpc.dw.android.databinding;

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

import com.lorranex.cloudgame.game.menu.setting.SettingScreenButton;
import com.lorranex.cloudgame.game.menu.setting.SettingSwitchButton;

import rpc.dw.android.R;

public final class GameStatusMenuBarFrameViewBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, exposed only through getRoot. bind casts the passed
   * view to RelativeLayout, so a root of any other type throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingSwitchButton bluRay;

  @NonNull
  public final SettingSwitchButton fluent;

  @NonNull
  public final TextView hamsterDisplayModeLabel;

  @NonNull
  public final LinearLayout hamsterDisplayModeRow;

  @NonNull
  public final TextView hamsterQualityHint;

  @NonNull
  public final TextView hamsterQualityLabel;

  @NonNull
  public final View hamsterSettingDivider;

  @NonNull
  public final SettingScreenButton screenTypeResize;

  @NonNull
  public final SettingScreenButton screenTypeResizeaspect;

  @NonNull
  public final SettingScreenButton screenTypeResizefill;

  /**
   * This is a RelativeLayout nested inside the tree, distinct from rootView, which is the one
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout sharpnessFluency;

  @NonNull
  public final SettingSwitchButton supDefinition;

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static GameStatusMenuBarFrameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarFrameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the parent is used only to build layout
    // parameters. addView below does the attach, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.game_status_menu_bar_frame_view, parent, false);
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
   * The constructor is private, so every instance comes through bind, which has already checked
   * every argument for null.
   */
  private GameStatusMenuBarFrameViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingSwitchButton bluRay, @NonNull SettingSwitchButton fluent,
      @NonNull TextView hamsterDisplayModeLabel,
      @NonNull LinearLayout hamsterDisplayModeRow, @NonNull TextView hamsterQualityHint,
      @NonNull TextView hamsterQualityLabel, @NonNull View hamsterSettingDivider,
      @NonNull SettingScreenButton screenTypeResize,
      @NonNull SettingScreenButton screenTypeResizeaspect,
      @NonNull SettingScreenButton screenTypeResizefill,
      @NonNull RelativeLayout sharpnessFluency, @NonNull SettingSwitchButton supDefinition) {
    this.rootView = rootView;
    this.bluRay = bluRay;
    this.fluent = fluent;
    this.hamsterDisplayModeLabel = hamsterDisplayModeLabel;
    this.hamsterDisplayModeRow = hamsterDisplayModeRow;
    this.hamsterQualityHint = hamsterQualityHint;
    this.hamsterQualityLabel = hamsterQualityLabel;
    this.hamsterSettingDivider = hamsterSettingDivider;
    this.screenTypeResize = screenTypeResize;
    this.screenTypeResizeaspect = screenTypeResizeaspect;
    this.screenTypeResizefill = screenTypeResizefill;
    this.sharpnessFluency = sharpnessFluency;
    this.supDefinition = supDefinition;
  }

  @NonNull
  public static GameStatusMenuBarFrameViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup, so when a lookup returns null and breaks out, id
    // names exactly that missing view; the views after it are never looked up.
    missingId: {
      id = R.id.bluRay;
      SettingSwitchButton bluRay = ViewBindings.findChildViewById(rootView, id);
      if (bluRay == null) {
        break missingId;
      }

      id = R.id.fluent;
      SettingSwitchButton fluent = ViewBindings.findChildViewById(rootView, id);
      if (fluent == null) {
        break missingId;
      }

      id = R.id.hamster_display_mode_label;
      TextView hamsterDisplayModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (hamsterDisplayModeLabel == null) {
        break missingId;
      }

      id = R.id.hamster_display_mode_row;
      LinearLayout hamsterDisplayModeRow = ViewBindings.findChildViewById(rootView, id);
      if (hamsterDisplayModeRow == null) {
        break missingId;
      }

      id = R.id.hamster_quality_hint;
      TextView hamsterQualityHint = ViewBindings.findChildViewById(rootView, id);
      if (hamsterQualityHint == null) {
        break missingId;
      }

      id = R.id.hamster_quality_label;
      TextView hamsterQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (hamsterQualityLabel == null) {
        break missingId;
      }

      id = R.id.hamster_setting_divider;
      View hamsterSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (hamsterSettingDivider == null) {
        break missingId;
      }

      id = R.id.screen_type_resize;
      SettingScreenButton screenTypeResize = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResize == null) {
        break missingId;
      }

      id = R.id.screen_type_resizeaspect;
      SettingScreenButton screenTypeResizeaspect = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResizeaspect == null) {
        break missingId;
      }

      id = R.id.screen_type_resizefill;
      SettingScreenButton screenTypeResizefill = ViewBindings.findChildViewById(rootView, id);
      if (screenTypeResizefill == null) {
        break missingId;
      }

      id = R.id.sharpness_fluency;
      RelativeLayout sharpnessFluency = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessFluency == null) {
        break missingId;
      }

      id = R.id.supDefinition;
      SettingSwitchButton supDefinition = ViewBindings.findChildViewById(rootView, id);
      if (supDefinition == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeeded, and the cast of rootView happens
      // only here.
      return new GameStatusMenuBarFrameViewBinding((RelativeLayout) rootView, bluRay, fluent,
          hamsterDisplayModeLabel, hamsterDisplayModeRow, hamsterQualityHint, hamsterQualityLabel,
          hamsterSettingDivider, screenTypeResize, screenTypeResizeaspect, screenTypeResizefill,
          sharpnessFluency, supDefinition);
    }
    // Example: if bluRay and fluent are found but hamster_display_mode_label is not, id equals
    // R.id.hamster_display_mode_label here, and the message ends with that view's full resource
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
