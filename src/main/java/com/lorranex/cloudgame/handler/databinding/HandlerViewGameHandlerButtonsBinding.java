/*
 * Binding for handler_view_game_handler_buttons with a LinearLayout root and no bound children;
 * inflate builds the tree and bind only wraps the root.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorranex.cloudgame.R;

public final class HandlerViewGameHandlerButtonsBinding
implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private HandlerViewGameHandlerButtonsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * A null view throws NullPointerException with message rootView; a non-LinearLayout root
     * throws ClassCastException.
     */
    @NonNull
    public static HandlerViewGameHandlerButtonsBinding bind(@NonNull View view) {
        if (view != null) {
            return new HandlerViewGameHandlerButtonsBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerViewGameHandlerButtonsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerViewGameHandlerButtonsBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerViewGameHandlerButtonsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, then added through addView when attachToParent is true; a null
        // viewGroup there throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.handler_view_game_handler_buttons, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerViewGameHandlerButtonsBinding.bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
