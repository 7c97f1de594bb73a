/*
 * Binds the game_status_menu_bar_feedback_view layout to four typed fields: two AppCompatEditText
 * inputs, a RecyclerView and a TextView. Each inflate overload builds the view tree and hands its
 * root to bind. bind resolves every child by ID and constructs the binding only if none is
 * missing; otherwise it throws, naming the missing ID.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class GameStatusMenuBarFeedbackViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText etContact;

  @NonNull
  public final AppCompatEditText etDes;

  @NonNull
  public final RecyclerView rvLabel;

  @NonNull
  public final TextView tvCommit;

  /**
   * Private, so instances come only from bind, after every child has been checked as non-null.
   */
  private GameStatusMenuBarFeedbackViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText etContact, @NonNull AppCompatEditText etDes,
      @NonNull RecyclerView rvLabel, @NonNull TextView tvCommit) {
    this.rootView = rootView;
    this.etContact = etContact;
    this.etDes = etDes;
    this.rvLabel = rvLabel;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatusMenuBarFeedbackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from its
    // XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusMenuBarFeedbackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned root is the layout's own view; when
    // attachToParent is true it is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.game_status_menu_bar_feedback_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatusMenuBarFeedbackViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Checks run et_contact, et_des, rv_label, tv_commit in that order; the first null leaves the
    // block with id set to that child.
    missingId: {
      id = R.id.et_contact;
      AppCompatEditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_des;
      AppCompatEditText etDes = ViewBindings.findChildViewById(rootView, id);
      if (etDes == null) {
        break missingId;
      }

      id = R.id.rv_label;
      RecyclerView rvLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      return new GameStatusMenuBarFeedbackViewBinding((RelativeLayout) rootView, etContact, etDes,
          rvLabel, tvCommit);
    }
    // For example, if the RecyclerView is absent, id still holds R.id.rv_label, and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
