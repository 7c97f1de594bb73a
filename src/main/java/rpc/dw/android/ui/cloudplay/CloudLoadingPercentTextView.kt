package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Percent label of game_loading_dialog (loadingPressSize); the SDK reads it as a TextView. */
class CloudLoadingPercentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs)
