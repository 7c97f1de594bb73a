/*
 * Gives typed references to the game_ad_toast layout: a RelativeLayout root holding an icon and
 * two text views. inflate creates the layout without attaching it and then calls bind. bind looks
 * up the three children in order and throws a NullPointerException naming the first id it does not
 * find.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameAdToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView toastSub;

  @NonNull
  public final TextView toastTv;

  private GameAdToastBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView toastSub, @NonNull TextView toastTv) {
    this.rootView = rootView;
    this.icon = icon;
    this.toastSub = toastSub;
    this.toastTv = toastTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameAdToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameAdToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by hand below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_ad_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameAdToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The label lets any failed lookup skip straight to the error path, with id still naming the
    // view that was not found, e.g. R.id.toast_sub if only that one is absent.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.toast_sub;
      TextView toastSub = ViewBindings.findChildViewById(rootView, id);
      if (toastSub == null) {
        break missingId;
      }

      id = R.id.toast_tv;
      TextView toastTv = ViewBindings.findChildViewById(rootView, id);
      if (toastTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new GameAdToastBinding((RelativeLayout) rootView, icon, toastSub, toastTv);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
