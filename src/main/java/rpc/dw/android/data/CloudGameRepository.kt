/*
 * Loads the cloud-gaming catalog from the backend, fills in missing artwork and details, and keeps
 * two on-disk caches: a whole-catalog snapshot and a merged store of individual games. loadCatalog
 * fetches two home feeds in parallel and falls back to the cached catalog for any feed that yields
 * no sections. It then enriches artwork under one shared four-permit semaphore, merges every game
 * into the entity store, and finally drops member-only and mobile-only games. Detail lookups go
 * through GameDetailRequests, which reads the entity cache, fetches with fetchGameDetail and
 * publishes results back into the store. The @Synchronized cache methods share cachedEntities, an
 * in-memory copy of the entity file.
 */
package rpc.dw.android.data

import android.content.Context
import android.util.AtomicFile
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.GameFieldStamp
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection

/**
 * Callers must treat the cache methods as blocking disk I/O; they lock on this repository
 * instance, so concurrent saves and loads run one at a time.
 */
class CloudGameRepository(context: Context) {

    private val appContext = context.applicationContext
    internal val client = CloudApiClient(appContext)
    private val cachePreferences = appContext.getSharedPreferences("catalog_cache", Context.MODE_PRIVATE)
    /**
     * The catalog directory is created eagerly so that AtomicFile can write into it; the entity
     * file below lives in the same directory.
     */
    private val catalogCache = AtomicFile(File(File(appContext.filesDir, "catalog").apply { mkdirs() }, CACHE_FILE_NAME))
    private val gson = Gson()
    private val entityCache = AtomicFile(
        File(catalogCache.baseFile.parentFile, "game_entities_v1.json"),
    )
    /**
     * Stays null until the first loadCachedGameEntities call, after which reads never touch disk
     * again; saveGameEntities replaces it only after a write has finished.
     */
    private var cachedEntities: List<Game>? = null
    /**
     * publish merges a fetched game into the entity store and returns the stored, merged version;
     * if saving throws or the game is missing from the result, the fetched game is returned
     * unchanged.
     */
    private val detailRequests = GameDetailRequests(
        cached = { gameId -> loadCachedGameEntities().firstOrNull { it.id == gameId } },
        fetch = ::fetchGameDetail,
        publish = { game ->
            runCatching { saveGameEntities(listOf(game)) }
                .getOrNull()
                ?.find { it.id == game.id }
                ?: game
        },
    )

