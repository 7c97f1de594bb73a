/*
 * Binds the single-button setting layout. inflate reads R.layout.game_setting_button, and bind
 * looks up its one required child, a BrandSettingTextView, under the FrameLayout root. The binding
 * exists only when that child is found; otherwise bind throws with the child's resource name.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.BrandSettingTextView;

public final class GameSettingButtonBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final BrandSettingTextView checkOutScreenStyle;

    private GameSettingButtonBinding(FrameLayout rootView, BrandSettingTextView checkOutScreenStyle) {
        this.rootView = rootView;
        this.checkOutScreenStyle = checkOutScreenStyle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts to
        // FrameLayout; attaching, when asked, is done after inflation.
        View root = inflater.inflate(R.layout.game_setting_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameSettingButtonBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        // With one lookup, the labeled block has a single exit to the error path, taken only when
        // check_out_screen_style is absent.
        missingId: {
            id = R.id.check_out_screen_style;
            BrandSettingTextView checkOutScreenStyle = ViewBindings.findChildViewById(rootView, id);
            if (checkOutScreenStyle == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException instead of the
            // missing-view error.
            return new GameSettingButtonBinding((FrameLayout) rootView, checkOutScreenStyle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
