/*
 * Binding for handler_keyboard_button_item: a RelativeLayout root containing one required
 * TextView, exposed as button.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class HandlerKeyboardButtonItemBinding
implements ViewBinding {
    @NonNull
    public final TextView button;
    @NonNull
    private final RelativeLayout rootView;

    private HandlerKeyboardButtonItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    /**
     * Finds the child with id button under the given view; if it is missing, the exception names
     * that resource, and otherwise the root is cast to RelativeLayout.
     */
    @NonNull
    public static HandlerKeyboardButtonItemBinding bind(@NonNull View view) {
        int id = R.id.button;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new HandlerKeyboardButtonItemBinding((RelativeLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerKeyboardButtonItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerKeyboardButtonItemBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerKeyboardButtonItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached with the parent used for layout params, then added through addView
        // when attachToParent is true; this needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.handler_keyboard_button_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerKeyboardButtonItemBinding.bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
