/*
 * Click handler that passes the bound category's name, not the category itself, to onCategory.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.GameCategory

private class LibraryCategoryClick(
    val onCategory: (String) -> Unit,
    val category: GameCategory
) : Function0<Unit> {
    override fun invoke() {
        onCategory(category.name)
    }
}
