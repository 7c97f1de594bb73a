/*
 * Typed view binding for handler_game_pad_button_view: a RelativeLayout root with two required
 * RelativeLayout children, gamePadContent and hotView. inflate creates the tree, and bind resolves
 * both children by id before the binding is built.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class HandlerGamePadButtonViewBinding
implements ViewBinding {
    @NonNull
    public final RelativeLayout gamePadContent;
    @NonNull
    public final RelativeLayout hotView;
    @NonNull
    private final RelativeLayout rootView;

    private HandlerGamePadButtonViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout gamePadContent, @NonNull RelativeLayout hotView) {
        this.rootView = rootView;
        this.gamePadContent = gamePadContent;
        this.hotView = hotView;
    }

    /**
     * Looks up game_pad_content first, then hot_view. id is reassigned before each lookup, so the
     * exception names the id that failed; for example, a layout lacking only hot_view reports
     * hot_view.
     */
    @NonNull
    public static HandlerGamePadButtonViewBinding bind(@NonNull View view) {
        int id = R.id.game_pad_content;
        RelativeLayout gamePadContent = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (gamePadContent != null) {
            id = R.id.hot_view;
            RelativeLayout hotView = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (hotView != null) {
                return new HandlerGamePadButtonViewBinding((RelativeLayout) view, gamePadContent, hotView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerGamePadButtonViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerGamePadButtonViewBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerGamePadButtonViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached and then added by hand when attachToParent is true; a null viewGroup
        // with attachToParent true throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.handler_game_pad_button_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerGamePadButtonViewBinding.bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
