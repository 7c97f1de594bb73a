/*
 * Shows a confirm dialog with a text line and two buttons, and reports which button was pressed to
 * a registered callback. onCreate inflates the layout, removes the window background and
 * outside-touch cancel, finds the three text views and wires their clicks. The callback is read on
 * each click, so setCallback may run before or after the dialog is shown.
 */
package com.lorranex.cloudgame.gamequeue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;

public class GameQueueDialogSpeedView extends Dialog {
    private TextView mTVSpeedContent;
    private TextView mTVSpeedCancle;
    private TextView mTVSpeedOk;

    public GameQueueDialogSpeedView(@NonNull Context context) {
        super(context);
    }

    public GameQueueDialogSpeedView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GameQueueDialogSpeedView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Silently ignored until onCreate has found the view, so text passed before the dialog is
     * first shown is lost.
     */
    public void initSpeedCartTypeContent(CharSequence content){
        if(mTVSpeedContent==null){
            return;
        }
        mTVSpeedContent.setText(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only the outside-touch route is turned off; whether the back key cancels still depends
        // on the constructor used.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gq_speed_card_layout_view);
        mTVSpeedContent=findViewById(R.id.tv_gq_speed_card_content);
        mTVSpeedCancle=findViewById(R.id.tv_gq_cancle);
        mTVSpeedOk=findViewById(R.id.tv_gq_ok);
        mTVSpeedCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog here; closing it is left to the callback,
                // and with no callback a click does nothing.
                if(callback!=null){
                    callback.gameQueueSpeedDialogCallback(true);
                }
            }
        });
        mTVSpeedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.gameQueueSpeedDialogCallback(false);
                }
            }
        });
    }
    private GameQueueSpeedDialogCallback callback;

    public void setCallback(GameQueueSpeedDialogCallback callback) {
        this.callback = callback;
    }

    public interface GameQueueSpeedDialogCallback{
        //true 点击取消
        //false 点击确定
        void gameQueueSpeedDialogCallback(boolean flag);
    }
}
