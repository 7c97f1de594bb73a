/*
 * Defines three tabs in a fixed order, each carrying its display title.
 */
package rpc.dw.android.ui.screens

enum class DetailTab(val title: String) {
    INFO("详情"),
    REVIEWS("评价"),
    SAVES("存档")
}
