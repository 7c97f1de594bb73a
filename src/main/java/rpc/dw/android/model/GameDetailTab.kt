/*
 * Lists the game detail tabs in order, each with its display title.
 */
package rpc.dw.android.model

enum class GameDetailTab(val title: String) { INFO("详情"), REVIEWS("评价"), SAVES("存档") }
