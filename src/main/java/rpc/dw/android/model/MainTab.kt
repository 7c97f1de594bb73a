/*
 * Lists the main tabs in declaration order, each carrying its display title.
 */
package rpc.dw.android.model

enum class MainTab(val title: String) {
    HOME("首页"),
    LIBRARY("游戏库"),
    PROFILE("我的"),
}