    /**
     * Order matters: sections are resolved first, artwork is enriched per section, games are
     * persisted, and SVIP filtering runs last. Any throw here propagates to the caller.
     */
    suspend fun loadCatalog(): CatalogPayload = withContext(Dispatchers.Default) {
        val cached = loadCachedCatalog()
        // Both feed requests run concurrently; if either fails, the scope cancels the other and
        // rethrows. A response that is not a JSON object fails the cast.
        val sections = coroutineScope {
            val home = async { client.get("/api/v1/client/home?id=1&page_no=1&page_size=100") as JSONObject }
            val library = async { client.get("/api/v1/client/home?id=2&page_no=1&page_size=100") as JSONObject }
            home.await() to library.await()
        }
        val remoteHomeSections = sections.first.toHomeSections()
        val remoteLibrarySections = sections.second.toLibrarySections()
        // Each feed falls back to the cache independently. For example, an empty remote home feed
        // with a non-empty library gives cached home sections beside fresh library sections.
        val effectiveHomeSections = remoteHomeSections.ifEmpty { cached?.homeSections.orEmpty() }
        val effectiveLibrarySections = remoteLibrarySections.ifEmpty { cached?.librarySections.orEmpty() }
        if (effectiveHomeSections.isEmpty() && effectiveLibrarySections.isEmpty()) {
            throw IOException("服务暂未返回有效游戏内容")
        }
        // Used only by banner enrichment, as a fallback when a detail load fails.
        val cachedGamesById = cached?.all.orEmpty().associateBy { it.id }
        // One semaphore is shared by every section, so at most four artwork or detail requests are
        // in flight across the whole catalog load.
        val artworkSemaphore = Semaphore(MAX_ARTWORK_REQUESTS)
        val (enrichedHomeSections, enrichedLibrarySections) = coroutineScope {
            val home = effectiveHomeSections.map { section ->
                async {
                    section.copy(
                        games = enrichSectionArtwork(
                            section.key,
                            section.itemType,
                            section.games,
                            cachedGamesById,
                            artworkSemaphore,
                        ),
                    )
                }
            }
            val library = effectiveLibrarySections.map { section ->
                async {
                    section.copy(
                        games = enrichSectionArtwork(
                            section.key,
                            section.itemType,
                            section.games,
                            cachedGamesById,
                            artworkSemaphore,
                        ),
                    )
                }
            }
            // awaitAll returns results in input order, so section order matches the feed.
            home.awaitAll() to library.awaitAll()
        }
        val homeGames = enrichedHomeSections.flatMap { it.games }
        val backendPublicGames = enrichedLibrarySections.flatMap { it.games }
        val all = (homeGames + backendPublicGames).distinctByIdPreservingSvipAccess()
        // Each game is swapped for its merged, persisted version so that sections show fields
        // remembered from earlier loads.
        val rememberedGamesById = rememberGames(all, GameDetailPriority.PREFETCH).associateBy { it.id }
        val rememberedHomeSections = enrichedHomeSections.map { section ->
            section.copy(games = section.games.map { rememberedGamesById[it.id] ?: it })
        }
        val rememberedLibrarySections = enrichedLibrarySections.map { section ->
            section.copy(games = section.games.map { rememberedGamesById[it.id] ?: it })
        }
        val categories = rememberedLibrarySections.firstOrNull { it.itemType == "tags" }?.categories.orEmpty()
        val todayGames = rememberedLibrarySections.firstOrNull { it.itemType == "game_today_hot" }?.games.orEmpty()
        val reservationGames = rememberedLibrarySections.firstOrNull { it.itemType == "subscribe_game" }?.games.orEmpty()
        // The title check is a substring match, so a title containing SVIP also matches here.
        val svipGames = rememberedLibrarySections
            .filter { it.itemType in setOf("game_list_1", "game_list_2") && it.title.contains("VIP") }
            .flatMap { it.games }
            .distinctBy { it.id }
        val gamesById = rememberedGamesById.values.toList()
        // Uses the first game of the first carousel section, otherwise the first game of the first
        // home section that has any games.
        val banner = rememberedHomeSections.firstOrNull { it.itemType == "lunbo" }?.games?.firstOrNull()
            ?: rememberedHomeSections.firstNotNullOfOrNull { it.games.firstOrNull() }
        // Reachable when the only surviving sections carry categories but no games, for example a
        // lone tags section.
        if (gamesById.isEmpty()) {
            throw IOException("服务暂未返回有效游戏内容")
        }
        // withoutSvipGames empties members and may replace featured if the banner game is filtered
        // out.
        CatalogPayload(
            featured = banner,
            popular = todayGames,
            latest = reservationGames,
            members = svipGames,
            all = gamesById,
            categories = categories,
            homeSections = rememberedHomeSections,
            librarySections = rememberedLibrarySections,
        ).withoutSvipGames()
    }

    /**
     * Recommend sections are always validated against details, even when their icons are fine.
     * Other sections are left alone when empty or when every icon is reliable. Carousel sections
     * are enriched from game details, and all remaining sections are refetched as a full list by
     * item id.
     */
    internal suspend fun enrichSectionArtwork(
        sectionKey: String,
        itemType: String,
        games: List<Game>,
        cachedGamesById: Map<String, Game>,
        artworkSemaphore: Semaphore,
    ): List<Game> {
        if (itemType == "recommend") {
            return validateRecommendationAccess(games, artworkSemaphore)
        }
        if (games.isEmpty() || games.all { it.hasReliableSquareIcon() }) return games
        if (itemType == "lunbo") {
            return enrichBannerArtwork(games, cachedGamesById, artworkSemaphore) { gameId ->
                loadGameDetail(gameId, priority = GameDetailPriority.PREFETCH)
            }
        }
        // The section key carries the backing list's item id between ':' separators.
        val itemId = sectionKey.substringAfter(':').substringBefore(':').toIntOrNull() ?: return games
        // toHomeSections writes 0 when item_id is missing, and there is no list to fetch for
        // non-positive ids.
        if (itemId <= 0) return games
        // A failed list request yields an empty list, so mergeSectionArtwork returns the summaries
        // unchanged; withPermit releases the permit on exceptions as well.
        val sectionGames = runCatching {
            artworkSemaphore.withPermit {
                val root = client.get(
                    "/api/v1/client/home/gamelist?item_id=$itemId&type=2&page_no=1&page_size=100",
                ) as JSONObject
                root.optJSONObject("data")?.optJSONArray("games").toGames().orEmpty()
            }
        }.getOrDefault(emptyList())
        return mergeSectionArtwork(games, sectionGames)
    }

