/*
 * Subclasses FileProvider without changes, giving the app a distinct provider class.
 */
package rpc.dw.android.update

import androidx.core.content.FileProvider

class UpdateFileProvider : FileProvider()
