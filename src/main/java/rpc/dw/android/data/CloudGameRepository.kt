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
import org.json.JSONObject
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameCategory
import rpc.dw.android.model.GameFieldStamp

class CloudGameRepository(context: Context) {

    private val appContext = context.applicationContext
    private val client = CloudApiClient(appContext)
    private val cachePreferences = appContext.getSharedPreferences("catalog_cache", Context.MODE_PRIVATE)
    private val catalogCache = AtomicFile(File(File(appContext.filesDir, "catalog").apply { mkdirs() }, CACHE_FILE_NAME))
    private val gson = Gson()
    private val entityCache = AtomicFile(
        File(catalogCache.baseFile.parentFile, "game_entities_v1.json"),
    )
    private var cachedEntities: List<Game>? = null
    /**
     * Detail lookups check the entity cache first and fall back to the remote fetch. A fetched
     * game is merged into the entity cache and the merged copy is returned; if that save fails,
     * the fetched game is returned as it is.
     */
    private val detailRequests = GameDetailRequests(
        cached = { gameId -> loadCachedGameEntities().firstOrNull { it.id == gameId } },
        remote = ::fetchGameDetail,
        remember = { game ->
            runCatching { saveGameEntities(listOf(game)) }
                .getOrNull()
                ?.find { it.id == game.id }
                ?: game
        },
    )

