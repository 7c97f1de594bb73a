/*
 * Shows the queue status in a dialog whose window is widened to the full screen width, with a
 * transparent background and a custom window animation. onCreate applies the window style,
 * inflates dialog_normal_queue and looks up its views, fills them from the GameQueueEntry given to
 * the constructor, and then wires the cancel and premium buttons. That order matters because
 * setupData and setupClickListeners read the views found in initViews. Button taps are forwarded
 * to an OnButtonClickListener, and updateQueueInfo or updatePositionInfo refresh the position and
 * wait-time text while the dialog is up.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;

/**
 * 自定义从底部滑出的排队弹窗
 * 展示排队状态、等待时间、获取会员和取消排队功能区域
 */
public class GameNormalQueueDialog extends Dialog {

    /**
     * 日志标签
     */
    private static final String TAG = "FloatBallBottomSheetDialog";
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 排队信息实体
     */
    private GameQueueEntry mQueueEntry;

    /**
     * UI组件引用
     */
    private TextView mTVQueuePosition; // 排队位置文本
    private TextView mTVWaitTime; // 预计等待时间文本
    private ImageView mIVCancelQueue; // 取消排队按钮
    private TextView mTVGetPremium; // 获取会员按钮

    /**
     * 动画资源
     */
    private Animation rotateAnimation; // 加载旋转动画

    /**
     * 按钮点击事件监听器
     */
    private OnButtonClickListener mOnButtonClickListener; // 按钮点击事件监听器

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param entry   排队信息
     */
    public GameNormalQueueDialog(@NonNull Context context, GameQueueEntry entry) {
        // The constructor only stores the context and entry; all view setup happens in onCreate.
        super(context);
        mContext = context;
        mQueueEntry = entry;
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal_queue, null);
        setContentView(view);

        mTVQueuePosition = view.findViewById(R.id.tv_queue_position);
        mTVWaitTime = view.findViewById(R.id.tv_wait_time);
        mIVCancelQueue = view.findViewById(R.id.iv_cancel_queue);
        mTVGetPremium = view.findViewById(R.id.tv_get_premium);

