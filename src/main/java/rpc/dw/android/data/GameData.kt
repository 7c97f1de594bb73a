/*
 * Merges partial game records from several feeds into one entity per id and derives the lists and
 * labels shown from the result. Each known field carries a stamp of source rank and fetch time.
 * Stamps come from the game's metadata, or are rebuilt by knownFields when it has none.
 * mergeGameEntity compares stamps field by field and keeps the winning stamps in the new metadata.
 * withGameEntities then points every list in AppState at the merged instances.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameFieldStamp
import rpc.dw.android.model.GameMetadata
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection

/**
 * Keeps the order of catalogGameIds and drops ids that have no game or whose game is not visible.
 */
fun AppState.catalogGames(): List<Game> {
    val byId = games.associateBy(Game::id)
    return catalogGameIds.mapNotNull(byId::get).filter(Game::isVisibleCloudPcGame)
}

/**
 * Fifteen minutes, used both for detail freshness and for when a flag may be overridden.
 */
const val GAME_DETAIL_MAX_AGE_MS = 15 * 60_000L
fun Game.hasFreshDetail(nowMs: Long = System.currentTimeMillis()): Boolean {
    val fetchedAt = metadata?.detailFetchedAtMs ?: 0L
    // The age must lie in [0, 900000). A detail fetched 10 minutes ago is 600000 old and counts as
    // fresh. A time in the future makes the age negative, so it does not.
    return fetchedAt > 0 && (nowMs - fetchedAt) in 0 until GAME_DETAIL_MAX_AGE_MS
}

/**
 * Source ranks: in pick a higher number outranks a lower one whatever its fetch time.
 */
const val GAME_SOURCE_LEGACY = 1
const val GAME_SOURCE_BANNER = 2
const val GAME_SOURCE_LIST = 3
const val GAME_SOURCE_DETAIL = 4

/**
 * Blank text and three fixed generic labels do not count as real category or tag data.
 */
fun String.isMeaningfulGameLabel(): Boolean = isNotBlank() && this !in setOf("精选", "云游戏", "其他")

/**
 * Uses the stored stamps when metadata exists. Otherwise only fields holding non-default values
 * get a LEGACY stamp at time 0, so blank, zero, placeholder or false values never override
 * anything in a merge.
 */
fun Game.knownFields(): Map<String, GameFieldStamp> =
    metadata?.fields
        ?: buildMap {
            fun known(field: String, present: Boolean) {
                if (present) put(field, GameFieldStamp(GAME_SOURCE_LEGACY, 0L))
            }
            known("name", name.isNotBlank())
            known("subtitle", subtitle.isNotBlank() && subtitle != "云端即点即玩")
            known("category", category.isMeaningfulGameLabel())
            known("tags", tags.any(String::isMeaningfulGameLabel))
            known("score", score > 0)
            known("players", players.isNotBlank())
            known("queueMinutes", queueMinutes > 0)
            known("description", description.isNotBlank() && description != "云端即点即玩")
            // A description is ranked as LIST data, so it outranks legacy or banner descriptions.
            if ("description" in this) put("description", GameFieldStamp(GAME_SOURCE_LIST, 0L))
            known("iconUrl", !iconUrl.isNullOrBlank())
            known("coverUrl", !coverUrl.isNullOrBlank())
            known("galleryUrls", galleryUrls.isNotEmpty())
            known("onlineTime", onlineTime != null)
            known("englishName", englishName != null)
            known("manufacturer", manufacturer != null)
            known("releaseDate", releaseDate != null)
            known("controlMethods", controlMethods != null)
            known("artworkVersion", artworkVersion != null)
            known("startReminder", startReminder != null)
            known("isMemberOnly", isMemberOnly)
            known("isMobileOnly", isMobileOnly)
        }

/**
 * The map keeps existing order and appends new ids. A repeated incoming id is merged again onto
 * the previous result, and every output has its isSubscribed stamp removed.
 */
fun mergeGameEntities(existing: List<Game>, incoming: List<Game>): List<Game> =
    existing
        .associateBy(Game::id)
        .toMutableMap()
        .also { merged ->
            incoming.forEach { candidate ->
                val current = merged[candidate.id]
                merged[candidate.id] =
                    if (current == null) candidate else mergeGameEntity(current, candidate) ?: candidate
            }
        }
        .values
        .map(Game::withoutUserState)

