/*
 * Click handler that passes the bound section's key, not its title or the section itself, to
 * onSection.
 */
package rpc.dw.android.ui.screens

import rpc.dw.android.model.LibraryContentSection

private class LibrarySectionClick(
    val onSection: (String) -> Unit,
    val section: LibraryContentSection
) : Function0<Unit> {
    override fun invoke() {
        onSection(section.key)
    }
}
