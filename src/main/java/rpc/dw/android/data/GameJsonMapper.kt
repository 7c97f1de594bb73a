/*
 * Maps JSON objects into Game models: banner entries go through fromBanner and game entries
 * through fromGame. Both derive a stable fallback icon and cover drawable from a hash of the id.
 * They fill each Game field from JSON keys, using fixed fallback text where a key gives nothing.
 * They also build a GameMetadata map that records, per field name, a GameFieldStamp made of a
 * source number and a fetch time. A field gets a stamp only when the JSON carried the data behind
 * it, so an absent key leaves that field unstamped.
 */
package rpc.dw.android.data

import org.json.JSONObject
import rpc.dw.android.R
import rpc.dw.android.model.Game
import rpc.dw.android.model.GameFieldStamp
import rpc.dw.android.model.GameMetadata

object GameJsonMapper {
    /**
     * Icons and covers are picked by the same index, and fallbackIndex takes its modulus from
     * icons alone, so both arrays must keep the same length.
     */
    private val icons = intArrayOf(
        R.drawable.game_icon_1, R.drawable.game_icon_2, R.drawable.game_icon_3,
        R.drawable.game_icon_4, R.drawable.game_icon_5, R.drawable.game_icon_6,
        R.drawable.game_icon_7, R.drawable.game_icon_8
    )
    private val covers = intArrayOf(
        R.drawable.game_cover_1, R.drawable.game_cover_2, R.drawable.game_cover_3,
        R.drawable.game_cover_4, R.drawable.game_cover_5, R.drawable.game_cover_6,
        R.drawable.game_cover_7, R.drawable.game_cover_8
    )

    /**
     * Masking with Int.MAX_VALUE clears the sign bit, so the remainder is never negative: a hash
     * of -1 becomes 2147483647, and 2147483647 % 8 is 7. Equal ids therefore always map to the
     * same drawable pair.
     */
    private fun fallbackIndex(id: String) = (id.hashCode() and Int.MAX_VALUE) % icons.size

    /**
     * Adds a stamp for key only when present is true and leaves the map untouched otherwise;
     * stampSource lets a caller record a source other than source for one field.
     */
    private fun putStamp(
        source: Int,
        map: MutableMap<String, GameFieldStamp>,
        fetchedAt: Long,
        key: String,
        present: Boolean,
        stampSource: Int = source
    ) {
        if (present) map[key] = GameFieldStamp(stampSource, fetchedAt)
    }

    /**
     * Banner JSON carries the game id under "detail", not "id". Fields a banner cannot supply get
     * fixed defaults, such as score 0.0 and queueMinutes 0.
     */
    fun fromBanner(json: JSONObject): Game {
        val id = json.optString("detail")
        val index = fallbackIndex(id)
        val rawTitle = json.optString("title")
        return Game(
            id = id,
            name = json.optString("name").ifBlank { "精选游戏" },
            subtitle = rawTitle.ifBlank { "云端即点即玩" },
            category = "精选",
            tags = listOf("精选", "云游戏"),
            score = 0.0,
            players = "",
            queueMinutes = 0,
            isMemberOnly = false,
            iconRes = icons[index],
            coverRes = covers[index],
            description = rawTitle,
            coverUrl = json.cleanString("image"),
            bannerCoverUrl = json.cleanString("image"),
            bannerSubtitle = json.cleanString("title"),
            artworkVersion = json.artworkRevision(),
            startReminder = json.cleanString("remind"),
            metadata = GameMetadata(
                fields = buildMap {
                    // One stamp with source 2 and a single timestamp is shared by every banner
                    // field.
                    val stamp = GameFieldStamp(2, System.currentTimeMillis())
                    // The name stamp needs a non-blank cleaned value, while bannerSubtitle below
                    // is stamped for any "title" key, even a blank one.
                    if (!json.cleanString("name").isNullOrBlank()) put("name", stamp)
                    if (!json.cleanString("title").isNullOrBlank()) {
                        put("subtitle", stamp)
                        put("description", stamp)
                    }
                    // Both cover fields come from the same "image" key, so they are stamped
                    // together.
                    if (json.has("image")) {
                        put("coverUrl", stamp)
                        put("bannerCoverUrl", stamp)
                    }
                    if (json.has("title")) put("bannerSubtitle", stamp)
                }
            )
        )
    }

