/*
 * Typed view binding for handler_dialog_modify_buttons_view: a RelativeLayout root holding one
 * required HandlerModifyButtonsView. inflate builds the view tree and hands it to bind, which
 * looks the child up by id and throws if it is absent.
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
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsView;

public final class HandlerDialogModifyButtonsViewBinding implements ViewBinding {
    @NonNull
    public final HandlerModifyButtonsView handlerModifyButtonsView;
    @NonNull
    private final RelativeLayout rootView;

    private HandlerDialogModifyButtonsViewBinding(@NonNull RelativeLayout rootView, @NonNull HandlerModifyButtonsView handlerModifyButtonsView) {
        this.rootView = rootView;
        this.handlerModifyButtonsView = handlerModifyButtonsView;
    }

    /**
     * The exception message uses getResourceName, so a missing child is reported by its resource
     * name rather than its number; a root that is not a RelativeLayout fails the cast with
     * ClassCastException.
     */
    @NonNull
    public static HandlerDialogModifyButtonsViewBinding bind(@NonNull View rootView) {
        int id = R.id.handler_modify_buttons_view;
        HandlerModifyButtonsView handlerModifyButtonsView = (HandlerModifyButtonsView) ViewBindings.findChildViewById(rootView, id);
        if (handlerModifyButtonsView != null) {
            return new HandlerDialogModifyButtonsViewBinding((RelativeLayout) rootView, handlerModifyButtonsView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerDialogModifyButtonsViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerDialogModifyButtonsViewBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerDialogModifyButtonsViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates detached, with the parent used only to build layout params, then adds
        // the view by hand when attachToParent is true; a null parent with attachToParent true
        // throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.handler_dialog_modify_buttons_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerDialogModifyButtonsViewBinding.bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