    /**
     * Defaults to INTERACTIVE priority; the catalog load passes PREFETCH instead.
     */
    suspend fun loadGameDetail(
        gameId: String,
        forceRefresh: Boolean = false,
        priority: GameDetailPriority = GameDetailPriority.INTERACTIVE,
    ): Game {
        return withContext(Dispatchers.IO) {
            detailRequests.load(gameId, forceRefresh, priority)
        }
    }

    /**
     * The timestamp is taken before the request, so stamped fields never look newer than the data.
     * The id is compared through toString, so a numeric 42 matches "42". mouse_config is read from
     * data first, then from the game object. The isMemberOnly field is stamped with the detail
     * source and fetch time.
     */
    internal suspend fun fetchGameDetail(gameId: String): Game {
        val fetchedAt = System.currentTimeMillis()
        val root = client.get("/api/v1/client/gamedetails/$gameId") as JSONObject
        val data = root.optJSONObject("data")
            ?: throw IOException("游戏详情为空")
        val game = data.optJSONObject("games")
            ?: throw IOException("游戏详情为空")
        if (game.opt("id")?.toString() != gameId) {
            throw IOException("游戏详情不匹配")
        }
        val controlOptions = data.optJSONObject("mouse_config")?.cleanString("control_options")
            ?: game.optJSONObject("mouse_config")?.cleanString("control_options")
        return GameJsonMapper.fromGame(
            game,
            queueMinutes = data.optInt("queue", 0),
            controlOptions = controlOptions,
            source = 4,
            fetchedAtMs = fetchedAt,
            queueKnown = data.has("queue") && !data.isNull("queue"),
        ).let { detail ->
            val metadata = detail.metadata!!
            detail.copy(
                metadata = metadata.copy(
                    fields = metadata.fields + (
                        "isMemberOnly" to GameFieldStamp(
                            source = 4,
                            fetchedAtMs = fetchedAt,
                        )
                    ),
                ),
            )
        }
    }

    /**
     * Runs on IO because saveGameEntities writes to disk; games missing from the merged store keep
     * their incoming form.
     */
    private suspend fun rememberGames(
        games: List<Game>,
        priority: GameDetailPriority = GameDetailPriority.INTERACTIVE,
    ): List<Game> = withContext(Dispatchers.IO) {
        val rememberedById = saveGameEntities(games).associateBy { it.id }
        games.map { rememberedById[it.id] ?: it }
    }

    /**
     * Every game is fetched concurrently, within the shared permit limit; a failed fetch keeps the
     * summary in its place.
     */
    private suspend fun validateRecommendationAccess(
        games: List<Game>,
        artworkSemaphore: Semaphore,
    ): List<Game> = coroutineScope {
        games.map { game ->
            async {
                artworkSemaphore.withPermit {
                    runCatching { fetchGameDetail(game.id) }.getOrNull() ?: game
                }
            }
        }.awaitAll()
    }

    /**
     * Prefers the AtomicFile. If that is missing or blank, it reads the legacy preference value
     * and migrates it by saving, which also clears the preferences. Any exception, a null parse,
     * or an empty all list after filtering yields null.
     */
    @Synchronized
    fun loadCachedCatalog(): CatalogPayload? = runCatching {
        val catalogJson = if (catalogCache.baseFile.isFile) {
            catalogCache.openRead().bufferedReader().use { it.readText() }
        } else {
            null
        }
        val legacyJson = cachePreferences.getString(LEGACY_CACHE_KEY, null)
        val json = catalogJson?.takeIf { it.isNotBlank() }
            ?: legacyJson?.takeIf { it.isNotBlank() }
            ?: return@runCatching null
        val cached = gson.fromJson(json, CatalogPayload::class.java)
            ?: return@runCatching null
        val cleaned = cached.withoutUserState()
            ?.withoutSvipGames()
            ?.takeIf { it.all.isNotEmpty() }
            ?: return@runCatching null
        if (catalogJson.isNullOrBlank()) {
            saveCatalog(cleaned)
        }
        cleaned
    }.getOrNull()