    /**
     * queueKnown, source and fetchedAtMs affect only the metadata, and queueMinutes is clamped to
     * zero or more, so -5 is stored as 0. Only source 4 sets detailFetchedAtMs to the fetch time;
     * any other source leaves it at 0.
     */
    fun fromGame(
        json: JSONObject,
        queueMinutes: Int = 0,
        forceMember: Boolean = false,
        controlOptions: String? = null,
        source: Int = 3,
        fetchedAtMs: Long = System.currentTimeMillis(),
        queueKnown: Boolean = false
    ): Game {
        // Numeric and string ids both become text through toString.
        val id = json.opt("id")?.toString() ?: ""
        val index = fallbackIndex(id)
        // Each tags entry must be an object with a non-blank "tag_name"; other entries are
        // skipped, and a missing array yields an empty list.
        val tags = json.optJSONArray("tags").let { array ->
            buildList {
                if (array != null) for (i in 0 until array.length()) {
                    val name = array.optJSONObject(i)?.optString("tag_name").orEmpty()
                    if (name.isNotBlank()) add(name)
                }
            }
        }
        val pics = json.optJSONArray("pics")
        val apiCoverUrl = json.cleanString("image")
        val apiLandscapeUrl = json.cleanString("image_large")
        val pic2 = pics.imageAt(2)
        // Prefers the picture at index 4, then 3, then 5, taking the first non-null one.
        val pic4 = pics.imageAt(4) ?: pics.imageAt(3) ?: pics.imageAt(5)
        val (iconUrl, coverUrl) = resolveGameArtworkUrls(apiCoverUrl, apiLandscapeUrl, pic2, pic4)
        // distinct keeps first occurrences, so the cover stays first even when it also appears
        // among the pictures.
        val galleryUrls = (listOfNotNull(coverUrl) + pics.imagesAt(100)).distinct()
        // Scores above 10 are reported on a 100-point scale
        val apiScore = json.opt("score")?.toString()?.toDoubleOrNull() ?: 0.0
        // For example, 85 becomes 8.5, 7.2 stays as it is, and 10 stays because the test is
        // strictly greater. Zero or negative scores become 0.0. A score of 150 becomes 15.0 here
        // and is then capped at 10.0 by the later coerceIn.
        val score = when {
            apiScore > 10.0 -> apiScore / 10.0
            apiScore > 0.0 -> apiScore
            else -> 0.0
        }
        val description = json.cleanString("title") ?: json.cleanString("summary") ?: "云端即点即玩"
        // A present "desc" key wins even when its cleaned value is null, which gives an empty
        // description instead of falling back to "summary".
        val detailDescription = if (json.has("desc")) json.cleanString("desc") ?: "" else json.cleanString("summary") ?: description
        // A tag from the fixed genre set is preferred wherever it sits in the list; otherwise the
        // first tag is used, then the default text.
        val category = tags.firstOrNull { it in setOf("动作", "角色扮演", "射击", "格斗", "策略", "休闲", "生存", "解谜", "横版") } ?: tags.firstOrNull() ?: "其他"

        return Game(
            id = id,
            name = json.optString("name").ifBlank { "未命名游戏" },
            subtitle = description,
            category = category,
            tags = tags,
            score = score.coerceIn(0.0, 10.0),
            players = json.cleanString("online_count") ?: json.cleanString("players") ?: "",
            queueMinutes = queueMinutes.coerceAtLeast(0),
            isMemberOnly = isSvipRestrictedGame(
                forceMember = forceMember,
                cornerMark = json.optInt("corner_mark", 0),
                startGameLimit = json.optInt("gs_start_game_limit", 0),
                grade = json.optInt("grade", 0)
            ),
            iconRes = icons[index],
            coverRes = covers[index],
            description = detailDescription,
            iconUrl = iconUrl,
            coverUrl = coverUrl,
            galleryUrls = galleryUrls,
            onlineTime = json.cleanString("online_time"),
            isSubscribed = json.optInt("subcribe", 0) == 1,
            englishName = json.cleanString("name_en"),
            manufacturer = json.cleanString("company"),
            releaseDate = json.cleanString("publish_date"),
            controlMethods = parseControlMethods(
                controlOptions
                    ?: json.optJSONObject("mouse_config")?.cleanString("control_options")
                    ?: json.cleanString("control_options")
            ),
            isMobileOnly = json.optInt("profile_type", 0) == 2,
            artworkVersion = json.artworkRevision(),
            startReminder = json.cleanString("remind"),
            metadata = GameMetadata(
                fields = buildMap {
                    // Most stamps test only that a key exists, not that its value parsed. Score is
                    // the exception and needs a parsable number.
                    putStamp(source, this, fetchedAtMs, "name", json.has("name"))
                    // The subtitle stamp always records source 3, whatever source the caller
                    // passed.
                    putStamp(source, this, fetchedAtMs, "subtitle", json.has("title") || json.has("summary"), 3)
                    putStamp(source, this, fetchedAtMs, "tags", json.optJSONArray("tags") != null)
                    // Tags and category are stamped whenever the array exists, even when it is
                    // empty and category fell back to the default.
                    putStamp(source, this, fetchedAtMs, "category", json.optJSONArray("tags") != null)
                    putStamp(source, this, fetchedAtMs, "score", json.opt("score")?.toString()?.toDoubleOrNull() != null)
                    putStamp(source, this, fetchedAtMs, "players", json.has("online_count") || json.has("players"))
                    putStamp(source, this, fetchedAtMs, "queueMinutes", queueKnown)
                    // Description records the caller's source only when "desc" supplied it; a
                    // value from "summary" or "title" is recorded as source 2.
                    putStamp(source, this, fetchedAtMs, "description", json.has("desc") || json.has("summary") || json.has("title"), if (json.has("desc")) source else 2)
                    putStamp(source, this, fetchedAtMs, "iconUrl", iconUrl != null)
                    putStamp(source, this, fetchedAtMs, "coverUrl", coverUrl != null)
                    // Gallery is stamped on the pics array alone, so a gallery built only from the
                    // cover URL stays unstamped.
                    putStamp(source, this, fetchedAtMs, "galleryUrls", pics != null, source)
                    putStamp(source, this, fetchedAtMs, "onlineTime", json.has("online_time"))
                    putStamp(source, this, fetchedAtMs, "isSubscribed", json.has("subcribe") && !json.isNull("subcribe"))
                    putStamp(source, this, fetchedAtMs, "englishName", json.has("name_en"))
                    putStamp(source, this, fetchedAtMs, "manufacturer", json.has("company"))
                    putStamp(source, this, fetchedAtMs, "releaseDate", json.has("publish_date"))
                    // Any of the three origins of control options marks the field as known,
                    // matching the fallback chain that fills controlMethods.
                    putStamp(source, this, fetchedAtMs, "controlMethods", controlOptions != null || json.has("control_options") || json.has("mouse_config"))
                    putStamp(source, this, fetchedAtMs, "isMobileOnly", json.has("profile_type"))
                    // Membership is known when forced, restricted, or all membership fields are present
                    putStamp(
                        source,
                        this,
                        fetchedAtMs,
                        "isMemberOnly",
                        forceMember ||
                            isSvipRestrictedGame(
                                forceMember = false,
                                cornerMark = json.optInt("corner_mark", 0),
                                startGameLimit = json.optInt("gs_start_game_limit", 0),
                                grade = json.optInt("grade", 0)
                            ) || listOf("corner_mark", "gs_start_game_limit", "grade").all { json.has(it) && !json.isNull(it) }
                    )
                    // The stamp follows the artworkRevision result that also fills artworkVersion,
                    // so a null revision leaves the field unstamped.
                    putStamp(source, this, fetchedAtMs, "artworkVersion", json.artworkRevision() != null)
                    putStamp(source, this, fetchedAtMs, "startReminder", json.has("remind"))
                },
                detailFetchedAtMs = if (source == 4) fetchedAtMs else 0L
            )
        )
    }
}
