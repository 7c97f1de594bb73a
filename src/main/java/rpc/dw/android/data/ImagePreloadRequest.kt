/*
 * Pairs an image URL with the kind of image to preload.
 */
package rpc.dw.android.data

data class ImagePreloadRequest(val url: String, val kind: ImagePreloadKind)