    @Synchronized
    fun loadCachedGameEntities(): List<Game> = cachedEntities ?: runCatching {
        entityCache.openRead().bufferedReader().use { reader ->
            gson.fromJson(reader, Array<Game>::class.java)
                .toList()
                .filter { it.id.isNotBlank() }
                .map(Game::withoutUserState)
        }
    }.getOrDefault(emptyList()).also { cachedEntities = it }

    /**
     * Entities are written before the catalog file. Preferences are cleared only after
     * finishWrite, so the legacy copy survives a failed write. A payload with no games writes
     * nothing.
     */
    @Synchronized
    fun saveCatalog(payload: CatalogPayload) {
        if (payload.all.isEmpty()) return
        saveGameEntities(payload.all)
        val stream = catalogCache.startWrite()
        try {
            stream.write(gson.toJson(payload.withoutUserState()).toByteArray(Charsets.UTF_8))
            catalogCache.finishWrite(stream)
            cachePreferences.edit().clear().apply()
        } catch (error: Throwable) {
            catalogCache.failWrite(stream)
            throw error
        }
    }

    /**
     * Returns the merged store. If the merge equals the in-memory copy, for example when re-saving
     * unchanged games, the disk write is skipped. A failed write leaves both the file and
     * cachedEntities as they were.
     */
    @Synchronized
    fun saveGameEntities(games: List<Game>): List<Game> {
        val merged = mergeGameEntities(loadCachedGameEntities(), games)
        if (merged == cachedEntities) return merged
        val stream = entityCache.startWrite()
        try {
            stream.write(gson.toJson(merged).toByteArray(Charsets.UTF_8))
            entityCache.finishWrite(stream)
            cachedEntities = merged
            return merged
        } catch (error: Throwable) {
            entityCache.failWrite(stream)
            throw error
        }
    }

    suspend fun loadCategory(category: GameCategory): List<Game> {
        // The synthetic first category from toCategories has itemId 0, so choosing it returns no
        // games here.
        if (category.itemId <= 0) return emptyList()
        val root = client.get(
            "/api/v1/client/home/gamelist?item_id=${category.itemId}&type=${category.type}&page_no=1&page_size=60",
        ) as JSONObject
        return root.optJSONObject("data")?.optJSONArray("games").toGames()
            .let { rememberGames(it) }
    }

    suspend fun search(query: String): List<Game> {
        // The query is URL-encoded as UTF-8; unlike the list endpoints, the response's data is the
        // game array itself.
        val encodedQuery = URLEncoder.encode(query, Charsets.UTF_8.name())
        val root = client.get("/api/v1/client/gamesearch?search_str=$encodedQuery&page_no=1&page_size=30")
            as JSONObject
        return root.optJSONArray("data").toGames()
            .let { rememberGames(it) }
    }

    suspend fun loadSubscriptionStates(authorization: String): Map<String, Boolean> {
        // Same endpoint as the library feed, but authorized, so the subscribe flags reflect this
        // user.
        val root = client.get("/api/v1/client/home?id=2&page_no=1&page_size=100", authorization) as JSONObject
        return subscriptionStates(root)
    }

    suspend fun updateSubscription(gameId: String, subscribed: Boolean, authorization: String) {
        // game_id is sent as a number when it parses as a Long, otherwise as the raw string.
        // Subscribing uses POST, unsubscribing uses DELETE with the same body.
        val body = JSONObject().put("game_id", gameId.toLongOrNull() ?: gameId)
        if (subscribed) {
            client.post("/api/v1/client/user/subscribe", body, authorization)
        } else {
            client.delete("/api/v1/client/user/subscribe", body, authorization)
        }
    }

