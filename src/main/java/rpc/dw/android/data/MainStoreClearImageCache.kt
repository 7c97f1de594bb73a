/*
 * Wipes the image disk cache once pending preload and size-read jobs finish, then publishes the
 * new size and a notice into state; every path ends with the clearing flag off and automatic
 * preload re-enabled.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

internal suspend fun MainStore.clearImageCache(
    catalogPreload: Job?,
    detailPreload: Job?,
    sizeRead: Job?
) {
    try {
        // Wait for running preloads and the size read before wiping the cache
        catalogPreload?.join()
        detailPreload?.join()
        sizeRead?.join()
        ImageCacheManager.clear(application)
        mutableState.update { current ->
            current.copy(
                imageCacheSizeBytes = ImageCacheManager.diskCacheSize(application),
                isClearingImageCache = false,
                imageCacheNotice = "缓存已清除"
            )
        }
    } catch (cancelled: CancellationException) {
        // Cancellation resets both flags and rethrows, so the caller's cancellation still
        // propagates.
        suppressAutomaticImagePreload = false
        mutableState.update { current ->
            if (current.isClearingImageCache) {
                current.copy(isClearingImageCache = false)
            } else {
                current
            }
        }
        throw cancelled
    } catch (failure: Throwable) {
        // Other failures are swallowed, and only a retry notice is shown.
        mutableState.update { current ->
            current.copy(isClearingImageCache = false, imageCacheNotice = "清除失败，请稍后重试")
        }
    }
    // Reached after success or a swallowed failure, so preload suppression is lifted here too.
    suppressAutomaticImagePreload = false
    mutableState.update { current ->
        if (current.isClearingImageCache) {
            current.copy(isClearingImageCache = false)
        } else {
            current
        }
    }
}