    suspend fun loadCatalog(): CatalogPayload? = withContext(Dispatchers.Default) {
        val cached = loadCachedCatalog()
        val sections = coroutineScope {
            val home = async { client.get("/api/v1/client/home?id=1&page_no=1&page_size=100") as JSONObject }
            val library = async { client.get("/api/v1/client/home?id=2&page_no=1&page_size=100") as JSONObject }
            home.await() to library.await()
        }
        val remoteHomeSections = sections.first.toHomeSections()
        val remoteLibrarySections = sections.second.toLibrarySections()
        // Each list falls back to the cached copy on its own, so an empty remote library still
        // shows cached library sections next to fresh home sections.
        val effectiveHomeSections = remoteHomeSections.ifEmpty { cached?.homeSections.orEmpty() }
        val effectiveLibrarySections = remoteLibrarySections.ifEmpty { cached?.librarySections.orEmpty() }
        // Throws only when neither list has sections, from the server or the cache.
        if (effectiveHomeSections.isEmpty() && effectiveLibrarySections.isEmpty()) {
            throw IOException("服务暂未返回有效游戏内容")
        }
        val cachedGamesById = cached?.all.orEmpty().associateBy { it.id }
        // One semaphore serves every section, so artwork and detail requests across the whole
        // catalog never exceed MAX_ARTWORK_REQUESTS at once.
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
            home.awaitAll() to library.awaitAll()
        }
        val homeGames = enrichedHomeSections.flatMap { it.games }
        val backendPublicGames = enrichedLibrarySections.flatMap { it.games }
        // A game listed in several sections is kept once here; the helper's name says how the SVIP
        // access of duplicates is settled.
        val all = distinctByIdPreservingSvipAccess(homeGames + backendPublicGames)
        // Persisting merges the catalog into the entity cache. Sections are then rebuilt from the
        // merged games, so every section shows the same data for a given id.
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
        val svipGames = rememberedLibrarySections
            .filter { it.itemType in setOf("game_list_1", "game_list_2") && it.title.contains("VIP") }
            .flatMap { it.games }
            .distinctBy { it.id }
        val gamesById = rememberedGamesById.values.toList()
        val banner = rememberedHomeSections.firstOrNull { it.itemType == "lunbo" }?.games?.firstOrNull()
            ?: rememberedHomeSections.firstNotNullOfOrNull { it.games.firstOrNull() }
        // Sections can exist with no games in them, so an empty game list is a separate failure
        // from the check on the section lists.
        if (gamesById.isEmpty()) {
            throw IOException("服务暂未返回有效游戏内容")
        }
        CatalogPayload(
            banner = banner,
            hot = todayGames,
            latestTest = reservationGames,
            latestFree = svipGames,
            all = gamesById,
            categories = categories,
            homeSections = rememberedHomeSections,
            librarySections = rememberedLibrarySections,
        ).withoutSvipGames()
    }

    private suspend fun enrichSectionArtwork(
        sectionKey: String,
        itemType: String,
        games: List<Game>,
        cachedGamesById: Map<String, Game>,
        artworkSemaphore: Semaphore,
    ): List<Game> {
        // Recommendation entries are always fetched in detail, even when their icons already look
        // usable. A failed fetch keeps the listing entry.
        if (itemType == "recommend") {
            return validateRecommendationAccess(games, artworkSemaphore)
        }
        // Nothing to enrich, so no request is made.
        if (games.isEmpty() || games.all { it.hasReliableSquareIcon() }) return games
        if (itemType == "lunbo") {
            return enrichBannerArtwork(games, cachedGamesById, artworkSemaphore) { gameId ->
                loadGameDetail(gameId, priority = GameDetailPriority.PREFETCH)
            }
        }
        // The section key carries the backing list's item id between ':' separators.
        val itemId = sectionKey.substringAfter(':').substringBefore(':').toIntOrNull() ?: return games
        // For example, a key of "x:7:y" gives item id 7. A missing, non-numeric or non-positive id
        // leaves the games unchanged.
        if (itemId <= 0) return games
        // A failed list request merges against an empty list rather than failing the whole
        // catalog.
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

    suspend fun loadGameDetail(
        gameId: String,
        forceRefresh: Boolean = false,
        priority: GameDetailPriority = GameDetailPriority.INTERACTIVE,
    ): Game? {
        return withContext(Dispatchers.IO) {
            detailRequests.load(gameId, forceRefresh, priority)
        }
    }

    private suspend fun fetchGameDetail(gameId: String): Game {
        // The timestamp is taken before the request, so the stamps never claim an observation
        // later than the data.
        val fetchedAt = System.currentTimeMillis()
        val root = client.get("/api/v1/client/gamedetails/$gameId") as JSONObject
        val data = root.optJSONObject("data")
            ?: throw IOException("游戏详情为空")
        val game = data.optJSONObject("games")
            ?: throw IOException("游戏详情为空")
        // Rejects a response for a different game, so it is never stored under this id.
        if (game.opt("id")?.toString() != gameId) {
            throw IOException("游戏详情不匹配")
        }
        // The mouse_config inside data takes precedence over the one nested in the game object.
        val controlOptions = data.optJSONObject("mouse_config")?.cleanString("control_options")
            ?: game.optJSONObject("mouse_config")?.cleanString("control_options")
        val startGameRemind = data.optJSONObject("start_game_remind") != null
        return GameJsonMapper.fromGame(
            game,
            data.optInt("queue", 0),
            startGameRemind,
            controlOptions,
            4,
            fetchedAt,
            data.has("queue") && !data.isNull("queue"),
        ).let { detail ->
            val metadata = detail.metadata!!
            // Adds an isMemberOnly stamp at priority 4 with the fetch time, next to the field
            // stamps fromGame set.
            detail.copy(
                startGameRemind = startGameRemind,
                metadata = metadata.copy(
                    fields = metadata.fields + (
                        "isMemberOnly" to GameFieldStamp(
                            apiPriority = 4,
                            observedAt = fetchedAt,
                        )
                    ),
                ),
            )
        }
    }

    private suspend fun rememberGames(
        games: List<Game>,
        priority: GameDetailPriority = GameDetailPriority.INTERACTIVE,
    ): List<Game> = withContext(Dispatchers.IO) {
        val rememberedById = saveGameEntities(games).associateBy { it.id }
        games.map { rememberedById[it.id] ?: it }
    }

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
     * The lock is on this instance and shared with the save methods. saveCatalog is called from
     * inside it, which works because the monitor is reentrant.
     */
    @Synchronized
    fun loadCachedCatalog(): CatalogPayload? = runCatching {
        val catalogJson = if (catalogCache.baseFile.isFile) {
            catalogCache.openRead().bufferedReader().use { it.readText() }
        } else {
            null
        }
        val legacyJson = cachePreferences.getString(LEGACY_CACHE_KEY, null)
        // The file wins over the legacy preference, and blank text counts as missing.
        val json = catalogJson?.takeIf { it.isNotBlank() }
            ?: legacyJson?.takeIf { it.isNotBlank() }
            ?: return@runCatching null
        val cached = gson.fromJson(json, CatalogPayload::class.java)
            ?: return@runCatching null
        val cleaned = cached.withoutUserState()
            ?.withoutSvipGames()
            ?.takeIf { it.all.isNotEmpty() }
            ?: return@runCatching null
        // A catalog read from the legacy preference is moved to the file. saveCatalog then clears
        // the preferences.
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

    @Synchronized
    fun saveCatalog(payload: CatalogPayload) {
        // An empty payload is not written, so an existing cache survives a bad response.
        if (payload.all.isEmpty()) return
        saveGameEntities(payload.all)
        val stream = catalogCache.startWrite()
        try {
            stream.write(gson.toJson(payload.withoutUserState()).toByteArray(Charsets.UTF_8))
            catalogCache.finishWrite(stream)
            // The preferences are cleared only after the file write has finished.
            cachePreferences.edit().clear().apply()
        } catch (error: Throwable) {
            // failWrite leaves the previous file in place.
            catalogCache.failWrite(stream)
            throw error
        }
    }

    @Synchronized
    fun saveGameEntities(games: List<Game>): List<Game> {
        val merged = mergeGameEntities(loadCachedGameEntities(), games)
        // Skips the disk write when the merge changed nothing.
        if (merged == cachedEntities) return merged
        val stream = entityCache.startWrite()
        try {
            stream.write(gson.toJson(merged).toByteArray(Charsets.UTF_8))
            entityCache.finishWrite(stream)
            // The in-memory copy changes only once the write has succeeded.
            cachedEntities = merged
            return merged
        } catch (error: Throwable) {
            entityCache.failWrite(stream)
            throw error
        }
    }

    suspend fun loadCategory(category: GameCategory): List<Game> {
        if (category.itemId <= 0) return emptyList()
        val root = client.get(
            "/api/v1/client/home/gamelist?item_id=${category.itemId}&type=${category.type}&page_no=1&page_size=60",
        ) as JSONObject
        return root.optJSONObject("data")?.optJSONArray("games").toGames()
            .let { rememberGames(it) }
    }

    suspend fun search(query: String): List<Game> {
        // URLEncoder uses form encoding, so spaces become '+'.
        val encodedQuery = URLEncoder.encode(query, Charsets.UTF_8.name())
        val root = client.get("/api/v1/client/gamesearch?search_str=$encodedQuery&page_no=1&page_size=30")
            as JSONObject
        return root.optJSONArray("data").toGames()
            .let { rememberGames(it) }
    }

    suspend fun loadSubscriptionStates(authorization: String): Map<String, Boolean> {
        // This is the same request as the library section, but sent with the user's authorization
        // so it can read their subscription state.
        val root = client.get("/api/v1/client/home?id=2&page_no=1&page_size=100", authorization) as JSONObject
        return root.subscriptionStates()
    }

    suspend fun updateSubscription(gameId: String, subscribed: Boolean, authorization: String) {
        // Numeric ids are sent as JSON numbers; any other id is sent as a string.
        val body = JSONObject().put("game_id", gameId.toLongOrNull() ?: gameId)
        if (subscribed) {
            client.post("/api/v1/client/user/subscribe", body, authorization)
        } else {
            client.delete("/api/v1/client/user/subscribe", body, authorization)
        }
    }

    private companion object {
        const val MAX_ARTWORK_REQUESTS = 4
        const val CACHE_FILE_NAME = "catalog_json_v12.json"
        @Suppress("SpellCheckingInspection")
        const val LEGACY_CACHE_KEY = "catalog_json_v10"
    }
}
