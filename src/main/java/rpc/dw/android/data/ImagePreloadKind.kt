/*
 * Names the two image kinds a preload request can target.
 */
package rpc.dw.android.data

enum class ImagePreloadKind { ICON, COVER }
