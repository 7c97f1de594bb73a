/*
 * Binds the setting row layout that pairs a BrandSettingTextView with a Switch under a
 * RelativeLayout root. inflate reads R.layout.game_setting_switch_button and passes the root to
 * bind. bind needs both children and otherwise throws a NullPointerException naming the first one
 * absent.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.BrandSettingTextView;

public final class GameSettingSwitchButtonBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final BrandSettingTextView checkOutScreenStyle;
    public final Switch gameSwitch;
    /**
     * Private, so a binding is created only by bind with both views present.
     */
    private GameSettingSwitchButtonBinding(RelativeLayout rootView,
    BrandSettingTextView checkOutScreenStyle, Switch gameSwitch) {
        this.rootView = rootView;
        this.checkOutScreenStyle = checkOutScreenStyle;
        this.gameSwitch = gameSwitch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameSettingSwitchButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameSettingSwitchButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the RelativeLayout root, not the parent;
        // the optional attach happens by hand afterwards.
        View root = inflater.inflate(R.layout.game_setting_switch_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameSettingSwitchButtonBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        // Either lookup failing breaks to the throw below, and no binding is built.
        missingId: {
            id = R.id.check_out_screen_style;
            BrandSettingTextView checkOutScreenStyle = ViewBindings.findChildViewById(rootView, id);
            if (checkOutScreenStyle == null) {
                break missingId;
            }

            // Checked second, so if both views are missing, the message names
            // check_out_screen_style, not game_switch.
            id = R.id.game_switch;
            Switch gameSwitch = ViewBindings.findChildViewById(rootView, id);
            if (gameSwitch == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new GameSettingSwitchButtonBinding((RelativeLayout) rootView,
                    checkOutScreenStyle, gameSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
