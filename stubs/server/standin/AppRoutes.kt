/*
 * Stand-in for the app's part of the cloud backend (REST under /api/v1/client): catalog, game
 * details and search, subscriptions, reviews and replies, cloud saves, accounts (guest, SMS, one-key,
 * third-party), play time, config, gift codes, plus the legal pages and images the app fetches from
 * hosts that the program's setting points here. It is not the
 * real server: its data lives in memory, seeded from the "app" key of stubs/backend-data.json.
 * A new user has no VIP and no play time (tests that need more set it on AppStandIn).
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.WeakHashMap
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import standin.StandInBackend.Companion.fail
import standin.StandInBackend.Companion.json
import standin.StandInBackend.Companion.ok

/** The app backend's data: users, tokens, SMS codes, reviews, replies, saves, gift codes. */
class AppStandIn(seed: JsonObject) {
    class User(val id: Long, var username: String, var nickname: String, var mobile: String?, var avatar: String?) {
        var vipType = 0
        var playMinutes = 0.0
        var password: String? = null
        val subscriptions = mutableSetOf<Long>()
    }

    class Review(val id: Int, val gameId: Long, val userId: Long, var content: String, var recommend: Int, val time: String, val playTime: Int) {
        val likes = mutableSetOf<Long>()
        var edited = false
    }

    class Reply(val id: Int, val reviewId: Int, val parentId: Int, val userId: Long, val content: String, val time: String) {
        val likes = mutableSetOf<Long>()
    }

    class Save(val id: Int, val gameId: Long, val userId: Long, val createdAt: String, var remark: String, var current: Boolean)

    val games: Map<Long, JsonObject> = seed.getAsJsonArray("games").map { it.asJsonObject }.associateBy { it["id"].asLong }
    val home: JsonArray = seed.getAsJsonArray("home")
    val library: JsonArray = seed.getAsJsonArray("library")
    val config: MutableMap<String, String> = seed.getAsJsonObject("config").entrySet().associate { it.key to it.value.asString }.toMutableMap()
    val users = mutableMapOf<Long, User>()
    /** Token to user id; tokens are issued by the logins and dropped by expire. */
    val tokens = mutableMapOf<String, Long>()
    /** Account keys of the sign-in methods (mobile, one-key token, QQ or WeChat openid) to user id. */
    val accounts = mutableMapOf<String, Long>()
    /** The last SMS code sent to each number, as a user's phone would show it. */
    val smsCodes = mutableMapOf<String, String>()
    val reviews = mutableListOf<Review>()
    val replies = mutableListOf<Reply>()
    val saves = mutableListOf<Save>()
    val reports = mutableListOf<Pair<Int, Int>>()
    val gifts: Map<String, JsonObject> = seed.getAsJsonArray("gifts").map { it.asJsonObject }.associateBy { it["code"].asString }
    val redeemedGifts = mutableSetOf<String>()
    private var nextId = 10_000

    init {
        seed.getAsJsonArray("users").forEach {
            val u = it.asJsonObject
            val user = User(u["id"].asLong, u["username"].asString, u["nickname"].asString, u.opt("mobile"), u.opt("avatar"))
            users[user.id] = user
            user.mobile?.let { mobile -> accounts["mobile:$mobile"] = user.id }
        }
        seed.getAsJsonArray("reviews").forEach {
            val r = it.asJsonObject
            reviews += Review(r["id"].asInt, r["game_id"].asLong, r["user_id"].asLong, r["content"].asString, r["is_recommend"].asInt,
                r["comment_time"].asString, r["play_time"].asInt).apply { r["likes"].asJsonArray.forEach { id -> likes += id.asLong } }
        }
        seed.getAsJsonArray("replies").forEach {
            val r = it.asJsonObject
            replies += Reply(r["reply_id"].asInt, r["comment_id"].asInt, r["parent_id"].asInt, r["user_id"].asLong, r["content"].asString, r["reply_time"].asString)
        }
        seed.getAsJsonArray("saves").forEach {
            val s = it.asJsonObject
            saves += Save(s["id"].asInt, s["game_id"].asLong, s["user_id"].asLong, s["created_at"].asString, s["remark"].asString, s["current_profile"].asInt == 1)
        }
    }

