/*
 * Builds and shows small modal dialogs for coin exchange and game-time card results, each a
 * GameDialogCustomView given a list of button labels and a listener that branches on the tapped
 * button's position. Every builder declares the dialog variable as nullable before constructing
 * it, so the listener passed into the constructor can later dismiss the dialog it belongs to. The
 * time-extension choices store a type number in GameActivity.gameExtraTimeType and then call
 * GameApiArchivesLoader.actionGameExtraTime with the same number and the caller's callback. The
 * exchange-failure dialog can instead open the tasks screen and close the current activity.
 */
package com.lorranex.cloudgame.game.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.Spanned
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.game.GameActivity
import com.lorranex.cloudgame.game.aroute.GameArouteUtils
import com.lorranex.cloudgame.game.net.GameApiArchivesLoader
import com.lorranex.cloudgame.game.net.GameApiCallback
import com.lorranex.cloudgame.game.view.custom.GameDialogCustomView
import com.lorranex.cloudgame.game.view.custom.OnCustomItemClickListener

object GameExtendUtil {
    fun showExchangeSuccessDialog(context: Context, value: String) {
        // The value is formatted into the resource string, and the result goes through
        // Html.fromHtml so any markup in the string renders as styled text in the dialog.
        val title = context.getResources().getString(R.string.game_exchange_success, value)
        val btnName: ArrayList<CharSequence> = ArrayList()
        btnName.add(context.getString(R.string.game_action_confirm))
        // Declared before construction so the listener's closure can refer to it; it is assigned
        // before show(), so by the time a click arrives it points to this dialog.
        var gameCustomDialog: GameDialogCustomView? = null
        gameCustomDialog = GameDialogCustomView(
            null, (Html.fromHtml(title)) as CharSequence?, btnName,
            null, context, GameDialogCustomView.Style.SingleButton,
            object :
                OnCustomItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // There is a single confirm button, so position 0 is the only one expected.
                    if (position == 0) {
                        gameCustomDialog?.dismissImmediately()
                    }
                }
            })
        gameCustomDialog.show()
    }

    fun showExchangeFailsDialog(
        context: Context
    ) {
        val title = context.getResources().getString(R.string.game_exchange_fails)
        val btnName: ArrayList<CharSequence> = ArrayList()
        btnName.add(context.getString(R.string.game_action_earn_coins_leave))
        btnName.add(context.getString(R.string.game_action_cancel))
        var gameCustomDialog: GameDialogCustomView? = null
        gameCustomDialog = GameDialogCustomView(null, title, btnName, null, context,
            GameDialogCustomView.Style.MultiButtons,
            object :
                OnCustomItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // Both buttons close the dialog first; position 0 is the earn-coins button and
                    // position 1 is cancel, which does nothing more.
                    gameCustomDialog?.dismissImmediately()
                    if (position == 0) {
                        try {
                            // The cast throws ClassCastException when the context is not an
                            // Activity, for example an application context; the catch below logs
                            // it and the dialog just stays closed.
                            val activity = context as Activity
                            GameArouteUtils.startTasksActivity(activity)
                            activity.finish()
                        } catch (e: java.lang.Exception) {
                            ComLoggerUtils.getInstance()
                                .EShort(
                                    "tag_aroute",
                                    "-----GameDialogCustomView---------Exception:" + e.message + "----"
                                )
                        }
                    }
                }
            })
        gameCustomDialog.show()
    }


    fun showGameTimeExchangeDialog(
        context: Context,
        value: String,
        callback: GameApiCallback
    ) {
        // The second format argument is fixed at "1", and only value comes from the caller.
        val title = context.getResources().getString(R.string.game_exchange_gametime, value, "1")
        val btnName: ArrayList<CharSequence> = ArrayList()
        btnName.add(context.getString(R.string.game_action_exchange))
        btnName.add(context.getString(R.string.game_action_cancel))
        btnName.add(context.getString(R.string.game_action_use_time_card))
        // Colors pair with the button labels by index: the exchange button gets the highlight
        // color and the other two use the default.
        val color: ArrayList<Int?> = ArrayList()
        color.add(R.color.gd_bg_text_color_FF2CCEAE)
        color.add(R.color.gd_bg_text_color_default)
        color.add(R.color.gd_bg_text_color_default)
        var gameCustomDialog: GameDialogCustomView? = null
        gameCustomDialog = GameDialogCustomView(
            null, (Html.fromHtml(title)) as CharSequence?, btnName, color, context,
            GameDialogCustomView.Style.MultiButtons,
            object :
                OnCustomItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    gameCustomDialog?.dismissImmediately()
                    // Position 0 (exchange) requests type 1 and position 2 (use time card)
                    // requests type 2; position 1 (cancel) only dismisses. The static type is set
                    // before the request, so code reading it in the callback knows which option
                    // was picked.
                    if (position == 0) {
                        GameActivity.gameExtraTimeType = 1
                        GameApiArchivesLoader.actionGameExtraTime(
                            1,
                            callback
                        )
                    } else if (position == 2) {
                        GameActivity.gameExtraTimeType = 2
                        GameApiArchivesLoader.actionGameExtraTime(
                            2,
                            callback
                        )
                    }
                }
            })
        gameCustomDialog.show()
    }

    fun showUseGameCardFailsDialog(
        context: Context,
        value: String,
        hours: String,
        callback: GameApiCallback
    ) {
        val title = context.getResources().getString(R.string.game_use_fails)
        val btnName: ArrayList<CharSequence> = ArrayList()
        // Here the formatted message becomes the first button's label rather than the dialog text,
        // and tapping that button sends a type 1 request, just as exchange does in
        // showGameTimeExchangeDialog.
        val msg = context.getResources().getString(R.string.game_card_less_msg, value, hours)
        btnName.add((Html.fromHtml(msg)) as CharSequence)
        btnName.add(context.getString(R.string.game_action_cancel))
        var gameCustomDialog: GameDialogCustomView? = null
        gameCustomDialog = GameDialogCustomView(null, title, btnName, null, context,
            GameDialogCustomView.Style.MultiButtons,
            object :
                OnCustomItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    gameCustomDialog?.dismissImmediately()
                    if (position == 0) {
                        GameActivity.gameExtraTimeType = 1
                        GameApiArchivesLoader.actionGameExtraTime(
                            1,
                            callback
                        )
                    }

                }
            })
        gameCustomDialog.show()
    }

    fun showUseGameCardSuccesDialog(context: Context, value: String) {
        val msg = context.getResources().getString(R.string.game_use_success, value)
        val btnName: ArrayList<CharSequence> = ArrayList()
        btnName.add(context.getString(R.string.game_action_confirm))
        var gameCustomDialog: GameDialogCustomView? = null
        gameCustomDialog = GameDialogCustomView(
            null, (Html.fromHtml(msg)) as CharSequence?, btnName,
            null, context, GameDialogCustomView.Style.SingleButton,
            object :
                OnCustomItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    // Any position closes the dialog; nothing else happens.
                    gameCustomDialog?.dismissImmediately()
                }
            })
        gameCustomDialog.show()
    }
}
