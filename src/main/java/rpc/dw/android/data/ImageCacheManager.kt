/*
 * Configures Coil image loading for the app and chooses which remote images to warm into its
 * caches. createImageLoader builds a loader with memory and disk caches under the app cache
 * directory, while diskCacheSize, clear and preload act on Coil's singleton loader, so they reach
 * these caches only when that singleton is the loader built here. Catalog and game extensions turn
 * payload URLs into ordered, de-duplicated request lists. preload fetches them at most four at a
 * time, each keyed through withImageCacheIdentity so later requests built the same way hit the
 * same entries.
 */
package rpc.dw.android.data

import android.content.Context
import android.net.ConnectivityManager
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import rpc.dw.android.model.Game

object ImageCacheManager {
    fun createImageLoader(context: Context): ImageLoader {
        val appContext = context.applicationContext
        return ImageLoader.Builder(appContext)
            .memoryCache {
                // The memory cache is capped at 20% of the memory Coil budgets for it, and it
                // keeps both strong and weak references.
                MemoryCache.Builder(context.applicationContext)
                    .maxSizePercent(MEMORY_CACHE_MAX_PERCENT)
                    .strongReferencesEnabled(true)
                    .weakReferencesEnabled(true)
                    .build()
            }
            .diskCache {
                // The disk cache lives in cacheDir/image_cache and is capped at 256 MiB. Because
                // it sits under cacheDir, the system may delete it.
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
        return context.applicationContext.cacheDir.resolve(IMAGE_CACHE_DIRECTORY).normalize()
    }

    fun diskCacheSize(context: Context): Long {
        return runCatching {
            val appContext = context.applicationContext
            val imageLoader = coil.Coil.imageLoader(appContext)
            // When the loader has no disk cache, or looking it up throws, the size is measured by
            // walking the directory instead.
            imageLoader.diskCache?.size ?: directorySize(cacheDirectory(context))
        }.getOrElse {
            // Fall back to measuring the cache directory on disk
            directorySize(cacheDirectory(context))
        }
    }

    suspend fun clear(context: Context) {
        // Clearing runs on the IO dispatcher because wiping the disk cache touches files.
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
        // An empty list returns at once, without resolving the loader or opening a scope.
        if (requests.isEmpty()) return
        val appContext = context.applicationContext
        val imageLoader = coil.Coil.imageLoader(appContext)
        // Limits how many images are loaded at the same time
        val semaphore = Semaphore(PRELOAD_MAX_CONCURRENCY)
        coroutineScope {
            requests.map { request ->
                async(Dispatchers.IO) {
                    // The permit is taken inside each async block, so all coroutines start but
                    // only four run loads at once. The finally block returns the permit even if
                    // the load throws or is cancelled.
                    semaphore.acquire()
                    try {
                        val builder = ImageRequest.Builder(appContext)
                            .withImageCacheIdentity(request.url)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .networkCachePolicy(CachePolicy.ENABLED)
                        // Icons are decoded at 240x240 and covers at 960x540, so cached bitmaps
                        // stay small.
                        when (request.kind) {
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
        return runCatching {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            // A null service makes !! throw, and getOrDefault(true) then treats the network as
            // metered, the cautious answer when it is unknown.
            cm!!.isActiveNetworkMetered
        }.getOrDefault(true)
    }

    private fun directorySize(directory: File): Long {
        if (!directory.exists()) return 0L
        // Only regular files are counted. For example, two files of 1000 and 24 bytes in nested
        // folders give 1024.
        return directory.walkBottomUp()
            .filter { it.isFile }
            .sumOf { it.length() }
    }

    private const val MEMORY_CACHE_MAX_PERCENT = 0.2
    private const val DISK_CACHE_MAX_BYTES = 256L * 1024 * 1024
    private const val PRELOAD_MAX_CONCURRENCY = 4
}

/**
 * This is 268435456 bytes, the same value as DISK_CACHE_MAX_BYTES.
 */
const val IMAGE_DISK_CACHE_MAX_BYTES = 256L * 1024L * 1024L

private const val IMAGE_CACHE_DIRECTORY = "image_cache"
private const val ICON_PRELOAD_SIZE_PX = 240
private const val COVER_PRELOAD_WIDTH_PX = 960
private const val COVER_PRELOAD_HEIGHT_PX = 540

fun ImageRequest.Builder.withImageCacheIdentity(url: String): ImageRequest.Builder {
    // Memory and disk entries share one key, so a preload and a later display of the same URL find
    // the same entry.
    val cacheKey = imageCacheKey(url)
    return data(url)
        .memoryCacheKey(cacheKey)
        .diskCacheKey(cacheKey)
}

fun formatImageCacheSize(bytes: Long): String {
    // Negative input is clamped to 0. For example, 1536 gives "1.5 KB", 1023 gives "1023 B", and
    // 3221225472 gives "3.00 GB".
    val value = bytes.coerceAtLeast(0L)
    if (value < 1024L) return "$value B"
    val kb = value / 1024.0
    // Locale.US makes the decimal separator a dot whatever the device language is.
    if (kb < 1024.0) return String.format(Locale.US, "%.1f KB", kb)
    val mb = kb / 1024.0
    if (mb < 1024.0) return String.format(Locale.US, "%.1f MB", mb)
    val gb = mb / 1024.0
    return String.format(Locale.US, "%.2f GB", gb)
}

fun CatalogPayload.imagePreloadRequests(maxRequests: Int): List<ImagePreloadRequest> {
    if (maxRequests <= 0) return emptyList()
    // Keyed by trimmed URL and kept in insertion order. Because of putIfAbsent, the first kind
    // recorded for a URL wins, and earlier sources (featured, then home, then library) keep
    // priority when the list is cut to maxRequests.
    val requests = LinkedHashMap<String, ImagePreloadRequest>()

    fun addGameImage(url: String?, kind: ImagePreloadKind) {
        val normalized = url?.trim().orEmpty()
        // Blank, null or non-HTTP(S) URLs are dropped.
        if (normalized.startsWith("http://") || normalized.startsWith("https://")) {
            requests.putIfAbsent(normalized, ImagePreloadRequest(normalized, kind))
        }
    }

    fun addCover(game: Game) {
        // When there is no cover URL, the first gallery URL is used.
        addGameImage(game.coverUrl ?: game.galleryUrls.firstOrNull(), ImagePreloadKind.COVER)
    }

    fun addBanner(game: Game) {
        addGameImage(game.bannerArtworkUrl(), ImagePreloadKind.COVER)
    }

    fun addIcon(game: Game) {
        addGameImage(game.iconUrl, ImagePreloadKind.ICON)
    }

    // The featured game gets banner art only if a "lunbo" section holds a game with the same id.
    // Otherwise it gets its cover, and its icon is always added.
    featured?.let { featuredGame ->
        val bannerGame = homeSections.asSequence()
            .filter { it.itemType == "lunbo" }
            .flatMap { it.games.asSequence() }
            .firstOrNull { it.id == featuredGame.id }
        if (bannerGame != null) addBanner(bannerGame) else addCover(featuredGame)
        addIcon(featuredGame)
    }

    homeSections.forEach { section ->
        // Recommendation sections always use icons; single-game and list sections use covers.
        val coverSection = section.itemType != "recommend" &&
            !section.title.contains("为您推荐") &&
            (section.itemType == "game_list_2" ||
                section.itemType == "game" ||
                section.games.size == 1)
        // At most 8 games per section are used. "lunbo" is checked first, so carousel games get
        // banners even when coverSection is true.
        section.games.take(8).forEach { game ->
            when {
                section.itemType == "lunbo" -> addBanner(game)
                coverSection -> addCover(game)
                else -> addIcon(game)
            }
        }
    }

    librarySections.forEach { section ->
        section.games.take(8).forEach(::addIcon)
    }

    // De-duplication happens before truncation, so repeated URLs do not use up the limit.
    return requests.values.take(maxRequests)
}

fun Game.bannerArtworkUrl(): String? {
    return bannerCoverUrl ?: coverUrl
}

fun Game.detailImagePreloadRequests(): List<ImagePreloadRequest> {
    // The cover comes first, then the gallery, trimmed and filtered to HTTP(S). Duplicates are
    // removed before keeping 8, and every result uses cover sizing.
    return listOfNotNull(coverUrl)
        .plus(galleryUrls)
        .asSequence()
        .map(String::trim)
        .filter { it.startsWith("http://") || it.startsWith("https://") }
        .distinct()
        .take(8)
        .map { ImagePreloadRequest(it, ImagePreloadKind.COVER) }
        .toList()
}

/**
 * The key is the URL itself, unchanged.
 */
fun imageCacheKey(url: String): String = url
