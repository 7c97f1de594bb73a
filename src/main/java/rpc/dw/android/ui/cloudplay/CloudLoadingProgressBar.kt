package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** Progress bar of game_loading_dialog (gameLoading); the SDK reads it as a SeekBar. */
class CloudLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SeekBar(context, attrs)
