/*
 * A dialog showing HTML-formatted text with two buttons that report the user's choice to a
 * GQPermissionDialogCallback. Each constructor passes its arguments to the Dialog base and then
 * runs initDialog, which inflates the layout and wires the buttons, so setDialogParams can be used
 * right after construction. A tap on either button calls the matching callback method, when a
 * callback was given, and then dismisses the dialog.
 */
package com.lorranex.cloudgame.gamequeue.flow.other.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;

public class GQPermissionDialog extends Dialog {
    private TextView mTv_content;
    private Button mBtn_left;
    private Button mBtn_right;
    private GQPermissionDialogCallback mCallback;
    private Context mContext;

    public GQPermissionDialog(@NonNull Context context, @NonNull String content, GQPermissionDialogCallback callback) {
        super(context);
        initDialog(context, content, callback);
    }

    public GQPermissionDialog(@NonNull Context context, @NonNull String content, int themeResId, GQPermissionDialogCallback callback) {
        super(context, themeResId);
        initDialog(context, content, callback);
    }

    public GQPermissionDialog(@NonNull Context context, @NonNull String content, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, GQPermissionDialogCallback callback) {
        super(context, cancelable, cancelListener);
        initDialog(context, content, callback);
    }

    /**
     * Static accessor used by the click listeners to read the callback current at click time.
     */
    public static GQPermissionDialogCallback getCallback(GQPermissionDialog dialog) {
        return dialog.mCallback;
    }

    private void initDialog(Context context, String content, GQPermissionDialogCallback callback) {
        mContext = context;
        this.mCallback = callback;
        // A transparent window background lets only the layout's own drawn background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not close the dialog, so the user has to pick a button; back-key
        // cancelling is governed separately by cancelable.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gq_permission_dialog_layout);
        mTv_content = findViewById(R.id.tv_dialog_content);
        // content is parsed as HTML, so markup in the passed string formats the text instead of
        // showing literally.
        mTv_content.setText(Html.fromHtml(content));

        mBtn_left = findViewById(R.id.btn_left);
        mBtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the button then only dismisses the dialog.
                if (getCallback(GQPermissionDialog.this) != null) {
                    getCallback(GQPermissionDialog.this).onClickCancle();
                }
                dismiss();
            }
        });
        mBtn_right = findViewById(R.id.btn_right);

        mBtn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(GQPermissionDialog.this) != null) {
                    getCallback(GQPermissionDialog.this).onClickConfirm();
                }
                dismiss();
            }
        });
    }


    /**
     * Sets both labels at once; mBtn_left and mBtn_right are always non-null here because
     * initDialog ran in the constructor.
     */
    public void setDialogParams(String LeftName, String RightName) {
        mBtn_left.setText(LeftName);
        mBtn_right.setText(RightName);
    }


}
