package com.lorranex.cloudgame.game.utils

object GameMouseUtils {
    /**
     * 鼠标移动灵敏度值, 限制在50..500之间后除以100
     * @param process Int
     * @return Float
     */
    fun getMouseSensitivityParams(process: Int): Float {
        var params = process
        if (params < 50) {
            params = 50
        } else if (params > 500) {
            params = 500
        }
        // Example: 250 gives 2.5. Anything below 50 gives 0.5, and anything above 500 gives 5.0.
        return params / 100f
    }


    /**
     * 手柄模式下的鼠标移动灵敏度, 限制在10..100之间后除以100
     * @param process Int
     * @return Float
     */
    fun getStickSensitivityParams(process: Int): Float {
        var params = process
        if (params < 10) {
            params = 10
        } else if (params > 100) {
            params = 100
        }
        // Example: 5 is raised to 10 and gives 0.1. Anything of 100 or more gives 1.0.
        return params / 100f
    }
}
