package com.lorranex.cloudgame.common.network.response;

import java.io.Serializable;

/**
 * The envelope of every SDK API reply: {code, msg, detail, http_code, data}; subclasses add data.
 */
public class ComBaseResponse implements Serializable {
    public int code;
    public String msg;
    public String detail;
    public int http_code;
}
