/*
 * Keeps one process-wide holder for the queue bottom-sheet dialog. init must run first: until the
 * application context is stored, showIfNeeded and showWithEntry return early. showIfNeeded reads
 * the current entry from GameQueueSPHelper and passes it to showWithEntry, which refreshes a
 * dialog that is already showing or else builds a normal or speed dialog on the current Activity,
 * chosen by fastType. mBottomSheetDialog is the shared state: updatePosition and updateQueueInfo
 * act only while it shows, and dismiss clears it. The normal dialog's hide button reaches the
 * registered OnBottomSheetHideListener.
 */
package com.lorranex.cloudgame.gamequeue.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.sp.GameQueueSPHelper;
import com.lorranex.cloudgame.gamequeue.utils.ActivityManager;
import com.lorranex.cloudgame.gamequeue.view.GameNormalQueueDialog;
import com.lorranex.cloudgame.gamequeue.view.GameSpeedQueueDialog;

/**
 * 排队底部弹窗管理器（单例模式）
 *
 * 功能说明：
 * 1. 统一管理普通排队和加速排队的底部弹窗显示逻辑
 * 2. 根据 fastType 选择显示对应的弹窗（普通/加速）
 * 3. 弹窗已显示时只更新内容，避免重复显示
 * 4. 支持从 SP 中获取排队信息并显示，也支持直接传入 entry 显示
 * 5. 管理底部弹窗的生命周期（显示、更新、关闭）
 */
public class QueueDialogManager {

    private static final String TAG = "QueueBottomSheetManager";

    /**
     * 全局Application Context
     */
    private Context mAppContext;

    /**
     * 单例实例
     */
    private static QueueDialogManager sInstance;

    /**
     * 底部弹窗对话框实例（普通排队或加速排队的底部弹窗）
     */
    private Dialog mBottomSheetDialog;

    /**
     * 底部弹窗隐藏监听器，当用户在普通排队弹窗中点击隐藏按钮时触发
     */
    private OnBottomSheetHideListener mOnHideListener;

    /**
     * 私有构造函数，防止外部直接实例化（单例模式）
     */
    private QueueDialogManager() {

    }

    /**
     * 获取底部弹窗隐藏监听器
     *
     * @param queueBottomSheetManager 底部弹窗管理器实例
     * @return 底部弹窗隐藏监听器
     */
    public static OnBottomSheetHideListener getOnHideListener(QueueDialogManager queueBottomSheetManager) {
        // The result may be null. The hide-button callback reads the listener through this method
        // when the click happens, not when the dialog is built, so a listener set or cleared later
        // still applies to a dialog that is already open.
        return queueBottomSheetManager.mOnHideListener;
    }

    /**
     * 获取单例实例（同步方法，保证线程安全）
     *
     * @return QueueDialogManager的单例实例
     */
    public static synchronized QueueDialogManager getInstance() {
        // The instance is created lazily, and the class-level lock keeps two threads from each
        // creating one.
        if (sInstance == null) {
            sInstance = new QueueDialogManager();
        }
        return sInstance;
    }

    /**
     * 更新底部弹窗内容（统一处理普通和加速排队的更新）
     * <p>
     * 根据底部弹窗的类型执行不同的更新策略：
     * - 普通排队底部弹窗：更新排队信息
     * - 加速排队底部弹窗：不需要更新内容
     * </p>
     *
     * @param entry 排队信息实体
     * @see #updateQueueInfo(GameQueueEntry)
     * @see #updatePosition(long, String)
     */
    private void updateDialogContent(GameQueueEntry entry) {
        // Dispatch is on the runtime type. When the reference is null, neither branch matches and
        // nothing happens. A speed dialog keeps showing the entry it was constructed with.
        if (mBottomSheetDialog instanceof GameNormalQueueDialog) {
            // 普通排队弹窗：调用弹窗的 updateQueueInfo 方法更新 UI
            ((GameNormalQueueDialog) mBottomSheetDialog).updateQueueInfo(entry);
            ComLoggerUtils.getInstance().DShort(TAG, "普通弹窗排队信息已更新");
        } else if (mBottomSheetDialog instanceof GameSpeedQueueDialog) {
            // 加速排队弹窗：不需要更新内容
            ComLoggerUtils.getInstance().DShort(TAG, "加速弹窗不需要更新内容");
        }
    }