    fun newId(): Int = ++nextId

    /** Finds or creates the user behind a sign-in account key and issues a fresh token. */
    fun signIn(accountKey: String, mobile: String? = null): Pair<User, String> {
        val user = accounts[accountKey]?.let(users::get) ?: User(newId().toLong(), "", "", mobile, null).also {
            it.username = "hamster_${it.id}"
            it.nickname = if (mobile != null) "用户${mobile.takeLast(4)}" else "仓鼠玩家${it.id}"
            users[it.id] = it
            accounts[accountKey] = it.id
        }
        return user to issueToken(user)
    }

    fun issueToken(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user.id }

    /** Ends every token of the user, as an expiry or a login on another device does. */
    fun expire(userId: Long) {
        tokens.values.removeAll { it == userId }
    }

    fun userJson(user: User, token: String? = null): JsonObject = JsonObject().apply {
        addProperty("id", user.id)
        addProperty("username", user.username)
        addProperty("nickname", user.nickname)
        addProperty("mobile", user.mobile)
        addProperty("avatar", user.avatar)
        addProperty("vip_type", user.vipType)
        add("vip", JsonArray().apply {
            if (user.vipType > 0) add(JsonObject().apply { addProperty("status", 1); addProperty("vip_type", user.vipType) })
        })
        token?.let { addProperty("token", it) }
    }
}

private val states = WeakHashMap<StandInBackend, AppStandIn>()

/** The app backend's data of this stand-in, for its routes and for tests. */
val StandInBackend.app: AppStandIn get() = synchronized(states) { states.getOrPut(this) { AppStandIn(data.getAsJsonObject("app")) } }

