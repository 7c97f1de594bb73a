/*
 * Builds a draggable floating ball from the view_float_ball layout and places it inside a
 * caller-supplied ViewGroup, using FrameLayout margins as its coordinates. The constructor reads
 * the screen size first, because the default margins are derived from it, then inflates the view,
 * finds its children and installs the touch listener. show attaches the ball and defers a bounds
 * clamp until after layout. During a drag the touch listener moves the ball by rewriting
 * leftMargin and topMargin through clampPosition, snaps it to the nearer side on release, and on a
 * tap invokes the dialog and click listeners. updateGameInfo and updatePosition refresh the icon
 * and the queue number text.
 */
package com.lorranex.cloudgame.gamequeue.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.manager.FloatBallManager;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;
import com.lorranex.cloudgame.gamequeue.utils.GQGlideUtils;
import com.lorranex.cloudgame.gamequeue.utils.GQUtils;

/**
 * 游戏排队悬浮球视图组件
 * <p>
 * 提供悬浮球的显示、拖拽、边界限制、吸附边缘等核心功能。
 * 支持拖拽手势识别和自动吸附到屏幕边缘的交互体验。
 */
public class FloatBallView {
    // ==================== 常量定义 ====================
    /**
     * 调试日志标签
     */
    private static final String TAG = "FloatBallView";
    /**
     * 拖拽阈值（像素），超过此距离才认为是拖拽操作
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final int DRAG_THRESHOLD = 10;
    /**
     * 点击区域半径（像素），在此范围内松手才触发点击事件
     */
    private static final int HALF_CLICK_SLOP = 15;
    // ==================== 核心成员变量 ====================
    /**
     * 应用上下文，避免内存泄漏
     */
    private Context mAppContext;
    /**
     * 悬浮球根视图（包含所有子视图）
     */
    private View mFloatBallView;
    /**
     * 悬浮球主容器（用于触摸事件处理）
     */
    private FrameLayout mFLFloatBallView;
    /**
     * 悬浮球布局参数（控制位置和尺寸）
     */
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * 是否已添加到窗口
     */
    private boolean mIsAddedToWindow = false;

    // ==================== 拖拽相关变量 ====================
    /**
     * 手指按下时的X坐标（屏幕坐标）
     */
    private int mStartX;
    /**
     * 手指按下时的Y坐标（屏幕坐标）
     */
    private int mStartY;
    /**
     * 按下时悬浮球的初始left边距
     */
    private int mInitialLeft;
    /**
     * 按下时悬浮球的初始top边距
     */
    private int mInitialTop;
    /**
     * 是否正在拖拽中
     */
    private boolean mIsDragging = false;
    /**
     * 是否判定为点击操作
     */
    private boolean mIsClick = false;
    // ==================== 屏幕尺寸信息 ====================
    /**
     * 屏幕宽度（像素）
     */
    private int mScreenWidth;
    /**
     * 屏幕高度（像素）
     */
    private int mScreenHeight;
    private GameQueueRoundImageView mIVIcon;
    private TextView mTVPosition;
    private TextView mTVUnit;

    /**
     * Latest queue position; its sign decides what updatePosition shows in the two text views.
     */
    private long mPosition;

    // ==================== 数据成员 ====================
    /** 排队状态板块管理器 */
    private FloatBallManager mFloatBallManager;

    /** 点击事件监听器 */

    private OnFloatBallClickListener mOnClickListener;

    /** 悬浮球点击事件监听器接口 */
    public interface OnFloatBallClickListener {
        /** 悬浮球点击时回调 */
        void onFloatBallClick();
    }

    /** 弹窗点击事件监听器 */
    private OnFloatBallDialogClickListener mOnDialogClickListener;

    /**
     * 游戏ID
     */
    private String mGameId;

    /**
     * 游戏名称
     */
    private String mGameName;

    /**
     * 游戏图标URL
     */
    private String mGameIconUrl;

    /**
     * 排队队列
     */
    private int mLevel;

    /**
     * 构造函数
     *
     * @param context 上下文，建议传入Application Context或Activity Context
     */
    public FloatBallView(Context context) {
        // Only the application context is kept, and it is used for inflation and the screen size
        // query.
        mAppContext = context.getApplicationContext();
        // Must run before initFloatBallView, because initLayoutParams computes the default margins
        // from mScreenWidth and mScreenHeight.
        initScreenSize();
        initFloatBallView();
    }

