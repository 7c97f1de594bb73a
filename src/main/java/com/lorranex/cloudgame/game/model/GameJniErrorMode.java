/*
 * Serializable holder for an error code and message, both strings, with plain getters and setters
 * so it can be passed between components.
 */
package com.lorranex.cloudgame.game.model;

import java.io.Serializable;

public class GameJniErrorMode  implements Serializable {

    private String error_code;
    private String msg;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
