/*
 * Binding for handler_game_pad_lock_view whose only bound view is its RelativeLayout root; no
 * child ids are resolved.
 */
package com.lorranex.cloudgame.handler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorranex.cloudgame.R;

public final class HandlerGamePadLockViewBinding
implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private HandlerGamePadLockViewBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Checks only for null before casting: null gives NullPointerException with message rootView,
     * and a view that is not a RelativeLayout gives ClassCastException.
     */
    @NonNull
    public static HandlerGamePadLockViewBinding bind(@NonNull View view) {
        if (view != null) {
            return new HandlerGamePadLockViewBinding((RelativeLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static HandlerGamePadLockViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return HandlerGamePadLockViewBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HandlerGamePadLockViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens through addView, which
        // needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.handler_game_pad_lock_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HandlerGamePadLockViewBinding.bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
