/*
 * Binds the normal queue dialog layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_normal_queue and passes its root to bind, which looks up eight required child
 * views and constructs the holder. Fields are final and set once, so a binding either has every
 * view or is never created. getRoot returns the FrameLayout root for use as the dialog content.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.QueuePositionTextView;

public final class DialogNormalQueueBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the return type to FrameLayout.
     */
    private final FrameLayout rootView;
    public final ImageView ivCancelQueue;
    public final ProgressBar ivLoadingNormal;
    public final ImageView ivPremium;
    public final TextView tvGetPremium;
    public final TextView tvQueueMovement;
    public final QueuePositionTextView tvQueuePosition;
    public final TextView tvWaitTime;
    public final TextView tvWaitTimeText;
    /**
     * Private, so instances come only from bind, which checks every view before calling it.
     */
    private DialogNormalQueueBinding(FrameLayout rootView, ImageView ivCancelQueue,
    ProgressBar ivLoadingNormal, ImageView ivPremium,
    TextView tvGetPremium, TextView tvQueueMovement,
    QueuePositionTextView tvQueuePosition, TextView tvWaitTime,
    TextView tvWaitTimeText) {
        this.rootView = rootView;
        this.ivCancelQueue = ivCancelQueue;
        this.ivLoadingNormal = ivLoadingNormal;
        this.ivPremium = ivPremium;
        this.tvGetPremium = tvGetPremium;
        this.tvQueueMovement = tvQueueMovement;
        this.tvQueuePosition = tvQueuePosition;
        this.tvWaitTime = tvWaitTime;
        this.tvWaitTimeText = tvWaitTimeText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNormalQueueBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNormalQueueBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the inflater returns the layout's own root, which bind
        // needs, rather than the parent. The parent still supplies layout params, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.dialog_normal_queue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNormalQueueBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        // Every failed lookup breaks out of this block to the error path below; reaching the
        // return means all views were found.
        missingId: {
            // Lookups run in this order, so when several views are missing, the first one here is
            // the one reported.
            id = R.id.iv_cancel_queue;
            ImageView ivCancelQueue = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelQueue == null) {
                break missingId;
            }

            id = R.id.iv_loading_normal;
            ProgressBar ivLoadingNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingNormal == null) {
                break missingId;
            }

            id = R.id.iv_premium;
            ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
            if (ivPremium == null) {
                break missingId;
            }

            id = R.id.tv_get_premium;
            TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
            if (tvGetPremium == null) {
                break missingId;
            }

            id = R.id.tv_queue_movement;
            TextView tvQueueMovement = ViewBindings.findChildViewById(rootView, id);
            if (tvQueueMovement == null) {
                break missingId;
            }

            id = R.id.tv_queue_position;
            QueuePositionTextView tvQueuePosition = ViewBindings.findChildViewById(rootView, id);
            if (tvQueuePosition == null) {
                break missingId;
            }

            id = R.id.tv_wait_time;
            TextView tvWaitTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitTime == null) {
                break missingId;
            }

            id = R.id.tv_wait_time_text;
            TextView tvWaitTimeText = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitTimeText == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout; another root type throws
            // ClassCastException.
            return new DialogNormalQueueBinding((FrameLayout) rootView, ivCancelQueue,
                    ivLoadingNormal, ivPremium, tvGetPremium, tvQueueMovement, tvQueuePosition,
                    tvWaitTime, tvWaitTimeText);
        }
        // getResourceName turns the id into its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