    /**
     * Writes the target margins into the layout params, clamped so the ball stays inside its
     * parent. With a 1080x1920 parent and a 150x150 ball, maxLeft is 930, so a target left of -20
     * becomes 0 and a target of 1000 becomes 930. If the ball is larger than the parent, the max
     * with 0 pins it to 0. Does nothing while the ball has no parent.
     */
    private void clampPosition(int targetLeft, int targetTop) {
        ViewGroup parent = (ViewGroup) mFloatBallView.getParent();
        if (parent == null) {
            return;
        }

        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int ballWidth = mFloatBallView.getWidth();
        int ballHeight = mFloatBallView.getHeight();

        int maxLeft = Math.max(0, parentWidth - ballWidth);
        int maxTop = Math.max(0, parentHeight - ballHeight);

        mLayoutParams.leftMargin = Math.min(Math.max(0, targetLeft), maxLeft);
        mLayoutParams.topMargin = Math.min(Math.max(0, targetTop), maxTop);
        mFloatBallView.setLayoutParams(mLayoutParams);
    }

    // ==================== 点击事件处理 ====================
    /**
     * 设置点击事件监听器
     * 
     * @param listener 点击事件监听器
     */
    public void setOnClickListener(OnFloatBallClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Set when show adds the view, and cleared by remove or when show detaches the view from a
     * different parent.
     */
    public boolean isAddedToWindow() {
        return mIsAddedToWindow;
    }

    /**
     * Re-clamps the current margins against the parent's measured size. show posts this call so it
     * runs after layout, when the parent and ball widths are no longer zero.
     */
    private void ensureInBounds() {
        ViewGroup parent = (ViewGroup) mFloatBallView.getParent();
        if (parent == null) {
            return;
        }

        clampPosition(mLayoutParams.leftMargin, mLayoutParams.topMargin);
    }

    private int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Inflates with a null root, so the layout root's own params are not applied; mLayoutParams
     * supplies the size and position when show adds the view.
     */
    private void initFloatBallView() {
        // 创建悬浮球视图
        mFloatBallView = LayoutInflater.from(mAppContext).inflate(R.layout.view_float_ball, null);

        // 初始化布局参数
        initLayoutParams();

        // 初始化控件
        initViewComponents();

        // 设置触摸监听
        setupTouchListener();
    }

    

    /**
     * Content is wrapped and the position is set through margins from the top-left corner. For
     * example, if GQUtils.dip2px(16) returns 48 on a 1080-pixel-wide screen, leftMargin = max(48,
     * 1080 - 240) = 840, which is five margins from the right edge; the max keeps the ball at
     * least one margin from the left on narrow screens. topMargin is half the screen height, so
     * the ball's top edge, not its centre, sits at mid-screen.
     */
    private void initLayoutParams() {
        mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.START | Gravity.TOP; // 初始位于右侧中央
        int defaultMargin = (int) GQUtils.dip2px(16);

        mLayoutParams.leftMargin = Math.max(defaultMargin, mScreenWidth - defaultMargin * 5);

        mLayoutParams.topMargin = mScreenHeight / 2;
    }

    

    /**
     * 初始化屏幕尺寸信息
     * 用于计算边界和吸附位置
     */
    private void initScreenSize() {
        mScreenWidth = ComDeviceUtils.getScreenWH(mAppContext)[0];
        mScreenHeight = ComDeviceUtils.getScreenWH(mAppContext)[1];
    }

    private void initViewComponents() {
        // 初始化基础控件
        mFLFloatBallView = mFloatBallView.findViewById(R.id.fl_gamequeue_parent_view);
        mIVIcon = mFloatBallView.findViewById(R.id.iv_gq_icon);
        mTVPosition = mFloatBallView.findViewById(R.id.tv_gq_position);
        mTVUnit = mFloatBallView.findViewById(R.id.tv_gq_unit);

        // 设置点击事件
        setupClickListeners();
    }

    

    

    private void setupClickListeners() {
    }
    

    /**
     * 设置触摸事件监听器
     * 处理拖拽移动和吸附边缘的触摸事件
     */
    private void setupTouchListener() {
        // Touches are handled on the inner container, so initViewComponents must have found it
        // before this runs.
        mFLFloatBallView.setOnTouchListener(new FloatBallTouchListener());
    }

    /**
     * 吸附到屏幕边缘
     * 根据悬浮球当前位置自动吸附到左侧或右侧边缘
     */
    private void snapToEdge() {
        ViewGroup parent = (ViewGroup) mFloatBallView.getParent();
        if (parent == null) {
            return;
        }

        int parentWidth = parent.getWidth();
        // The width is 0 before the parent has been laid out, so the screen width is used instead.
        if (parentWidth == 0) {
            parentWidth = mScreenWidth;
        }

        // The side is chosen by the ball's centre. With parentWidth 1080, a 150-pixel ball at left
        // 600 has centerX 675 > 540, so with a margin of 48 it moves right to max(48, 1080 - 150 -
        // 48) = 882. A centre at or left of 540 goes to left 48. Only leftMargin changes, so the
        // vertical position from the drag is kept.
        int currentLeft = mLayoutParams.leftMargin;
        int ballWidth = mFloatBallView.getWidth();
        int centerX = currentLeft + ballWidth / 2;
        int targetLeft;

        int defaultMargin = (int) GQUtils.dip2px(16);
        int margin = defaultMargin;

        if (centerX > parentWidth / 2) {
            // 右侧：确保不会出现负数
            targetLeft = Math.max(defaultMargin, parentWidth - ballWidth - margin);
        } else {
            // 左侧
            targetLeft = margin;
        }

        mLayoutParams.leftMargin = targetLeft;
        mFloatBallView.setLayoutParams(mLayoutParams);
    }

    /**
     * 获取悬浮球位置信息
     *
     * @return 位置数组 [leftMargin, topMargin, width, height]
     */
    public int[] getPosition() {
        // Returns all zeros when the layout params are null; width and height are also 0 until the
        // ball has been laid out.
        int[] position = new int[4];
        if (mLayoutParams != null) {
            position[0] = mLayoutParams.leftMargin;
            position[1] = mLayoutParams.topMargin;
            position[2] = mFloatBallView.getWidth();
            position[3] = mFloatBallView.getHeight();

            ComLoggerUtils.getInstance().DShort(TAG, "悬浮球位置: left=" + position[0] + ", top=" + position[1] +
                    ", width=" + position[2] + ", height=" + position[3]);
        }
        return position;
    }

    /**
     * 获取悬浮球视图实例
     *
     * @return 悬浮球视图
     */
    public View getView() {
        return mFloatBallView;
    }

    /**
     * 隐藏悬浮球
     * 将悬浮球设置为不可见状态
     */
    public void hide() {
        // Hides only the inner container while the root stays attached; showAfterDialog makes the
        // container visible again.
        if (mFLFloatBallView != null) {
            mFLFloatBallView.setVisibility(View.GONE);
        }
    }

    /**
     * 从父容器中移除悬浮球
     */
    public void remove() {
        // Clears mIsAddedToWindow so the next show adds the view again, reusing mLayoutParams and
        // so the last dragged margins.
        if (mFloatBallView != null && mFloatBallView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatBallView.getParent()).removeView(mFloatBallView);
            mIsAddedToWindow = false;

            ComLoggerUtils.getInstance().DShort(TAG, "悬浮球已从父容器移除");
        }
    }

