/*
 * Binds the speed queue dialog layout to typed fields the same way as the normal queue binding,
 * but with six required views and an ImageView rather than a ProgressBar as the loading indicator.
 * inflate reads R.layout.dialog_speed_queue and hands its root to bind. bind either returns a
 * binding with every field set or throws.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.QueuePositionTextView;

public final class DialogSpeedQueueBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivCancelQueue;
    public final ImageView ivLoadingSpeed;
    public final TextView tvQueueMovement;
    public final QueuePositionTextView tvQueuePosition;
    public final TextView tvWaitTime;
    public final TextView tvWaitTimeText;
    /**
     * Private, so every instance comes through bind after all six lookups succeed.
     */
    private DialogSpeedQueueBinding(FrameLayout rootView, ImageView ivCancelQueue,
    ImageView ivLoadingSpeed, TextView tvQueueMovement,
    QueuePositionTextView tvQueuePosition, TextView tvWaitTime,
    TextView tvWaitTimeText) {
        this.rootView = rootView;
        this.ivCancelQueue = ivCancelQueue;
        this.ivLoadingSpeed = ivLoadingSpeed;
        this.tvQueueMovement = tvQueueMovement;
        this.tvQueuePosition = tvQueuePosition;
        this.tvWaitTime = tvWaitTime;
        this.tvWaitTimeText = tvWaitTimeText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSpeedQueueBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSpeedQueueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind expects, not
        // the parent. The parent is used only for layout params and is attached to below.
        View root = inflater.inflate(R.layout.dialog_speed_queue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSpeedQueueBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        // A null lookup breaks here to the error path, skipping the constructor.
        missingId: {
            // Checked in this order; if both iv_cancel_queue and tv_wait_time are missing, only
            // iv_cancel_queue is reported.
            id = R.id.iv_cancel_queue;
            ImageView ivCancelQueue = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelQueue == null) {
                break missingId;
            }

            id = R.id.iv_loading_speed;
            ImageView ivLoadingSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingSpeed == null) {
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

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new DialogSpeedQueueBinding((FrameLayout) rootView, ivCancelQueue, ivLoadingSpeed,
                    tvQueueMovement, tvQueuePosition, tvWaitTime, tvWaitTimeText);
        }
        // Builds the message from the resource name of the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
