package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** Root of game_loading_dialog; the SDK's binding of that layout casts it to RelativeLayout. */
class CloudLoadingOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs)
