/*
 * Binds the voice menu bar layout to typed fields: inflate builds the view tree from its layout
 * resource and passes the root to bind, which looks up the two required children by ID and keeps
 * them with the root in an immutable object. Both entry paths end in the same lookup, so a layout
 * lacking either ID fails in the same way.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.game.menu.setting.SettingSwitchButton;

public final class GameStatusMenuBarVoiceViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout sharpnessFluency;

  @NonNull
  public final SettingSwitchButton voiceBtn;

  private GameStatusMenuBarVoiceViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout sharpnessFluency, @NonNull SettingSwitchButton voiceBtn) {
    this.rootView = rootView;
    this.sharpnessFluency = sharpnessFluency;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatusMenuBarVoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarVoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater make layout parameters for the root without attaching
    // it; attaching happens below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_status_menu_bar_voice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarVoiceViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.sharpness_fluency;
      RelativeLayout sharpnessFluency = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessFluency == null) {
        break missingId;
      }

      id = R.id.voice_btn;
      SettingSwitchButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a RelativeLayout.
      return new GameStatusMenuBarVoiceViewBinding((RelativeLayout) rootView, sharpnessFluency,
          voiceBtn);
    }
    // id still holds the last ID tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