/**
 * Throws IllegalArgumentException when ids differ. isSubscribed is always reset to false and its
 * stamp dropped. detailFetchedAtMs becomes the later of both.
 */
fun mergeGameEntity(existing: Game, incoming: Game): Game {
    require(existing.id == incoming.id)
    val existingFields = existing.knownFields()
    val incomingFields = incoming.knownFields()
    val mergedFields = existingFields.toMutableMap().apply { remove("isSubscribed") }

    // Takes the incoming value when its stamp outranks the existing one and records that stamp.
    fun <T> pick(field: String, current: T, next: T): T {
        // A field with no incoming stamp keeps the existing value.
        val nextStamp = incomingFields[field] ?: return current
        val currentStamp = existingFields[field]
        // For the two flags, an incoming stamp fetched at least 15 minutes after the existing one
        // wins even from a lower source. This lets a newer reading replace an older true.
        val verifiedFalse =
            field in setOf("isMemberOnly", "isMobileOnly") &&
                currentStamp != null &&
                nextStamp.fetchedAtMs - currentStamp.fetchedAtMs >= GAME_DETAIL_MAX_AGE_MS
        // The existing value stays when the incoming source ranks lower, or ranks the same but is
        // older. Example: existing LIST at 1000 against incoming BANNER at 5000 keeps the existing
        // value. An equal rank with equal time lets the incoming value win.
        if (currentStamp != null && !verifiedFalse && nextStamp.source <= currentStamp.source &&
            (nextStamp.source != currentStamp.source || nextStamp.fetchedAtMs < currentStamp.fetchedAtMs)
        ) {
            return current
        }
        mergedFields[field] = nextStamp
        return next
    }

    fun pickCollection(field: String, current: List<String>, next: List<String>): List<String> {
        val selected = pick(field, current, next)
        // A lower-rank list that wins over a known list is unioned with incoming items first.
        // Example: tags [a, b] plus list-sourced [b, c] gives [b, c, a]. A DETAIL list replaces
        // the old one outright.
        return if (selected === next &&
            field in existingFields &&
            (incomingFields[field]?.source ?: 0) < GAME_SOURCE_DETAIL
        ) {
            (next + current).distinct()
        } else {
            selected
        }
    }

    // These are computed before the copy so their stamps land in mergedFields even when both games
    // lack metadata and the values below are used instead.
    val iconUrl = pick("iconUrl", existing.iconUrl, incoming.iconUrl)
    val coverUrl = pick("coverUrl", existing.coverUrl, incoming.coverUrl)
    val galleryUrls = pickCollection("galleryUrls", existing.galleryUrls, incoming.galleryUrls)
    // True only when neither side has stored stamps, so both rely on rebuilt LEGACY stamps.
    val incomingAlternative =
        existing.metadata == null &&
            incoming.metadata == null
    return existing.copy(
        name = pick("name", existing.name, incoming.name),
        subtitle = pick("subtitle", existing.subtitle, incoming.subtitle),
        category = pick("category", existing.category, incoming.category),
        tags = pickCollection("tags", existing.tags, incoming.tags),
        score = pick("score", existing.score, incoming.score),
        players = pick("players", existing.players, incoming.players),
        queueMinutes = pick("queueMinutes", existing.queueMinutes, incoming.queueMinutes),
        description = pick("description", existing.description, incoming.description),
        iconUrl = if (incomingAlternative) preferredIconUrl(existing.iconUrl, incoming.iconUrl) else iconUrl,
        coverUrl = if (incomingAlternative) preferredCoverUrl(existing.coverUrl, incoming.coverUrl) else coverUrl,
        galleryUrls = if (incomingAlternative) (incoming.galleryUrls + existing.galleryUrls).distinct() else galleryUrls,
        onlineTime = pick("onlineTime", existing.onlineTime, incoming.onlineTime),
        isSubscribed = false,
        englishName = pick("englishName", existing.englishName, incoming.englishName),
        manufacturer = pick("manufacturer", existing.manufacturer, incoming.manufacturer),
        releaseDate = pick("releaseDate", existing.releaseDate, incoming.releaseDate),
        controlMethods = pick("controlMethods", existing.controlMethods, incoming.controlMethods),
        artworkVersion = pick("artworkVersion", existing.artworkVersion, incoming.artworkVersion),
        startReminder = pick("startReminder", existing.startReminder, incoming.startReminder),
        bannerCoverUrl = pick("bannerCoverUrl", existing.bannerCoverUrl, incoming.bannerCoverUrl),
        bannerSubtitle = pick("bannerSubtitle", existing.bannerSubtitle, incoming.bannerSubtitle),
        isMemberOnly = pick("isMemberOnly", existing.isMemberOnly, incoming.isMemberOnly),
        isMobileOnly = pick("isMobileOnly", existing.isMobileOnly, incoming.isMobileOnly),
        metadata = GameMetadata(
            fields = mergedFields,
            detailFetchedAtMs = maxOf(
                existing.metadata?.detailFetchedAtMs ?: 0L,
                incoming.metadata?.detailFetchedAtMs ?: 0L,
            ),
        ),
    )
}

