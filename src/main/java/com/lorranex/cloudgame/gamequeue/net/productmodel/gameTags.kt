/*
 * One game tag with a numeric id, a display name and a color string.
 */
package com.lorranex.cloudgame.gamequeue.net.productmodel

class gameTags {
    var tag_id = 0
    var tag_name = ""
    var tag_colors = ""
}
