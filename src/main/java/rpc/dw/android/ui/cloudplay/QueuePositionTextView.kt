/*
 * Shows the player's cloud-play queue position and keeps two sibling text views (the wait estimate
 * and the queue movement) in step with it. While attached, it collects SDK state and passes each
 * Queueing position to a QueueWaitEstimator, then re-renders. A separate loop re-renders once per
 * second so the countdown keeps moving between state updates. One coroutine scope is created on
 * attach and cancelled on detach. The estimator is rebuilt on every attach from the tag, so the
 * tag must be set before the view is attached.
 */
package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import rpc.dw.android.R
import rpc.dw.android.data.CloudPlaySdk
import rpc.dw.android.model.CloudPlayState

class QueuePositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var currentPosition: Int? = null
    private var scope: CoroutineScope? = null
    private var ticker: Job? = null
    private var estimator = QueueWaitEstimator(accelerated = false)

    // A view tagged "priority" is in the accelerated queue.
    private val accelerated: Boolean
        get() = tag?.toString() == PRIORITY_TAG

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilt here rather than only at construction, so a tag set after inflation still picks
        // the accelerated rates. It also drops rates learned during any earlier attachment.
        estimator = QueueWaitEstimator(accelerated)
        val attached = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { scope = it }
        attached.launch {
            CloudPlaySdk.state.collectLatest { state ->
                if (state is CloudPlayState.Queueing) {
                    currentPosition = state.position
                    estimator.observe(state.position, SystemClock.elapsedRealtime())
                    render()
                }
            }
        }
        // Refresh the countdown once per second while attached.
        ticker = attached.launch {
            while (isActive) {
                render()
                delay(1_000L)
            }
        }
    }

    override fun onDetachedFromWindow() {
        ticker?.cancel()
        ticker = null
        // Cancelling the scope's SupervisorJob stops the state collector as well, so nothing keeps
        // updating a detached view.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    private fun render() {
        val position = currentPosition
        text = when {
            position == null -> "--"
            position <= 0 -> "0"
            else -> position.toString()
        }
        contentDescription = when {
            position == null -> "正在获取排队名次"
            position <= 0 -> "排队完成，即将进入游戏"
            else -> "前方还有 $position 位玩家"
        }
        // Siblings are looked up through rootView on every render, and the safe calls skip any
        // layout that lacks them.
        rootView.findViewById<TextView>(R.id.tv_wait_time)?.text =
            formatEstimate(estimator.remainingSeconds(SystemClock.elapsedRealtime()))
        rootView.findViewById<TextView>(R.id.tv_queue_movement)?.text = when {
            position == null -> "正在连接云端队列"
            position <= 0 -> "席位已就绪，正在进入游戏"
            // lastAdvance is reset on each observe, so this line only reports seats gained by the
            // most recent position change.
            estimator.lastAdvance > 0 -> "队列刚刚前进 ${estimator.lastAdvance} 位"
            else -> "名次变化后将自动刷新"
        }
    }

    /**
     * Minutes round up. For example, 61 s gives (120)/60 = 2 minutes. 3600 s gives hours 3659/3600
     * = 1 and minutes 60 % 60 = 0, so the output is "1 hour" with no minutes part.
     */
    private fun formatEstimate(seconds: Int?): String = when {
        seconds == null -> "正在计算预计时间"
        seconds <= 0 -> "即将进入游戏"
        seconds < 60 -> "预计等待不足 1 分钟"
        seconds < 3600 -> "预计等待约 ${(seconds + 59) / 60} 分钟"
        else -> {
            val hours = (seconds + 59) / 3600
            val minutes = ((seconds + 59) / 60) % 60
            if (minutes == 0) "预计等待约 $hours 小时" else "预计等待约 $hours 小时 $minutes 分钟"
        }
    }

    private companion object {
        const val PRIORITY_TAG = "priority"
    }
}