        // The rotation animation is only loaded here; startLoadingAnimation applies it to
        // whichever ImageView is passed in.
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_game_queue_speed_doing);
    }

    

    /**
     * 处理取消排队点击事件
     * 
     * @param v 被点击的视图
     */
    private void cancelQueue(View v) {
        ComLoggerUtils.getInstance().DShort(TAG, "点击取消排队");

        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onCancelQueueClick();
        }
    }

    /**
     * 处理获取会员点击事件
     * 
     * @param v 被点击的视图
     */
    private void premium(View v) {
        ComLoggerUtils.getInstance().DShort(TAG, "点击获取高级会员");

        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onPremiumClick();
        }
    }

    

    /**
     * 取消排队按钮的点击，同 cancelQueue
     */
    public static void handleCancelClick(GameNormalQueueDialog dialog, View v) {
        // Lets code outside the class run the private cancel handler for a given dialog; this
        // route and the button's click listener both end in onCancelQueueClick.
        dialog.cancelQueue(v);
    }

    /**
     * 获取会员按钮的点击，同 premium
     */
    public static void handlePremiumClick(GameNormalQueueDialog dialog, View v) {
        dialog.premium(v);
    }

    /**
     * 设置按钮点击事件监听
     */
    private void setupClickListeners() {
        // Null checks skip a button that is missing from the layout. Each tap logs, then calls the
        // listener only if one has been set.
        if (mIVCancelQueue != null) {
            mIVCancelQueue.setOnClickListener(this::cancelQueue);
        }

        if (mTVGetPremium != null) {
            mTVGetPremium.setOnClickListener(this::premium);
        }
    }

    /**
     * 设置排队数据
     */
    private void setupData() {
        // With no entry the views keep their layout text.
        if (mQueueEntry == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "排队信息为空");
            return;
        }

        // 设置排队位置
        long queueNum = mQueueEntry.getGq_game_queue_num();
        ComLoggerUtils.getInstance().DShort(TAG, "setupData - 排队位置: " + queueNum);

        if (mTVQueuePosition != null) {
            // A negative position shows the connecting text, 0 shows the entering-soon text, and
            // any positive number is shown as plain digits, e.g. 7 shows "7". updatePositionInfo
            // repeats this mapping, so the two must change together.
            if (queueNum < 0) {
                mTVQueuePosition.setText(ComBaseUtils.getString(R.string.gq_float_connecting));
            } else if (queueNum == 0) {
                mTVQueuePosition.setText(ComBaseUtils.getString(R.string.gq_float_entering_soon));
            } else {
                mTVQueuePosition.setText(queueNum + "");
            }
        }

        // 设置等待时间
        String waitTime = mQueueEntry.getGq_game_queue_wait_str();
        ComLoggerUtils.getInstance().DShort(TAG, "setupData - 等待时间: " + waitTime);

        if (mTVWaitTime != null) {
            // A null or empty wait string shows the calculating text; otherwise the string is
            // passed as the format argument of gq_float_estimated_wait.
            if (waitTime == null || waitTime.isEmpty()) {
                mTVWaitTime.setText(ComBaseUtils.getString(R.string.gq_float_wait_calculating));
            } else {
                String waitText = mContext.getString(R.string.gq_float_estimated_wait, waitTime);
                mTVWaitTime.setText(waitText);
            }
        }
    }

    /**
     * 设置弹窗样式
     */
    private void setupDialogStyle() {
        // Without a window, the styling is skipped entirely.
        if (getWindow() != null) {
            // 设置弹窗位置居中
            getWindow().getAttributes().gravity = Gravity.CENTER;
            // 设置弹窗宽度
            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 占满屏幕宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.verticalMargin = 0;

            getWindow().setAttributes(params);

            // 设置动画
            getWindow().setWindowAnimations(R.style.FloatBallBottomSheetDialogAnimation);

            // 设置背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ComLoggerUtils.getInstance().DShort(TAG, "弹窗样式设置完成: width=" + params.width + ", height=" + params.height);
        }
    }

    /**
     * 启动加载动画
     * 
     * @param imageView 要应用动画的图像视图
     */
    private void startLoadingAnimation(ImageView imageView) {
        // Skips when either the view or the animation is null, so a call before initViews does
        // nothing.
        if (imageView != null && rotateAnimation != null) {
            imageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * 停止加载动画
     * 
     * @param imageView 要停止动画的图像视图
     */
    private void stopLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window style is set before the content view; show applies the size again once the
        // window is shown.
        setupDialogStyle();
        // Must come before setupData and setupClickListeners, which read the view fields assigned
        // in initViews.
        initViews();
        setupData();
        setupClickListeners();

        ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗创建完成");
    }

    /**
     * 设置按钮点击监听器
     * 
     * @param listener 按钮点击监听器
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    @Override
    public void show() {
        // Applies the same size as setupDialogStyle again after the window is shown, so the full
        // width holds over whatever attributes showing produced.
        super.show();
        // 在show()方法调用后重新设置width参数，确保生效
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.verticalMargin = 0;

            getWindow().setAttributes(params);
            ComLoggerUtils.getInstance().DShort(TAG, "show()后重新设置弹窗宽度: width=" + params.width);
        }
    }

    /**
     * 更新弹窗中的位置和等待时间信息
     *
     * @param newPosition 新的排队位置
     * @param newWaitStr  新的等待时间
     */
    public void updatePositionInfo(long newPosition, String newWaitStr) {
        // Each view is null-checked, so a call before onCreate leaves the text untouched.
        if (mTVQueuePosition != null) {
            if (newPosition < 0) {
                mTVQueuePosition.setText(ComBaseUtils.getString(R.string.gq_float_connecting));
            } else if (newPosition == 0) {
                mTVQueuePosition.setText(ComBaseUtils.getString(R.string.gq_float_entering_soon));
            } else {
                mTVQueuePosition.setText(newPosition + "");
            }
        }

        if (mTVWaitTime != null) {
            if (newWaitStr == null || newWaitStr.isEmpty()) {
                mTVWaitTime.setText(ComBaseUtils.getString(R.string.gq_float_wait_calculating));
            } else {
                String waitText = mContext.getString(R.string.gq_float_estimated_wait, newWaitStr);
                mTVWaitTime.setText(waitText);
            }
        }

        ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗位置信息已更新: position=" + newPosition + ", waitStr=" + newWaitStr);
    }

    /**
     * 更新排队信息
     *
     * @param queueEntry 新的排队信息
     */
    public void updateQueueInfo(GameQueueEntry queueEntry) {
        // A null entry is logged and ignored, keeping the current text.
        if (queueEntry == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "updateQueueInfo - 传入的queueEntry为空");
            return;
        }

        updatePositionInfo(queueEntry.getGq_game_queue_num(), queueEntry.getGq_game_queue_wait_str());
    }

    /**
     * 按钮点击事件监听
     */
    public interface OnButtonClickListener {
        void onCancelQueueClick();

        void onHideClick();

        void onPremiumClick();
    }
}
