/*
 * Wraps one inflated game_status_bar_dialog_item layout, a FrameLayout root holding a single
 * TextView, so callers reach that view through a typed field instead of repeated lookups. Both
 * inflate overloads pass their result to bind, which finds the child by id and either builds the
 * binding or throws an exception that names the missing id.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;

public final class GameStatusBarDialogItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemOptionName;

  @NonNull
  public static GameStatusBarDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatusBarDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters.
    // Attaching is done by hand below, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.game_status_bar_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private GameStatusBarDialogItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemOptionName) {
    this.rootView = rootView;
    this.itemOptionName = itemOptionName;
  }

  @NonNull
  public static GameStatusBarDialogItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.itemOptionName;
      TextView itemOptionName = ViewBindings.findChildViewById(rootView, id);
      if (itemOptionName == null) {
        break missingId;
      }

      return new GameStatusBarDialogItemBinding((FrameLayout) rootView, itemOptionName);
    }
    // This is reached only through the break above, so id still holds R.id.itemOptionName and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