/**
 * True for a game that is currently hidden and has no detail fetched in the last 15 minutes.
 */
fun Game.needsAccessRecheck(nowMs: Long = System.currentTimeMillis()): Boolean =
    !isVisibleCloudPcGame() && !hasFreshDetail(nowMs)

// The queue estimate is only shown while its stamp is at most one minute old.
fun Game.queueLabel(nowMs: Long = System.currentTimeMillis()): String {
    // The age must lie in 0..60000 inclusive. Rebuilt LEGACY stamps have time 0, so they are
    // always stale.
    val fresh = metadata?.fields?.get("queueMinutes")?.fetchedAtMs?.let { nowMs - it in 0..60_000L } == true
    return when {
        !fresh -> "以实际排队为准"
        queueMinutes == 0 -> "立即可玩"
        else -> "预计排队 $queueMinutes 分钟"
    }
}

/**
 * A positive score is shown as is. Otherwise the first label applies when a score stamp exists or
 * a detail was fetched, and the second when neither is true.
 */
fun Game.ratingLabel(): String =
    if (score > 0) score.toString() else if ("score" in knownFields() || (metadata?.detailFetchedAtMs ?: 0L) > 0L) "暂无评分" else "评分待更新"

/**
 * Keeps the order of ids. A loaded game that is not visible is dropped. An unloaded id gets a
 * placeholder game whose subtitle shows its metadata error if one is recorded.
 */
fun AppState.savedGames(ids: Collection<String>): List<Game> {
    val byId = games.associateBy(Game::id)
    return ids.mapNotNull { id ->
        val game = byId[id]
        if (game != null) {
            game.takeIf(Game::isVisibleCloudPcGame)
        } else {
            Game(
                id = id,
                name = "游戏信息待加载",
                subtitle = gameMetadataErrors[id] ?: "点击查看游戏详情",
                category = "",
                tags = emptyList(),
                score = 0.0,
                players = "",
                queueMinutes = 0,
                isMemberOnly = false,
                0,
                0,
                description = "",
            )
        }
    }
}

fun AppState.withGameEntities(incoming: List<Game>): AppState {
    val merged = mergeGameEntities(games, incoming)
    val byId = merged.associateBy(Game::id)
    // Swaps each listed game for its merged instance, dropping ids missing from games and games
    // that are no longer visible.
    fun resolve(items: List<Game>): List<Game> =
        items.mapNotNull { byId[it.id] }.filter(Game::isVisibleCloudPcGame)
    return copy(
        games = merged,
        searchResults = resolve(searchResults),
        homeSections = homeSections.map { it.copy(games = resolve(it.games)) },
        librarySections = librarySections.map { it.copy(games = resolve(it.games)) },
        homeFeatured = homeFeatured?.let { resolve(listOf(it)).firstOrNull() },
        homePopular = resolve(homePopular),
        homeLatest = resolve(homeLatest),
        memberGames = resolve(memberGames),
        libraryGames = resolve(libraryGames),
    )
}

/**
 * Games without metadata are returned unchanged.
 */
fun Game.withoutUserState(): Game = copy(metadata = metadata?.copy(fields = metadata.fields - "isSubscribed"))
