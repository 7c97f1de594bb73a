/*
 * Defines a file-private enum pairing each control method with its display label.
 */
package rpc.dw.android.ui.screens

/** 三种游玩控制方式的标识。 */
private enum class ControlIconType(val label: String) {
    GAMEPAD("手柄"),
    KEYBOARD("键盘鼠标"),
    TOUCH("触控")
}
