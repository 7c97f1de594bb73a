package rpc.dw.android.ui.cloudplay

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Title of game_setting_button and game_setting_switch_button; the SDK reads it as a TextView. */
class BrandSettingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs)
