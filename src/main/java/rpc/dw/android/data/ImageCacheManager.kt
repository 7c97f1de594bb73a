package rpc.dw.android.data

import android.content.Context
import android.net.ConnectivityManager
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

object ImageCacheManager {
    fun createImageLoader(context: Context): ImageLoader {
        val appContext = context.applicationContext
        return ImageLoader.Builder(appContext)
            .memoryCache {
                MemoryCache.Builder(context.applicationContext)
                    .maxSizePercent(MEMORY_CACHE_MAX_PERCENT)
                    .strongReferencesEnabled(true)
                    .weakReferencesEnabled(true)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDirectory(context))
                    .maxSizeBytes(DISK_CACHE_MAX_BYTES)
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .respectCacheHeaders(true)
            .crossfade(true)
            .build()
    }

    private fun cacheDirectory(context: Context): File {
        return context.applicationContext.cacheDir.normalize()
    }

    fun diskCacheSize(context: Context): Long {
        // Any failure while getting the loader's disk cache size falls back to walking the cache
        // directory.
        return runCatching {
            val appContext = context.applicationContext
            val imageLoader = coil.Coil.imageLoader(appContext)
            imageLoader.diskCache?.size ?: directorySize(cacheDirectory(context))
        }.getOrElse {
            // Fall back to measuring the cache directory on disk
            directorySize(cacheDirectory(context))
        }
    }

    suspend fun clear(context: Context) {
        withContext(Dispatchers.IO) {
            val imageLoader = coil.Coil.imageLoader(context.applicationContext)
            imageLoader.memoryCache?.clear()
            imageLoader.diskCache?.clear()
        }
    }

    suspend fun preload(
        context: Context,
        requests: List<ImagePreloadRequest>
    ) {
        // An empty list returns before the image loader is looked up.
        if (requests.isEmpty()) return
        val appContext = context.applicationContext
        val imageLoader = coil.Coil.imageLoader(appContext)
        // Limits how many images are loaded at the same time
        val semaphore = Semaphore(PRELOAD_MAX_CONCURRENCY)
        coroutineScope {
            // Every request gets its own coroutine right away, but at most PRELOAD_MAX_CONCURRENCY
            // of them load at once.
            requests.map { request ->
                async(Dispatchers.IO) {
                    // The permit is taken before the try so that finally releases only a permit
                    // that was actually acquired. The release runs even if execute throws or the
                    // coroutine is cancelled.
                    semaphore.acquire()
                    try {
                        val builder = ImageRequest.Builder(appContext)
                            .withImageCacheIdentity(request.url)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .networkCachePolicy(CachePolicy.ENABLED)
                        when (request.kind) {
                            // A single size value gives a 240x240 target.
                            ImagePreloadKind.ICON -> builder.size(240)
                            ImagePreloadKind.COVER -> builder.size(960, 540)
                        }
                        imageLoader.execute(builder.build())
                    } finally {
                        semaphore.release()
                    }
                }
            }.awaitAll()
        }
    }

    fun isMetered(context: Context): Boolean {
        // An unknown network state counts as metered. This also covers a failure from
        // getSystemService or the metered check.
        return runCatching {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            cm.isActiveNetworkMetered
        }.getOrDefault(true)
    }

    private fun directorySize(directory: File): Long {
        // A missing directory counts as 0 bytes rather than an error.
        if (!directory.exists()) return 0L
        return directory.walkBottomUp()
            .filter { it.isFile }
            .sumOf { it.length() }
    }

    private const val MEMORY_CACHE_MAX_PERCENT = 0.2
    /**
     * 256 * 1024 * 1024 = 268,435,456 bytes.
     */
    private const val DISK_CACHE_MAX_BYTES = 256L * 1024 * 1024
    private const val PRELOAD_MAX_CONCURRENCY = 4
}