    /**
     * 设置板块管理器
     * 用于连接各个功能板块的管理器
     */
    public void setFloatBallManager(FloatBallManager manager) {
        this.mFloatBallManager = manager;
    }

    /**
     * 设置弹窗点击事件监听器
     *
     * @param listener 弹窗点击事件监听器
     */
    public void setOnDialogClickListener(OnFloatBallDialogClickListener listener) {
        this.mOnDialogClickListener = listener;
    }

    /**
     * 显示悬浮球在指定父容器中
     *
     * @param parent 父容器，不能为null
     */
    public void show(ViewGroup parent) {
        if (parent == null) {
            return;
        }

        // A view can have only one parent, so it is detached from any other container before being
        // added to this one.
        if (mFloatBallView.getParent() != null && mFloatBallView.getParent() != parent) {
            ((ViewGroup) mFloatBallView.getParent()).removeView(mFloatBallView);
            mIsAddedToWindow = false;
        }

        if (mLayoutParams == null) {
            initLayoutParams();
        }

        // When the view is already attached, only the root is made visible; it is not added a
        // second time.
        if (!mIsAddedToWindow) {
            parent.addView(mFloatBallView, mLayoutParams);
            mIsAddedToWindow = true;

            // Posted so the clamp runs after the parent has laid out the ball; run directly here,
            // the parent and ball sizes could still be 0.
            mFloatBallView.post(() -> FloatBallView.this.ensureInBounds());
        } else {
            mFloatBallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹窗关闭后恢复显示悬浮球的方法
     */
    public void showAfterDialog() {
        if (mFLFloatBallView != null) {
            mFLFloatBallView.setVisibility(View.VISIBLE);
            ComLoggerUtils.getInstance().DShort(TAG, "悬浮球重新显示");
        }
    }

    /**
     * 更新游戏相关信息
     *
     * @param gameId   游戏ID
     * @param gameName 游戏名称
     * @param iconUrl  游戏图标URL
     * @param position 排队位置
     * @param level    排队队列
     */
    public void updateGameInfo(String gameId, String gameName, String iconUrl, long position, int level) {
        this.mGameId = gameId;
        this.mGameName = gameName;
        this.mGameIconUrl = iconUrl;
        this.mPosition = position;
        this.mLevel = level;

        GQGlideUtils.loadCenterCropImage(iconUrl, mIVIcon, R.drawable.icon_place_1);
        updatePosition();
    }

    /**
     * Stores the new position and refreshes both text views, so the call must come on the UI
     * thread.
     */
    public void updatePosition(long position) {
        this.mPosition = position;

        updatePosition();
    }

    /**
     * Maps the position to text. A negative value shows "..." with the unit, 0 shows the
     * gq_float_ball_go string with an empty unit, and any positive value, e.g. 12, shows "12"
     * followed by the unit.
     */
    private void updatePosition() {
        if (mPosition < 0) {
            mTVPosition.setText("...");
            mTVUnit.setText(ComBaseUtils.getString(R.string.gq_ui_unit));
        } else if (mPosition == 0) {
            mTVPosition.setText(ComBaseUtils.getString(R.string.gq_float_ball_go));
            mTVUnit.setText("");
        } else {
            mTVPosition.setText(String.valueOf(mPosition));
            mTVUnit.setText(ComBaseUtils.getString(R.string.gq_ui_unit));
        }
    }

    /**
     * 悬浮球弹窗点击事件监听器接口
     */
    public interface OnFloatBallDialogClickListener {
        /**
         * 弹窗触发回调
         *
         * @param queueEntry 排队信息
         */
        void onFloatBallDialogClick(GameQueueEntry queueEntry);
    }

    /**
     * Drag state lives in the outer class's fields, so the values stored on DOWN are read by the
     * later MOVE and UP events of the same gesture.
     */
    public class FloatBallTouchListener implements View.OnTouchListener {
        private FloatBallTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates are used because the view moves under the finger, and
            // view-relative coordinates would shift as the margins change.
            final int currentX = (int) event.getRawX();
            final int currentY = (int) event.getRawY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mIsClick = false;
                    mIsDragging = false;
                    mStartX = currentX;
                    mStartY = currentY;
                    // The margins at touch-down are the base for every move, so the ball follows
                    // the total finger offset rather than adding up per-event deltas.
                    mInitialLeft = mLayoutParams.leftMargin;
                    mInitialTop = mLayoutParams.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int dx = currentX - mStartX;
                    final int dy = currentY - mStartY;

                    // Dragging latches once the distance from the down point exceeds 10 pixels,
                    // and stays set until the next DOWN. An offset of (8, 8) is about 11.3 pixels,
                    // so it starts a drag and rules out a click even though both axes are under
                    // 15.
                    if (!mIsDragging && Math.hypot(dx, dy) > DRAG_THRESHOLD) {
                        mIsDragging = true;
                        mIsClick = false;
                        ComLoggerUtils.getInstance().DShort(TAG, "开始拖拽");
                    }

                    if (mIsDragging) {
                        final int targetLeft = mInitialLeft + dx;
                        final int targetTop = mInitialTop + dy;
                        FloatBallView.this.clampPosition(targetLeft, targetTop);
                    }
                    // Consuming every event keeps the rest of the gesture coming to this listener.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    final int dxUp = currentX - mStartX;
                    final int dyUp = currentY - mStartY;
                    // A click needs no drag during the gesture and a final offset under 15px on
                    // each axis. CANCEL shares this path, so it also snaps, but only UP can fire the
                    // click callbacks.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                            && !mIsDragging && Math.abs(dxUp) < HALF_CLICK_SLOP && Math.abs(dyUp) < HALF_CLICK_SLOP) {
                        mIsClick = true;
                        ComLoggerUtils.getInstance().DShort(TAG, "检测到点击事件");
                    }

                    // Snapping runs only after a drag, so a tap never moves the ball.
                    if (mIsDragging) {
                        FloatBallView.this.snapToEdge();
                    }

                    // The dialog listener is called first, and only when a current queue entry is
                    // stored; the plain click listener fires whether or not that entry exists.
                    if (mIsClick) {
                        ComLoggerUtils.getInstance().DShort(TAG, "执行点击事件");

                        GameQueueEntry currentQueue = GameQueueSPHelper.getCurrentQueueEntry();
                        if (mOnDialogClickListener != null && currentQueue != null) {
                            mOnDialogClickListener.onFloatBallDialogClick(currentQueue);
                        }

                        if (mOnClickListener != null) {
                            mOnClickListener.onFloatBallClick();
                        }
                    }
                    break;
                default:
                    return true;
            }
            return true;
        }
    }
}