    private companion object {
        /**
         * Upper bound on concurrent artwork and detail requests during one catalog load.
         */
        const val MAX_ARTWORK_REQUESTS = 4
        const val CACHE_FILE_NAME = "catalog_json_v12.json"
        @Suppress("SpellCheckingInspection")
        const val LEGACY_CACHE_KEY = "catalog_json_v10"
    }
}

/**
 * Returns the first non-blank value among the four keys, checked in this order.
 */
internal fun JSONObject.artworkRevision(): String? = firstArtworkRevision(
    listOf(
        cleanString("image_version"),
        cleanString("img_version"),
        cleanString("image_updated_at"),
        cleanString("image_update_time")
    )
)

/**
 * optString gives an empty string for a missing key; the literal text null is rejected as well.
 */
internal fun JSONObject.cleanString(name: String): String? =
    optString(name).takeIf { it.isNotBlank() && it != "null" }

/**
 * Summaries are handled concurrently. Games with a reliable icon are returned untouched. Otherwise
 * the detail is loaded under a permit, and a result with a different id is discarded in favour of
 * the cached copy, or else the summary. The merged game keeps the banner's cover so that the wide
 * image stays in the carousel.
 */
internal suspend fun enrichBannerArtwork(
    summaries: List<Game>,
    cachedGamesById: Map<String, Game>,
    artworkSemaphore: Semaphore,
    loadDetail: suspend (String) -> Game
): List<Game> = coroutineScope {
    summaries.map { game ->
        async {
            if (game.hasReliableSquareIcon()) return@async game
            val detailed = optionalDetail {
                artworkSemaphore.withPermit { loadDetail(game.id) }
            }?.takeIf { it.id == game.id }
                ?: cachedGamesById[game.id]
                ?: return@async game
            listOf(game, detailed).distinctByIdPreservingSvipAccess().single().copy(
                coverUrl = game.bannerCoverUrl ?: game.coverUrl
            )
        }
    }.awaitAll()
}

internal fun firstArtworkRevision(values: List<String?>): String? =
    values.firstOrNull { it.isNullOrBlank().not() && it != "null" }

/**
 * True only for a non-blank icon URL that does not contain game_cover; a null or blank icon counts
 * as unreliable.
 */
internal fun Game.hasReliableSquareIcon(): Boolean = iconUrl
    ?.takeIf { it.isNotBlank() }
    ?.let { !it.contains("game_cover") }
    ?: false

internal fun JSONArray?.imageAt(position: Int): String? = imagesAt(position).firstOrNull()

/**
 * Keeps URLs whose position_type equals position and skips img_type 3; a missing img_type counts
 * as 1. Blank URLs are skipped, and duplicates are dropped with the first occurrence kept.
 */
internal fun JSONArray?.imagesAt(position: Int): List<String> {
    if (this == null) return emptyList()
    return buildList {
        for (index in 0 until length()) {
            val image = optJSONObject(index) ?: continue
            if (image.optInt("position_type") != position) continue
            if (image.optInt("img_type", 1) == 3) continue
            add(image.cleanString("url") ?: continue)
        }
    }.distinct()
}

internal fun isAuthenticationFailureResponse(
    status: Int,
    code: Int,
    message: String
): Boolean {
    // A 401 in either the HTTP status or the body code is enough; otherwise the lowercased message
    // is checked for any marker substring.
    if (status == 401 || code == 401) return true

    val responseMessage = message.lowercase()
    val authFailureMarkers = listOf(
        "未登录",
        "登录已失效",
        "登录失效",
        "当前无权限",
        "无权限",
        "其他设备",
        "token失效",
        "token已失效",
        "token expired",
        "unauthorized"
    )
    return authFailureMarkers.any { responseMessage.contains(it) }
}

/**
 * Any one condition restricts the game; for example grade 2 with the other values at defaults
 * returns true.
 */
internal fun isSvipRestrictedGame(
    forceMember: Boolean = false,
    cornerMark: Int = 0,
    startGameLimit: Int = 0,
    grade: Int = 0
): Boolean = forceMember ||
    cornerMark == 1 ||
    startGameLimit == 1 ||
    grade >= 2