private fun JsonObject.opt(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

private const val API = "/api/v1/client"

fun StandInBackend.appRoutes() {
    val app = app

    fun user(call: StandInBackend.Call): AppStandIn.User? =
        call.header("Authorization")?.let(app.tokens::get)?.let(app.users::get)

    fun authed(call: StandInBackend.Call, handler: (AppStandIn.User) -> MockResponse): MockResponse =
        user(call)?.let(handler) ?: fail(401, "登录已失效，请重新登录", 401)

    fun game(id: Long, viewer: AppStandIn.User?): JsonObject? = app.games[id]?.let { seed ->
        JsonParser.parseString(seed.toString().replace("{base}", baseUrl)).asJsonObject.apply {
            remove("queue")
            if (viewer != null) addProperty("subcribe", if (id in viewer.subscriptions) 1 else 0)
        }
    }

    fun games(ids: JsonArray, viewer: AppStandIn.User?) = JsonArray().apply { ids.forEach { id -> game(id.asLong, viewer)?.let(::add) } }

    fun sections(source: JsonArray, viewer: AppStandIn.User?) = JsonObject().apply {
        add("list", JsonArray().apply {
            source.forEach {
                val seed = it.asJsonObject
                val type = seed["item_type"].asString
                add(JsonObject().apply {
                    addProperty("item_type", type)
                    addProperty("item_name", seed["item_name"].asString)
                    addProperty("item_id", seed["item_id"].asInt)
                    when (type) {
                        "lunbo" -> add("lunbo_item", JsonParser.parseString(seed["banners"].toString().replace("{base}", baseUrl)))
                        "tags" -> add("tags", seed["tags"])
                        else -> add(type, games(seed.getAsJsonArray("games"), viewer))
                    }
                })
            }
        })
    }

    fun reviewJson(review: AppStandIn.Review, viewer: AppStandIn.User?) = JsonObject().apply {
        val author = app.users[review.userId]
        addProperty("id", review.id)
        addProperty("user_id", review.userId)
        addProperty("user_name", author?.nickname ?: "")
        addProperty("user_avatar", author?.avatar?.replace("{base}", baseUrl))
        addProperty("content", review.content)
        addProperty("is_recommend", review.recommend)
        addProperty("comment_time", review.time)
        addProperty("play_time", review.playTime)
        addProperty("comment_play_time", review.playTime)
        addProperty("like_num", review.likes.size)
        addProperty("dislike_num", 0)
        addProperty("reply_num", app.replies.count { it.reviewId == review.id })
        addProperty("is_like", if (viewer != null && viewer.id in review.likes) 1 else 0)
        addProperty("is_edit", if (review.edited) 1 else 0)
    }

    fun replyJson(reply: AppStandIn.Reply, viewer: AppStandIn.User?): JsonObject = JsonObject().apply {
        val author = app.users[reply.userId]
        val parent = app.replies.firstOrNull { it.id == reply.parentId }
        val children = app.replies.filter { it.parentId == reply.id }
        addProperty("reply_id", reply.id)
        addProperty("user_id", reply.userId)
        addProperty("user_name", author?.nickname ?: "")
        addProperty("user_avatar", author?.avatar?.replace("{base}", baseUrl))
        addProperty("content", reply.content)
        addProperty("reply_time", reply.time)
        addProperty("like_num", reply.likes.size)
        addProperty("dislike_num", 0)
        addProperty("is_like", if (viewer != null && viewer.id in reply.likes) 1 else 0)
        addProperty("status", 1)
        addProperty("reply_num", children.size)
        parent?.let { p -> addProperty("reply_user_id", p.userId); addProperty("reply_user_name", app.users[p.userId]?.nickname) }
        add("reply_reply", JsonArray().apply { children.take(2).forEach { add(replyJson(it, viewer)) } })
    }

    fun replyPage(items: List<AppStandIn.Reply>, call: StandInBackend.Call): MockResponse {
        val pageNo = call.query("page_no")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageSize = call.query("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val viewer = user(call)
        return ok(JsonObject().apply {
            add("reply", JsonArray().apply { items.drop((pageNo - 1) * pageSize).take(pageSize).forEach { add(replyJson(it, viewer)) } })
            add("page", JsonObject().apply {
                addProperty("count", items.size)
                addProperty("page_no", pageNo.toString())
                addProperty("page_size", pageSize.toString())
            })
        })
    }

    fun now(): String = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(java.util.Date())

    fun signedIn(accountKey: String, mobile: String? = null): MockResponse {
        val (user, token) = app.signIn(accountKey, mobile)
        return ok(app.userJson(user, token))
    }

    // Catalog
    route("GET", "$API/home") { call ->
        when (call.query("id")) {
            "1" -> ok(sections(app.home, user(call)))
            "2" -> ok(sections(app.library, user(call)))
            else -> fail(400, "栏目不存在")
        }
    }
    route("GET", "$API/home/gamelist") { call ->
        val itemId = call.query("item_id")?.toIntOrNull() ?: return@route fail(400, "缺少 item_id")
        val viewer = user(call)
        val section = (app.home + app.library).map { it.asJsonObject }.firstOrNull { it["item_id"].asInt == itemId && it.has("games") }
        val tag = app.library.map { it.asJsonObject }.flatMap { it.getAsJsonArray("tags")?.map { t -> t.asJsonObject } ?: emptyList() }
            .firstOrNull { it["item_id"].asInt == itemId }
        val ids = when {
            section != null -> section.getAsJsonArray("games")
            tag != null -> JsonArray().apply {
                app.games.values.filter { g -> g.getAsJsonArray("tags").any { it.asJsonObject["tag_name"].asString == tag["name"].asString } }
                    .forEach { add(it["id"]) }
            }
            else -> return@route fail(404, "分类不存在")
        }
        ok(JsonObject().apply { add("games", games(ids, viewer)) })
    }
    route("GET", "$API/gamedetails/{id}") { call ->
        val id = call.param("id").toLongOrNull()
        val detail = id?.let { game(it, user(call)) } ?: return@route fail(404, "游戏不存在")
        ok(JsonObject().apply {
            add("games", detail)
            addProperty("queue", app.games.getValue(id)["queue"].asInt)
            add("mouse_config", JsonObject().apply { add("control_options", detail["control_options"]) })
        })
    }
    route("GET", "$API/gamesearch") { call ->
        val query = call.query("search_str").orEmpty().trim()
        val viewer = user(call)
        val found = app.games.values.filter { g ->
            query.isNotEmpty() && (g["name"].asString.contains(query, ignoreCase = true) ||
                g["name_en"].asString.contains(query, ignoreCase = true) ||
                g.getAsJsonArray("tags").any { it.asJsonObject["tag_name"].asString.contains(query) })
        }
        ok(JsonArray().apply { found.forEach { g -> game(g["id"].asLong, viewer)?.let(::add) } })
    }
    route("POST", "$API/user/subscribe") { call ->
        authed(call) { user ->
            val id = call.body["game_id"]?.asLong ?: return@authed fail(400, "缺少 game_id")
            if (id !in app.games) return@authed fail(404, "游戏不存在")
            user.subscriptions += id
            ok()
        }
    }
    route("DELETE", "$API/user/subscribe") { call ->
        authed(call) { user ->
            user.subscriptions -= call.body["game_id"]?.asLong ?: return@authed fail(400, "缺少 game_id")
            ok()
        }
    }

    // Reviews and replies
    route("GET", "$API/comment") { call ->
        val gameId = call.query("id")?.toLongOrNull() ?: return@route fail(400, "缺少游戏")
        val viewer = user(call)
        val list = app.reviews.filter { it.gameId == gameId }
        val pageSize = call.query("page_size")?.toIntOrNull() ?: 30
        val percent = if (list.isEmpty()) 0 else list.count { it.recommend == 1 } * 100 / list.size
        ok(JsonObject().apply {
            addProperty("comment_num", list.size)
            addProperty("recommend", percent)
            addProperty("recommend_7day", percent)
            addProperty("is_play", if (viewer != null) 1 else 0)
            add("my_comment", list.firstOrNull { it.userId == viewer?.id }?.let { reviewJson(it, viewer) } ?: JsonObject().apply { addProperty("id", 0) })
            add("comments", JsonArray().apply { list.sortedByDescending { it.likes.size }.take(pageSize).forEach { add(reviewJson(it, viewer)) } })
        })
    }
    route("POST", "$API/comment/create") { call ->
        authed(call) { user ->
            val gameId = call.body["game_id"]?.asLong ?: return@authed fail(400, "缺少游戏")
            if (app.reviews.any { it.gameId == gameId && it.userId == user.id }) return@authed fail(409, "您已评价过该游戏")
            val content = call.body["content"]?.asString?.trim().orEmpty()
            if (content.length < 2) return@authed fail(400, "评价内容太短")
            app.reviews += AppStandIn.Review(app.newId(), gameId, user.id, content, call.body["is_recommend"]?.asInt ?: 1, now(), user.playMinutes.toInt())
            ok()
        }
    }
    route("POST", "$API/comment/update") { call ->
        authed(call) { user ->
            val review = app.reviews.firstOrNull { it.id == call.body["id"]?.asInt && it.userId == user.id } ?: return@authed fail(404, "评价不存在")
            review.content = call.body["content"]?.asString?.trim().orEmpty()
            review.recommend = call.body["is_recommend"]?.asInt ?: review.recommend
            review.edited = true
            ok()
        }
    }
    route("GET", "$API/comment/del") { call ->
        authed(call) { user ->
            val id = call.query("id")?.toIntOrNull()
            if (!app.reviews.removeAll { it.id == id && it.userId == user.id }) return@authed fail(404, "评价不存在")
            app.replies.removeAll { it.reviewId == id }
            ok()
        }
    }
    route("GET", "$API/comment/like") { call ->
        authed(call) { user ->
            val review = app.reviews.firstOrNull { it.id == call.query("id")?.toIntOrNull() } ?: return@authed fail(404, "评价不存在")
            if (call.query("type") == "1") review.likes += user.id else review.likes -= user.id
            ok()
        }
    }
    route("GET", "$API/comment/report") { call ->
        authed(call) {
            val id = call.query("id")?.toIntOrNull() ?: return@authed fail(400, "缺少内容")
            app.reports += id to (call.query("type")?.toIntOrNull() ?: 0)
            ok()
        }
    }
    route("GET", "$API/comment/info/{id}") { call ->
        val review = app.reviews.firstOrNull { it.id == call.param("id").toIntOrNull() } ?: return@route fail(404, "评价不存在")
        ok(reviewJson(review, user(call)))
    }
    route("GET", "$API/comment/reply") { call ->
        val reviewId = call.query("id")?.toIntOrNull()
        replyPage(app.replies.filter { it.reviewId == reviewId && it.parentId == 0 }, call)
    }
    route("GET", "$API/comment/reply/all") { call ->
        val parentId = call.query("id")?.toIntOrNull()
        replyPage(app.replies.filter { it.parentId == parentId }, call)
    }
    route("POST", "$API/comment/reply/create") { call ->
        authed(call) { user ->
            val reviewId = call.body["comment_id"]?.asInt ?: 0
            if (app.reviews.none { it.id == reviewId }) return@authed fail(404, "评价不存在")
            val parentId = call.body["reply_id"]?.asInt ?: 0
            if (parentId != 0 && app.replies.none { it.id == parentId && it.reviewId == reviewId }) return@authed fail(404, "回复不存在")
            val content = call.body["content"]?.asString?.trim().orEmpty()
            if (content.isEmpty()) return@authed fail(400, "回复内容为空")
            app.replies += AppStandIn.Reply(app.newId(), reviewId, parentId, user.id, content, now())
            ok()
        }
    }
    route("GET", "$API/comment/reply/like") { call ->
        authed(call) { user ->
            val reply = app.replies.firstOrNull { it.id == call.query("id")?.toIntOrNull() } ?: return@authed fail(404, "回复不存在")
            if (call.query("type") == "1") reply.likes += user.id else reply.likes -= user.id
            ok()
        }
    }
    route("GET", "$API/comment/reply/del") { call ->
        authed(call) { user ->
            val id = call.query("id")?.toIntOrNull()
            if (!app.replies.removeAll { it.id == id && it.userId == user.id }) return@authed fail(404, "回复不存在")
            app.replies.removeAll { it.parentId == id }
            ok()
        }
    }

    // Cloud saves
    route("GET", "$API/profiles/{gameId}/tag") { call ->
        authed(call) { user ->
            val gameId = call.param("gameId").toLongOrNull()
            val own = app.saves.filter { it.gameId == gameId && it.userId == user.id }
            fun json(s: AppStandIn.Save) = JsonObject().apply {
                addProperty("id", s.id); addProperty("game_id", s.gameId); addProperty("created_at", s.createdAt)
                addProperty("remark", s.remark); addProperty("current_profile", if (s.current) 1 else 0); addProperty("status", 1)
            }
            ok(JsonObject().apply {
                own.firstOrNull { it.current }?.let { add("tag_profile", json(it)) }
                add("month", JsonArray().apply {
                    own.groupBy { it.createdAt.take(7) }.forEach { (_, inMonth) ->
                        add(JsonObject().apply {
                            add("day", JsonArray().apply {
                                inMonth.groupBy { it.createdAt.take(10) }.forEach { (_, inDay) ->
                                    add(JsonObject().apply { add("Profiles", JsonArray().apply { inDay.forEach { add(json(it)) } }) })
                                }
                            })
                        })
                    }
                })
            })
        }
    }
    route("POST", "$API/profiles/{saveId}") { call ->
        authed(call) { user ->
            val save = app.saves.firstOrNull { it.id == call.param("saveId").toIntOrNull() && it.userId == user.id } ?: return@authed fail(404, "存档不存在")
            app.saves.filter { it.gameId == save.gameId && it.userId == user.id }.forEach { it.current = it === save }
            ok()
        }
    }
    route("POST", "$API/profiles/{saveId}/remark") { call ->
        authed(call) { user ->
            val save = app.saves.firstOrNull { it.id == call.param("saveId").toIntOrNull() && it.userId == user.id } ?: return@authed fail(404, "存档不存在")
            val remark = call.body["remark"]?.asString.orEmpty()
            if (remark.length > 30) return@authed fail(400, "备注最多 30 个字")
            save.remark = remark
            ok()
        }
    }

    // Accounts
    route("POST", "$API/user/regist/fast") { _ ->
        val user = AppStandIn.User(app.newId().toLong(), "", "游客", null, null)
        user.username = "guest_${user.id}"
        user.password = UUID.randomUUID().toString().take(12)
        app.users[user.id] = user
        ok(JsonObject().apply { addProperty("username", user.username); addProperty("password", user.password) })
    }
    route("POST", "$API/user/accountlogin") { call ->
        val user = app.users.values.firstOrNull { it.username == call.body["username"]?.asString && it.password == call.body["password"]?.asString }
            ?: return@route fail(403, "账号或密码错误")
        ok(app.userJson(user, app.issueToken(user)))
    }
    route("POST", "$API/sms/send") { call ->
        val mobile = call.body["mobile"]?.asString.orEmpty()
        if (!Regex("1\\d{10}").matches(mobile)) return@route fail(400, "手机号格式不正确")
        // No text message is sent here, unlike a real SMS gateway, which delivers the code to the
        // phone. The code is only kept in smsCodes, where a test can read it, and a second send to
        // the same number replaces the first.
        app.smsCodes[mobile] = (100_000..999_999).random().toString()
        ok()
    }
    route("POST", "$API/login/sms") { call ->
        val mobile = call.body["mobile"]?.asString.orEmpty()
        val code = call.body["code"]?.asInt?.toString()
        if (code == null || app.smsCodes[mobile] != code) return@route fail(400, "验证码错误或已过期")
        app.smsCodes.remove(mobile)
        signedIn("mobile:$mobile", mobile)
    }
    route("POST", "$API/login/onekey") { call ->
        val token = call.body["token"]?.asString.orEmpty()
        if (token.isBlank() || call.body["access_token"]?.asString.isNullOrBlank()) return@route fail(400, "一键登录凭证无效")
        signedIn("onekey:$token")
    }
    route("POST", "$API/login/thirdparty") { call ->
        val openId = call.body["openid"]?.asString.orEmpty()
        val type = call.body["d3_type"]?.asString.orEmpty()
        if (openId.isBlank() || type.isBlank() || call.body["access_token"]?.asString.isNullOrBlank()) {
            return@route fail(400, "incorrect request parameters")
        }
        signedIn("$type:$openId")
    }
    route("GET", "$API/user/info") { call -> authed(call) { user -> ok(app.userJson(user)) } }
    route("DELETE", "$API/user") { call ->
        authed(call) { user ->
            val mobile = user.mobile
            if (mobile != null && (call.body["code"]?.asInt?.toString() ?: "") != app.smsCodes[mobile]) return@authed fail(400, "验证码错误或已过期")
            mobile?.let(app.smsCodes::remove)
            app.users.remove(user.id)
            app.expire(user.id)
            app.accounts.values.removeAll { it == user.id }
            ok()
        }
    }
    route("GET", "$API/user/time") { call ->
        authed(call) { user -> ok(JsonObject().apply { addProperty("balance", user.playMinutes.toString()) }) }
    }
    route("GET", "$API/config") { _ ->
        ok(JsonArray().apply {
            app.config.forEach { (item, content) -> add(JsonObject().apply { addProperty("item", item); addProperty("content", content) }) }
        })
    }
    route("GET", "$API/gift_exchange") { call ->
        authed(call) { user ->
            val code = call.query("code").orEmpty().trim().uppercase()
            val gift = app.gifts[code] ?: return@authed fail(404, "兑换码不存在")
            if (!app.redeemedGifts.add(code)) return@authed fail(409, "兑换码已被使用")
            if (gift["vip_days"].asInt > 0) user.vipType = maxOf(user.vipType, 1)
            user.playMinutes += gift["minutes"].asDouble
            ok(JsonObject().apply { add("data", gift["rewards"]) })
        }
    }

    // Legal pages (www.company.example) and images (the URLs the catalog hands out).
    route("GET", "/legal/{page}") { call ->
        val title = if (call.param("page").startsWith("privacy")) "隐私政策" else "用户协议"
        // Every page name gets the same short generated page, whereas a real legal page holds the
        // full text of its policy or agreement. Only the title changes: names starting with
        // privacy get the privacy title, and all others get the user-agreement title.
        MockResponse().setHeader("Content-Type", "text/html;charset=utf-8")
            .setBody("<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>仓鼠云电脑$title。</p></body></html>")
    }
    // Any kind and any name return the same tiny PNG, and unknown names get no 404. A real image
    // host would serve the picture stored under that path.
    route("GET", "/img/{kind}/{name}") { _ -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PNG)) }
}

/** A 1×1 grey PNG. */
private val PNG: ByteArray = java.util.Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=",
)
