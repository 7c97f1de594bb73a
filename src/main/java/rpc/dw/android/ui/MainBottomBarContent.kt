/*
 * Draws one weighted slot per listed MainTab inside the caller's Row and reports taps through
 * onSelect. No selection state is kept here: selectedTab is fixed per instance, so the highlight
 * only moves when the parent recomposes with a new value.
 */
package rpc.dw.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.MainTab
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk
import rpc.hamster.android.ui.noRippleClick

/**
 * 主界面底部 Tab 栏内容。
 *
 * 每个 Tab 以 Modifier.weight(1f) 平分宽度，点击时不显示水波纹。
 */
class MainBottomBarContent(
    private val selectedTab: MainTab,
    private val onSelect: (MainTab) -> Unit,
) {
    /**
     * Being a RowScope extension is what makes weight(1f) available, so this must run inside a
     * Row's content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        // This list sets the tab order from left to right and the glyph drawn for each tab; a
        // MainTab missing from it gets no slot.
        listOf(
            MainTab.HOME to "⌂",
            MainTab.LIBRARY to "▦",
            MainTab.PROFILE to "●",
        ).forEach { (tab, icon) ->
            val selected = tab == selectedTab
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 7.dp)
                    .semantics(mergeDescendants = false) {
                        // With mergeDescendants false, the icon and label Texts stay separate
                        // accessibility nodes beside this Tab node.
                        role = Role.Tab
                        this.selected = selected
                        contentDescription = tab.title
                    }
                    .noRippleClick {
                        // The tap is forwarded even when tab is already selected, so tapping the
                        // current tab still calls onSelect.
                        selectTab(onSelect, tab)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unselected tabs keep the same 38×24 transparent pill, so the layout does not
                // shift when the selection changes.
                Box(
                    modifier = Modifier
                        .size(width = 38.dp, height = 24.dp)
                        .background(
                            color = if (selected) HamsterOrange.copy(alpha = 0.13f) else Color.Transparent,
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = icon,
                        color = if (selected) HamsterOrange else SubtleInk,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The label is both coloured and bold only when selected.
                Text(
                    text = tab.title,
                    color = if (selected) HamsterOrange else SubtleInk,
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }

    companion object {
        /**
         * 底栏点击：把目标页交给父 Composable 的回调。
         */
        fun selectTab(onSelect: (MainTab) -> Unit, tab: MainTab) {
            onSelect(tab)
        }
    }
}