    /**
     * 关闭底部弹窗
     *
     * <p><b>关闭流程：</b></p>
     * <ol>
     *   <li>检查底部弹窗是否存在</li>
     *   <li>将底部弹窗引用置空，防止重复操作</li>
     *   <li>检查底部弹窗是否正在显示</li>
     *   <li>如果正在显示，执行 dismiss() 方法关闭</li>
     *   <li>捕获 IllegalArgumentException 并忽略</li>
     * </ol>
     */
    public void dismiss() {
        // With no dialog held, there is nothing to close and no log is written.
        if (mBottomSheetDialog == null) {
            return;
        }

        // 先保存弹窗引用，然后置空
        Dialog bottomSheetToDismiss = mBottomSheetDialog;
        // The field is cleared before dismissing, so isShowing reports false and the next
        // showWithEntry builds a fresh dialog even if the dismiss below throws. A second call made
        // meanwhile stops at the null check.
        mBottomSheetDialog = null;

        try {
            // 只有在显示状态下才执行 dismiss 操作
            if (bottomSheetToDismiss.isShowing()) {
                bottomSheetToDismiss.dismiss();
            }
        } catch (IllegalArgumentException e) {
            ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗 dismiss 已忽略: " + e.getMessage());
        }

        ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗已关闭");
    }

    /**
     * 初始化管理器
     *
     * <p><b>功能说明：</b></p>
     * 保存全局Application Context；未初始化时无法显示弹窗
     *
     * @param context Context
     */
    public void init(Context context) {
        // 保存 Application Context
        mAppContext = context.getApplicationContext();
        // In this class the stored context only acts as a readiness flag; the dialogs themselves
        // are built on the Activity returned by ActivityManager, never on mAppContext.
        ComLoggerUtils.getInstance().DShort(TAG, "排队底部弹窗管理器已初始化");
    }

    /**
     * 检查底部弹窗是否正在显示
     *
     * @return true表示底部弹窗正在显示，false表示未显示或已关闭
     */
    public boolean isShowing() {
        // After one of the dialog's own buttons dismisses it, the reference stays set but
        // isShowing is false, so this returns false in that case too.
        return mBottomSheetDialog != null && mBottomSheetDialog.isShowing();
    }


    /**
     * 设置底部弹窗隐藏监听器
     *
     * <p><b>功能说明：</b></p>
     * 设置底部弹窗隐藏监听器，用于在用户点击普通排队弹窗的隐藏按钮时接收通知
     *
     * @param listener 底部弹窗隐藏监听器，可以为 null（null 用于清空监听器）
     * @see OnBottomSheetHideListener
     */
    public void setOnBottomSheetHideListener(OnBottomSheetHideListener listener) {
        // Only one listener is held: a new call replaces the previous one, and null turns off the
        // hide notification.
        this.mOnHideListener = listener;
    }

    /**
     * Shows the sheet for the entry currently stored by GameQueueSPHelper; source only labels the
     * log lines. It does nothing when init was never called or no entry is stored. Otherwise it
     * behaves like showWithEntry, so a dialog that is already up is refreshed rather than
     * duplicated.
     */
    public void showIfNeeded(String source) {
        // 检查Context是否有效
        if (mAppContext == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Application Context为空，无法显示底部弹窗");
            return;
        }

        // 从SP中获取排队信息
        GameQueueEntry entry = GameQueueSPHelper.getCurrentQueueEntry();
        if (entry == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "SP中没有排队信息，无法显示底部弹窗，来源: " + source);
            return;
        }

