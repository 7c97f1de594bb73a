/*
 * Shows a dialog with a rotating loading image and a close button, stretched to full width with
 * content height. onCreate styles the window, inflates dialog_speed_queue, wires the close button
 * and starts the rotation. A tap on the close button is passed to the OnButtonClickListener the
 * caller registers. dismiss clears the animation before closing, and show repeats the size
 * settings once the window is showing.
 */
package com.lorranex.cloudgame.gamequeue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;

public class GameSpeedQueueDialog extends Dialog {
    
    private static final String TAG = "GameSpeedQueueDialog";
    
    private Context mContext;
    private GameQueueEntry mQueueEntry;
    private ImageView mIVCancelQueue;
    private ImageView ivLoadingSpeed;
    private Animation rotateAnimation;
    
    public interface OnButtonClickListener {
        void onCancelQueueClick();
    }
    
    private OnButtonClickListener mOnButtonClickListener;

    public GameSpeedQueueDialog(@NonNull Context context, GameQueueEntry queueEntry) {
        super(context);
        mContext = context;
        mQueueEntry = queueEntry;
    }

    @Override
    public void show() {
        super.show();
        // 在show()之后重新设置宽度
        if (getWindow() != null) {
            // getAttributes returns the window's parameter object, and edits only reach the window
            // when setAttributes is called, so all four fields are set before that one call.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0f;
            params.verticalMargin = 0f;
            getWindow().setAttributes(params);
            ComLoggerUtils.getInstance().DShort(TAG, "show()后重新设置弹窗宽度: width=" + params.width);
        }
    }

    /**
     * initViews must run before setupClickListeners and startLoadingAnimation, because both skip
     * their work while the views and animation it looks up are still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置弹窗样式
        setupDialogStyle();
        
        // 初始化视图
        initViews();
        
        // 设置点击监听器
        setupClickListeners();
        
        // 开始旋转动画
        startLoadingAnimation();
        
        ComLoggerUtils.getInstance().DShort(TAG, "加速排队弹窗创建完成");
    }
    
    /**
     * Gravity is set on the same attribute object that is later held in params, so the single
     * setAttributes call applies gravity, size and zero margins together; with no window, nothing
     * is styled.
     */
    private void setupDialogStyle() {
        if (getWindow() != null) {
            // 设置居中显示
            getWindow().getAttributes().gravity = Gravity.CENTER;
            
            // 设置弹窗宽度为全屏，高度为自适应
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            
            // 边距设为0
            params.horizontalMargin = 0f;
            params.verticalMargin = 0f;
            
            getWindow().setAttributes(params);
            
            // 设置弹窗动画
            getWindow().setWindowAnimations(R.style.FloatBallBottomSheetDialogAnimation);
            
            // 设置背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            
            ComLoggerUtils.getInstance().DShort(TAG, "弹窗样式设置完成: width=" + params.width + ", height=" + params.height);
        }
    }
    
    /**
     * Inflating with a null parent means the root's XML width and height are not applied, so the
     * window size comes from setupDialogStyle and show; the lookups return null if the layout
     * lacks those ids.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_speed_queue, null);
        setContentView(contentView);
        
        // 查找视图组件
        mIVCancelQueue = contentView.findViewById(R.id.iv_cancel_queue);
        ivLoadingSpeed = contentView.findViewById(R.id.iv_loading_speed);
        rotateAnimation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.anim_game_queue_speed_doing);
    }
    
    private void setupClickListeners() {
        // 点击关闭按钮，通知监听器取消排队
        if (mIVCancelQueue != null) {
            mIVCancelQueue.setOnClickListener(v -> onCancelClick(v));
        }
    }
    
    /**
     * Only logs and notifies; the dialog is not dismissed here, so closing it is up to the
     * listener, and with no listener set the tap only logs.
     */
    private void onCancelClick(View view) {
        ComLoggerUtils.getInstance().DShort(TAG, "点击取消排队");
        
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onCancelQueueClick();
        }
    }
    
    /**
     * The field is read at click time, so the listener may be set before or after show; passing
     * null stops notifications.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }
    
    private void startLoadingAnimation() {
        // 启动旋转动画
        if (ivLoadingSpeed != null && rotateAnimation != null) {
            ivLoadingSpeed.startAnimation(rotateAnimation);
        }
    }
    
    private void stopLoadingAnimation() {
        // 停止动画
        if (ivLoadingSpeed != null) {
            ivLoadingSpeed.clearAnimation();
        }
    }
    
    /**
     * dismiss can also run before onCreate, when ivLoadingSpeed is still null and
     * stopLoadingAnimation clears nothing.
     */
    @Override
    public void dismiss() {
        // 停止动画
        stopLoadingAnimation();
        super.dismiss();
    }
}
