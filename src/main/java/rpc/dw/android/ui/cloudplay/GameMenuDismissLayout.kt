package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** Root of game_status_menu_bar_view; the SDK's binding of that layout casts it to RelativeLayout. */
class GameMenuDismissLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs)
