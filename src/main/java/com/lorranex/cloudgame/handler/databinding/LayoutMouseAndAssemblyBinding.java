/*
 * Binding for layout_mouse_and_assembly: a LinearLayout root with required LinearLayout children
 * contentJoystick and contentMouse. inflate creates the tree, and bind resolves both children by
 * id, reporting the first one that is missing.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;

public final class LayoutMouseAndAssemblyBinding
implements ViewBinding {
    @NonNull
    public final LinearLayout contentHandlerMouse;
    @NonNull
    public final LinearLayout contentJoystick;
    @NonNull
    public final LinearLayout contentMouse;
    @NonNull
    private final LinearLayout rootView;

    private LayoutMouseAndAssemblyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentHandlerMouse, @NonNull LinearLayout contentJoystick, @NonNull LinearLayout contentMouse) {
        this.rootView = rootView;
        this.contentHandlerMouse = contentHandlerMouse;
        this.contentJoystick = contentJoystick;
        this.contentMouse = contentMouse;
    }

    /**
     * No lookup is made for content_handler_mouse, so contentHandlerMouse and rootView hold the
     * same object, and a change made through either field affects the same view. content_joystick
     * is checked before content_mouse, and id is updated between the two lookups so the exception
     * names whichever is missing.
     */
    @NonNull
    public static LayoutMouseAndAssemblyBinding bind(@NonNull View view) {
        // the root layout doubles as content_handler_mouse
        LinearLayout rootLayout = (LinearLayout) view;
        int id = R.id.content_joystick;
        LinearLayout contentJoystick = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (contentJoystick != null) {
            id = R.id.content_mouse;
            LinearLayout contentMouse = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentMouse != null) {
                return new LayoutMouseAndAssemblyBinding(rootLayout, rootLayout, contentJoystick, contentMouse);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static LayoutMouseAndAssemblyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return LayoutMouseAndAssemblyBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMouseAndAssemblyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached with viewGroup used for layout params, then added through addView when
        // attachToParent is true; a null viewGroup there throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.layout_mouse_and_assembly, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return LayoutMouseAndAssemblyBinding.bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
