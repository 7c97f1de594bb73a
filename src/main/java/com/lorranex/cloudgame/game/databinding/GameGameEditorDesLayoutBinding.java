/*
 * Binds the editor description layout: a RelativeLayout root with a close image, a content text
 * and a title text, all required. inflate builds the tree and defers to bind. bind resolves the
 * three ids in sequence and stops at the first absent one, throwing with its resource name.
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

public final class GameGameEditorDesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTitleClosed;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitleTitle;

  private GameGameEditorDesLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTitleClosed, @NonNull TextView tvContent,
      @NonNull TextView tvTitleTitle) {
    this.rootView = rootView;
    this.ivTitleClosed = ivTitleClosed;
    this.tvContent = tvContent;
    this.tvTitleTitle = tvTitleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameGameEditorDesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameGameEditorDesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; adding to it is the separate step below, guarded
    // by attachToParent.
    View root = inflater.inflate(R.layout.game_game_editor_des_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameGameEditorDesLayoutBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Lookup order is close image, content, title; if the close image and title are both
      // missing, the message names iv_title_closed.
      id = R.id.iv_title_closed;
      ImageView ivTitleClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleClosed == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Each break leaves id at the value set just before the failing lookup, which is how the
      // throw below knows which view was absent.
      id = R.id.tv_title_title;
      TextView tvTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTitle == null) {
        break missingId;
      }

      return new GameGameEditorDesLayoutBinding((RelativeLayout) rootView, ivTitleClosed, tvContent,
          tvTitleTitle);
    }
    // getResourceName gives a qualified name of the form package:id/entry, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
