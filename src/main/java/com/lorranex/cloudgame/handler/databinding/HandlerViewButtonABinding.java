/*
 * Binding for handler_view_button_a, whose root is itself a TextView, so getRoot returns that
 * TextView and no child lookups are made.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorranex.cloudgame.R;

public final class HandlerViewButtonABinding
implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private HandlerViewButtonABinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    /**
     * Only null is rejected, with message rootView; a root that is not a TextView fails the cast.
     */
    @NonNull
    public static HandlerViewButtonABinding bind(@NonNull View view) {
        if (view != null) {
            return new HandlerViewButtonABinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerViewButtonABinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerViewButtonABinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerViewButtonABinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, then added through addView when attachToParent is true, which throws
        // if viewGroup is null.
        View view = layoutInflater.inflate(R.layout.handler_view_button_a, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerViewButtonABinding.bind(view);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