internal fun Game.isVisibleCloudPcGame(): Boolean =
    !isMobileOnly && !isMemberOnly

internal fun mergeCatalogGame(existing: Game, incoming: Game): Game =
    mergeGameEntity(existing, incoming)

/**
 * Keeps the order and length of summaries; only summaries whose id appears in details are merged,
 * and the rest pass through.
 */
internal fun mergeSectionArtwork(summaries: List<Game>, details: List<Game>): List<Game> {
    if (summaries.isEmpty() || details.isEmpty()) return summaries
    val detailsById = details.associateBy { it.id }
    return summaries.map { summary ->
        val detail = detailsById[summary.id] ?: return@map summary
        listOf(summary, detail).distinctByIdPreservingSvipAccess().single()
    }
}

/**
 * Splits on commas, trims each code and maps known codes to labels. For example "2, 1,2,9" gives
 * the label for 2 and then 1: the duplicate 2 is removed and 9 is ignored. Null, blank or
 * all-unknown input returns null.
 */
internal fun parseControlMethods(raw: String?): String? {
    val labels = raw.orEmpty()
        .split(',')
        .mapNotNull { code ->
            when (code.trim()) {
                "3" -> "触控"
                "1" -> "手柄"
                "2" -> "键盘鼠标"
                else -> null
            }
        }
        .distinct()
    return labels.ifEmpty { null }?.joinToString("、")
}

/**
 * Existing games are first merged into all. Each list field then takes the merged all entry, else
 * a direct merge with the existing game, else the incoming game. So a game present only in popular
 * still inherits existing details.
 */
internal fun CatalogPayload.preserveLoadedGameDetails(existingGames: List<Game>): CatalogPayload {
    if (existingGames.isEmpty()) return this

    val existingById = existingGames.associateBy { it.id }
    val all = all.map { incoming ->
        existingById[incoming.id]?.let { existing -> mergeCatalogGame(existing, incoming) } ?: incoming
    }
    val allById = all.associateBy { it.id }

    fun List<Game>.preserved(): List<Game> = map { game ->
        allById[game.id] ?: existingById[game.id]?.let { existing ->
            mergeCatalogGame(existing, game)
        } ?: game
    }

    fun Game.preserved(): Game = allById[id]
        ?: existingById[id]?.let { existing -> mergeCatalogGame(existing, this) }
        ?: this

    return copy(
        featured = featured?.preserved(),
        popular = popular.preserved(),
        latest = latest.preserved(),
        members = members.preserved(),
        all = all,
        homeSections = homeSections.map { section ->
            section.copy(games = section.games.preserved())
        },
        librarySections = librarySections.map { section ->
            section.copy(games = section.games.preserved())
        }
    )
}

/**
 * The icon is picIcon, else image, except when image contains game_cover and not game_logo. The
 * cover is imageLarge, else picCover, else image unless image contains game_logo. For example,
 * image "x/game_cover" with no other values gives icon null and cover image.
 */
internal fun resolveGameArtworkUrls(
    image: String?,
    imageLarge: String?,
    picIcon: String?,
    picCover: String?
): Pair<String?, String?> {
    val imageVariantNeedsReplacement = image?.contains("game_cover") == true
    val legacyImageNeedsReplacement = image?.contains("game_logo") == true
    val iconUrl = picIcon
        ?: when {
            legacyImageNeedsReplacement -> image
            imageLarge != null && !imageVariantNeedsReplacement -> image
            !imageVariantNeedsReplacement -> image
            else -> null
        }
    val coverUrl = imageLarge ?: picCover ?: image.takeIf {
        !legacyImageNeedsReplacement
    }
    return iconUrl to coverUrl
}

/**
 * Carousel sections read lunbo_item as banners and ignore memberOnly; unknown item types read the
 * generic games array.
 */
private fun JSONObject.sectionGames(itemType: String, memberOnly: Boolean): List<Game> = when (itemType) {
    "game_list_1" -> optJSONArray("game_list_1").toGames(memberOnly)
    "game_list_2" -> optJSONArray("game_list_2").toGames(memberOnly)
    "subscribe_game" -> optJSONArray("subscribe_game").toGames(memberOnly)
    "recommend" -> optJSONArray("recommend").toGames(memberOnly)
    "latest_online" -> optJSONArray("latest_online").toGames(memberOnly)
    "game_today_hot" -> optJSONArray("game_today_hot").toGames(memberOnly)
    "lunbo" -> optJSONArray("lunbo_item").toBannerGames()
    else -> optJSONArray("games").toGames(memberOnly)
}

