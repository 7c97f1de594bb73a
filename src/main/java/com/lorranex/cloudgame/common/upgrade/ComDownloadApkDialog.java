/*
 * Shows download progress in a non-cancellable dialog with a read-only SeekBar and a percent
 * label. gameLoadingDialog can be called from any thread: it wraps the percent string in a
 * Message, and the Handler applies it on the thread whose Looper it was bound to when the dialog
 * was built. The dialog closes itself when "100" arrives while it is showing.
 */
package com.lorranex.cloudgame.common.upgrade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.alertview.AlertDialogKeyListener;

/**
 * 版本下载进度条
 */

public class ComDownloadApkDialog extends Dialog {

    /**
     * Message code for progress updates, the only code the Handler acts on.
     */
    private final int PROGRESS_VALUE = 0x100;
    private Context mContext;
    private View mView;
    private SeekBar downloadProgress;//进度条
    private TextView progressValve;

    /**
     * handler 通知主UI线程更新progress 和 进度值
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == PROGRESS_VALUE) {
                // The string is parsed back to an int, so a non-numeric value would throw
                // NumberFormatException here.
                downloadProgress.setProgress(Integer.valueOf(msg.obj.toString()));
                progressValve.setText(msg.obj + "%");
                // Closes only on an exact "100" and only while showing.
                if (msg.obj.toString().equals("100") && isShowing()) {
                    dismiss();
                }
            }
        }
    };


    public ComDownloadApkDialog(Context context) {
        super(context, R.style.ComDialogStyle);
        mContext = context;
        // setCancelable(false) comes afterwards and overrides this, so the platform Dialog cancels
        // neither on outside touches nor on back.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        setOnKeyListener(new AlertDialogKeyListener());
        mView = LayoutInflater.from(mContext).inflate(R.layout.com_download_apk_layout, null);
        downloadProgress = (SeekBar) mView.findViewById(R.id.downloadProgress);
        // Returning true consumes every touch, so the user cannot drag the bar.
        downloadProgress.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressValve = (TextView) mView.findViewById(R.id.progressValve);
        downloadProgress.getThumb().setColorFilter(Color.parseColor("#4A90E2"), PorterDuff.Mode.SRC_ATOP);

        setContentView(mView);
    }

    /**
     * Null is ignored. Callers pass the integer percent as a string, such as "25".
     */
    public void gameLoadingDialog(String percent) {
        if(percent != null) {
            Message msg = new Message();
            msg.what = PROGRESS_VALUE;
            msg.obj = percent;
            handler.sendMessage(msg);
        }
    }
}
