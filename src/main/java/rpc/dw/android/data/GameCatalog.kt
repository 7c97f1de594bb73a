/*
 * Provides fixed in-memory category labels and Game entries with drawable resources, plus lookup
 * of a single game by its id.
 */
package rpc.dw.android.data

import rpc.dw.android.R
import rpc.dw.android.model.Game

/**
 * Local catalog of categories and games.
 */
object GameCatalog {
    /**
     * Every game's category below is one of these labels, but no game uses 全部 or 热门 as its
     * category.
     */
    val categories = listOf("全部", "热门", "动作", "角色扮演", "策略", "休闲", "竞速")

    /**
     * Eight entries in fixed order with distinct ids, and iconRes and coverRes use drawable pair n
     * for the nth entry. Only orbit and ocean are member-only. queueMinutes runs from 0 to 4 and
     * score from 8.8 to 9.6, while players is display text such as 2.3万人在玩 rather than a count. A
     * tag can repeat the category, as 策略 does on orbit.
     */
    val games = listOf(
        Game(
            id = "racing",
            name = "霓虹极速",
            subtitle = "穿越未来都市的竞速盛宴",
            category = "竞速",
            tags = listOf("手柄", "高帧率"),
            score = 9.4,
            players = "2.3万人在玩",
            queueMinutes = 0,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_1,
            coverRes = R.drawable.game_cover_1,
            description = "在雨夜霓虹都市中挑战高速赛道。支持触控与蓝牙手柄，云端保存进度，打开即玩。"
        ),
        Game(
            id = "island",
            name = "浮岛纪元",
            subtitle = "建造属于你的天空王国",
            category = "角色扮演",
            tags = listOf("开放世界", "联机"),
            score = 9.1,
            players = "1.6万人在玩",
            queueMinutes = 2,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_2,
            coverRes = R.drawable.game_cover_2,
            description = "探索浮空群岛、收集材料并建设家园。多人世界实时同步，低配手机也能获得完整画质。"
        ),
        Game(
            id = "orbit",
            name = "星环远征",
            subtitle = "指挥舰队探索未知星域",
            category = "策略",
            tags = listOf("策略", "会员"),
            score = 9.6,
            players = "8,420人在玩",
            queueMinutes = 1,
            isMemberOnly = true,
            iconRes = R.drawable.game_icon_3,
            coverRes = R.drawable.game_cover_3,
            description = "成为星际舰队指挥官，在动态星图中经营基地、调度舰船并参与大规模战役。"
        ),
        Game(
            id = "hamster",
            name = "齿轮工坊",
            subtitle = "仓鼠工程师的机械奇遇",
            category = "休闲",
            tags = listOf("休闲", "单人"),
            score = 8.9,
            players = "5,760人在玩",
            queueMinutes = 0,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_4,
            coverRes = R.drawable.game_cover_4,
            description = "用齿轮、管道和奇妙零件修好工坊。轻松解谜，适合碎片时间，进度自动同步。"
        ),
        Game(
            id = "martial",
            name = "赤影对决",
            subtitle = "冷兵器格斗，招招见胜负",
            category = "动作",
            tags = listOf("动作", "手柄"),
            score = 9.3,
            players = "1.1万人在玩",
            queueMinutes = 3,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_5,
            coverRes = R.drawable.game_cover_5,
            description = "硬派武术动作游戏，强调格挡、闪避与连招节奏。推荐连接手柄体验。"
        ),
        Game(
            id = "ocean",
            name = "深海回声",
            subtitle = "潜入遗迹，寻找失落文明",
            category = "角色扮演",
            tags = listOf("探索", "剧情"),
            score = 9.0,
            players = "4,210人在玩",
            queueMinutes = 0,
            isMemberOnly = true,
            iconRes = R.drawable.game_icon_6,
            coverRes = R.drawable.game_cover_6,
            description = "驾驶深潜器穿过珊瑚峡谷与海底遗迹，在宁静又神秘的旅途中发现文明线索。"
        ),
        Game(
            id = "desert",
            name = "沙海行动",
            subtitle = "四人小队协同战术挑战",
            category = "动作",
            tags = listOf("多人", "战术"),
            score = 8.8,
            players = "9,310人在玩",
            queueMinutes = 4,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_7,
            coverRes = R.drawable.game_cover_7,
            description = "与队友制定路线，在广阔沙漠地图完成目标。云端算力提供稳定视野与低延迟操作。"
        ),
        Game(
            id = "cards",
            name = "秘境牌阵",
            subtitle = "构筑卡组，改写每次冒险",
            category = "策略",
            tags = listOf("卡牌", "肉鸽"),
            score = 9.2,
            players = "6,680人在玩",
            queueMinutes = 0,
            isMemberOnly = false,
            iconRes = R.drawable.game_icon_8,
            coverRes = R.drawable.game_cover_8,
            description = "每次出发都会遇见全新的卡牌、事件与首领，用自己的构筑思路破解秘境。"
        )
    )

    /**
     * Linear search for the first game whose id matches. An unknown id such as "chess" makes first
     * throw NoSuchElementException instead of returning null, so callers must pass an id taken
     * from games. For example, game("orbit") returns the third entry, 星环远征.
     */
    fun game(id: String): Game = games.first { it.id == id }
}