private fun JSONObject.sectionList(): JSONArray? =
    optJSONObject("data")?.optJSONArray("list")

/**
 * Only subscribe_game sections are read, and ids must parse as Long. A missing or null subcribe
 * key is skipped, 1 maps to true and any other value to false. A later section overwrites an
 * earlier entry for the same id.
 */
internal fun subscriptionStates(response: JSONObject): Map<String, Boolean> =
    buildMap {
        val sections = response.optJSONObject("data")?.optJSONArray("list") ?: return@buildMap
        for (sectionIndex in 0 until sections.length()) {
            val section = sections.optJSONObject(sectionIndex) ?: continue
            if (section.optString("item_type") != "subscribe_game") continue
            val games = section.optJSONArray("subscribe_game") ?: continue
            for (gameIndex in 0 until games.length()) {
                val game = games.optJSONObject(gameIndex) ?: continue
                val id = game.opt("id")?.toString()?.takeIf { it.toLongOrNull() != null } ?: continue
                if (game.has("subcribe") && !game.isNull("subcribe")) {
                    put(id, game.optInt("subcribe") == 1)
                }
            }
        }
    }

private fun JSONArray?.toBannerGames(): List<Game> {
    if (this == null) return emptyList()
    return buildList {
        for (index in 0 until length()) {
            add(GameJsonMapper.fromBanner(optJSONObject(index) ?: continue))
        }
    }
}

/**
 * A null array returns nothing. Otherwise a synthetic all-games entry with itemId 0 comes first,
 * entries with blank names or non-positive ids are skipped, and type defaults to 2. distinctBy
 * keeps the first of each name, so a server category sharing the synthetic name is dropped.
 */
private fun JSONArray?.toCategories(): List<GameCategory> {
    if (this == null) return emptyList()
    val categories = buildList {
        add(GameCategory(name = "全部", itemId = 0))
        for (index in 0 until length()) {
            val category = optJSONObject(index) ?: continue
            val name = category.optString("name")
            val itemId = category.optInt("item_id")
            if (name.isBlank() || itemId <= 0) continue
            add(
                GameCategory(
                    name = name,
                    itemId = itemId,
                    type = category.optInt("type", 2)
                )
            )
        }
    }
    return categories.distinctBy { it.name }
}

/**
 * Non-object entries are skipped; memberOnly is passed to the mapper as forceMember for every
 * game.
 */
internal fun JSONArray?.toGames(memberOnly: Boolean = false): List<Game> {
    if (this == null) return emptyList()
    return buildList {
        for (index in 0 until length()) {
            add(GameJsonMapper.fromGame(optJSONObject(index) ?: continue, forceMember = memberOnly))
        }
    }
}

/**
 * The key has the form type:itemId:index; enrichSectionArtwork parses the middle part. Sections
 * without games are skipped, and a title containing VIP marks all of its games member-only.
 */
internal fun JSONObject.toHomeSections(): List<HomeContentSection> {
    val sections = sectionList() ?: return emptyList()
    return buildList {
        for (sectionIndex in 0 until sections.length()) {
            val section = sections.optJSONObject(sectionIndex) ?: continue
            val type = section.optString("item_type")
            val title = section.optString("item_name")
            val games = section.sectionGames(type, title.contains("VIP"))
            if (games.isEmpty()) continue
            add(
                HomeContentSection(
                    key = "$type:${section.optInt("item_id")}:$sectionIndex",
                    itemType = type,
                    title = title,
                    games = games
                )
            )
        }
    }
}

/**
 * Three item types get fixed titles, and other blank titles get a default. A section is kept when
 * it has games or categories, so the tags section survives with no games.
 */