        // 调用统一的显示方法
        showWithEntry(entry, source);
    }

    /**
     * 显示底部弹窗（通用方法，支持直接传入 entry）
     * <p>
     * 功能说明：
     * 根据 fastType 显示对应的排队底部弹窗（普通或加速），弹窗已显示时只更新内容
     * <p>
     *
     * <p><b>调用流程：</b></p>
     * <ol>
     *   <li>检查 Context 和 entry 是否有效</li>
     *   <li>检查底部弹窗是否已显示，如果已显示则更新内容并返回</li>
     *   <li>获取当前 Activity，为空则返回</li>
     *   <li>根据 entry 的 fastType 创建普通底部弹窗或加速底部弹窗</li>
     *   <li>保存底部弹窗引用并显示</li>
     * </ol>
     *
     * <p><b>底部弹窗类型：</b></p>
     * <ul>
     *   <li>普通排队（fastType=0）：显示 GameNormalQueueDialog</li>
     *   <li>加速排队（其他 fastType）：显示 GameSpeedQueueDialog</li>
     * </ul>
     *
     * @param entry  排队信息实体（不能为 null）
     * @param source 调用来源描述，用于日志记录
     * @see GameQueueEntry
     */
    public void showWithEntry(GameQueueEntry entry, String source) {

        // These checks are repeated here because callers can reach this method directly without
        // going through showIfNeeded.
        if (mAppContext == null || entry == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context或排队信息为空，无法显示底部弹窗，来源: " + source);
            return;
        }

        // Building and showing the dialog both happen inside this try. Any exception is logged
        // with its source and swallowed, so the caller never sees a failure and may be left with
        // no dialog.
        try {
            // ========== 如果底部弹窗已显示，直接更新内容 ==========
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {

                ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗已显示，更新内容，来源: " + source);
                updateDialogContent(entry);
            } else {
                // A dialog needs an Activity window. When no current Activity is known, this
                // returns without creating anything, and any earlier, already-closed reference is
                // left as it was.
                Activity activity = ActivityManager.INSTANCE.getCurrentActivity();
                if (activity == null) {
                    ComLoggerUtils.getInstance().DShort(TAG, "当前Activity Context为空，无法显示底部弹窗，来源: " + source);
                    return;
                }

                // ========== 根据 fastType 选择显示普通底部弹窗或加速底部弹窗 ==========
                int fastType = entry.getGq_game_fasttype();
                // Only the value 0 selects the normal dialog. Any other value, including
                // negatives, selects the speed dialog; for example fastType=2 builds a
                // GameSpeedQueueDialog.
                if (fastType == 0) {
                    // 普通排队模式：创建普通底部弹窗
                    GameNormalQueueDialog queueNormalFragment = new GameNormalQueueDialog(activity, entry);
                    // Taps outside the sheet do not close it, which leaves its buttons as the way
                    // to close it from inside the sheet.
                    queueNormalFragment.setCanceledOnTouchOutside(false);
                    queueNormalFragment.setOnButtonClickListener(new GameNormalQueueDialog.OnButtonClickListener() {
                        // Hide only closes this dialog and notifies the listener, if one is set;
                        // this handler does not touch the queue itself.
                        @Override
                        public void onHideClick() {
                            // 关闭底部弹窗
                            queueNormalFragment.dismiss();

                            // 通知隐藏监听器
                            if (getOnHideListener(QueueDialogManager.this) != null) {
                                getOnHideListener(QueueDialogManager.this).onBottomSheetHide();
                            }
                        }

                        // The sheet is closed before GameQueueManager is asked to show the
                        // exit-queue alert.
                        @Override
                        public void onCancelQueueClick() {
                            // 关闭普通底部弹窗
                            queueNormalFragment.dismiss();
                            // 显示退出排队提示
                            GameQueueManager.getInstance().showQueueAlert("EXIT_GAME_QUEUE", null);
                        }


                        // The sheet is closed first, and the premium action is then handed to
                        // GameQueueManager.
                        @Override
                        public void onPremiumClick() {
                            queueNormalFragment.dismiss();
                            GameQueueManager.getInstance().onGetPremiumClick();
                        }
                    });
                    // 保存底部弹窗引用
                    mBottomSheetDialog = queueNormalFragment;
                    // These button callbacks call dismiss on the dialog itself, not this manager's
                    // dismiss. The field therefore keeps pointing at a closed dialog, and every
                    // check in this class relies on isShowing to treat that dialog as gone.
                    ComLoggerUtils.getInstance().DShort(TAG, "显示普通排队弹窗，fastType=" + fastType + "，来源: " + source);
                } else {
                    // 加速排队模式：创建加速底部弹窗
                    GameSpeedQueueDialog speedUpFragment = new GameSpeedQueueDialog(activity, entry);
                    // The speed dialog registers only a cancel callback. It has no hide handler,
                    // so OnBottomSheetHideListener is never called for a speed queue.
                    speedUpFragment.setCanceledOnTouchOutside(false);
                    speedUpFragment.setOnButtonClickListener(new GameSpeedQueueDialog.OnButtonClickListener() {
                        @Override
                        public void onCancelQueueClick() {
                            // 关闭加速底部弹窗
                            speedUpFragment.dismiss();
                            // 显示退出排队提示
                            GameQueueManager.getInstance().showQueueAlert("EXIT_GAME_QUEUE", null);
                        }

                    });
                    // 保存底部弹窗引用
                    mBottomSheetDialog = speedUpFragment;
                    ComLoggerUtils.getInstance().DShort(TAG, "显示加速排队弹窗，fastType=" + fastType + "，来源: " + source);
                }

                // 显示底部弹窗
                mBottomSheetDialog.show();
                ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗已显示，来源: " + source);
            }
        } catch (Exception e) {
            // 捕获所有异常，确保不影响主流程
            ComLoggerUtils.getInstance().DShort(TAG, "显示底部弹窗失败: " + e.getMessage() + "，来源: " + source);
            // The stack trace is printed in addition to the log line, which records only the
            // message text.
            e.printStackTrace();
        }
    }

    /**
     * 更新底部弹窗的位置信息（排队位置和等待时间）
     *
     * <p><b>执行流程：</b></p>
     * <ol>
     *   <li>检查底部弹窗是否已显示</li>
     *   <li>检查底部弹窗类型（普通排队弹窗）</li>
     *   <li>调用 GameNormalQueueDialog.updatePositionInfo() 更新 UI</li>
     *   <li>记录日志</li>
     * </ol>
     *
     * <p><b>注意事项：</b></p>
     * <ul>
     *   <li>如果底部弹窗未显示，此方法会忽略调用</li>
     *   <li>如果当前显示的是加速排队弹窗，此方法会忽略调用</li>
     * </ul>
     *
     * @param position 排队位置
     * @param waitStr  等待时间字符串
     * @see GameNormalQueueDialog#updatePositionInfo(long, String)
     * @see #updateQueueInfo(GameQueueEntry)
     * @see #showWithEntry(GameQueueEntry, String)
     */
    public void updatePosition(long position, String waitStr) {
        // ========== 检查底部弹窗是否已显示 ==========
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing()) {
            // Updates that arrive while no sheet is showing are dropped, not stored. A later
            // showWithEntry shows only the entry it is given, so positions sent here meanwhile are
            // lost.
            ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗未显示，无法更新位置信息");
            return;
        }

        // ========== 检查底部弹窗类型（只有普通排队弹窗需要更新位置信息） ==========
        if (mBottomSheetDialog instanceof GameNormalQueueDialog) {
            // 普通排队弹窗：调用弹窗的 updatePositionInfo 方法更新 UI
            ((GameNormalQueueDialog) mBottomSheetDialog).updatePositionInfo(position, waitStr);
            // Both values are forwarded unchanged; no range check is applied to position here.
            ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗位置信息已更新: position=" + position + ", waitStr=" + waitStr);
        } else {
            // 加速排队弹窗：不需要更新位置信息
            ComLoggerUtils.getInstance().DShort(TAG, "加速弹窗不需要更新位置信息");
        }
    }

    /**
     * 更新底部弹窗的排队信息
     *
     * <p><b>执行流程：</b></p>
     * <ol>
     *   <li>检查底部弹窗是否已显示</li>
     *   <li>检查传入的 entry 是否为 null</li>
     *   <li>委托给 updateDialogContent() 进行实际更新</li>
     * </ol>
     *
     * @param entry 排队信息实体
     * @see #updateDialogContent(GameQueueEntry)
     * @see #updatePosition(long, String)
     * @see #showWithEntry(GameQueueEntry, String)
     */
    public void updateQueueInfo(GameQueueEntry entry) {
        // ========== 检查底部弹窗是否已显示和entry是否为null ==========
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing() || entry == null) {
            // The null entry is rejected here because updateDialogContent does not check for null
            // itself.
            ComLoggerUtils.getInstance().DShort(TAG, "底部弹窗未显示或排队信息为空，无法更新");
            return;
        }

        // ========== 委托给统一的更新方法 updateDialogContent() ==========
        // updateDialogContent() 会根据底部弹窗类型（普通/加速）执行相应的更新逻辑
        updateDialogContent(entry);
    }

    /**
     * 底部弹窗隐藏监听器接口
     *
     * <p>当用户点击普通排队弹窗的隐藏按钮时，通过此监听器通知调用方。</p>
     *
     * @see QueueDialogManager#setOnBottomSheetHideListener(OnBottomSheetHideListener)
     */
    public interface OnBottomSheetHideListener {
        /**
         * 底部弹窗隐藏时触发
         */
        void onBottomSheetHide();
    }

}