internal fun JSONObject.toLibrarySections(): List<LibraryContentSection> {
    val sections = sectionList() ?: return emptyList()
    return buildList {
        for (sectionIndex in 0 until sections.length()) {
            val section = sections.optJSONObject(sectionIndex) ?: continue
            val type = section.optString("item_type")
            val rawTitle = section.optString("item_name")
            val categories = when (type) {
                "tags" -> section.optJSONArray("tags").toCategories()
                else -> emptyList()
            }
            val title = when (type) {
                "tags" -> "分类"
                "game_today_hot" -> "排行"
                "subscribe_game" -> "即将上线"
                else -> rawTitle.ifBlank { "游戏" }
            }
            val games = section.sectionGames(type, rawTitle.contains("VIP"))
            if (games.isEmpty() && categories.isEmpty()) continue
            add(
                LibraryContentSection(
                    key = "$type:${section.optInt("item_id")}:$sectionIndex",
                    itemType = type,
                    title = title,
                    games = games,
                    categories = categories
                )
            )
        }
    }
}

/**
 * Member-only or mobile-only summaries are returned as they are, with no detail needed. Any other
 * summary needs a detail with the same id, otherwise the result is null.
 */
internal fun validatedRecommendationGame(summary: Game, detail: Game?): Game? =
    when {
        summary.isMemberOnly || summary.isMobileOnly -> summary
        detail == null || detail.id != summary.id -> null
        else -> listOf(summary, detail).distinctByIdPreservingSvipAccess().single()
    }

/**
 * Drops sections whose title contains SVIP, then invisible games, then home sections left empty
 * and library sections left with neither games nor categories. all keeps only ids that still
 * appear in a section, so a game found only in all is removed. featured falls back to the first
 * home game, then the first game in all.
 */
internal fun CatalogPayload.withoutSvipGames(): CatalogPayload {
    val filteredHomeSections = homeSections
        .filterNot { it.title.contains("SVIP") }
        .map { section ->
            section.copy(games = section.games.filter { it.withoutSvipVisible() })
        }
        .filter { it.games.isNotEmpty() }
    val filteredLibrarySections = librarySections
        .filterNot { it.title.contains("SVIP") }
        .map { section ->
            section.copy(games = section.games.filter { it.withoutSvipVisible() })
        }
        .filter { it.games.isNotEmpty() || it.categories.isNotEmpty() }
    val visibleIds = (
        filteredHomeSections.flatMap { it.games } +
            filteredLibrarySections.flatMap { it.games }
        ).map { it.id }.toSet()
    val filteredAll = (all + filteredHomeSections.flatMap { it.games } + filteredLibrarySections.flatMap { it.games })
        .distinctByIdPreservingSvipAccess()
        .filter { it.id in visibleIds && it.withoutSvipVisible() }
    val availableGames = filteredAll.associateBy { it.id }
    val filteredFeatured = featured?.let { availableGames[it.id] }
        ?: filteredHomeSections.firstNotNullOfOrNull { it.games.firstOrNull() }
        ?: filteredAll.firstOrNull()

    return copy(
        featured = filteredFeatured,
        popular = popular.filterById(availableGames),
        latest = latest.filterById(availableGames),
        members = emptyList(),
        all = filteredAll,
        homeSections = filteredHomeSections,
        librarySections = filteredLibrarySections
    )
}

private fun Game.withoutSvipVisible(): Boolean = isVisibleCloudPcGame()

/**
 * Returns the versions from availableGames, in list order, and drops ids not present.
 */
private fun List<Game>.filterById(availableGames: Map<String, Game>): List<Game> =
    mapNotNull { availableGames[it.id] }

/**
 * Applies Game.withoutUserState to every game reference, including those inside sections, so
 * nothing user-specific is written to the catalog cache.
 */
internal fun CatalogPayload.withoutUserState(): CatalogPayload =
    copy(
        featured = featured?.withoutUserState(),
        popular = popular.map { it.withoutUserState() },
        latest = latest.map { it.withoutUserState() },
        members = members.map { it.withoutUserState() },
        all = all.map { it.withoutUserState() },
        homeSections = homeSections.map { section ->
            section.copy(games = section.games.map { game -> game.withoutUserState() })
        },
        librarySections = librarySections.map { section ->
            section.copy(games = section.games.map { game -> game.withoutUserState() })
        }
    )
