/*
 * Mutable holder for an error reply: a numeric code, a message, a detail text and an HTTP status
 * code. Its fields use snake_case names.
 */
package com.lorranex.cloudgame.game.net.error;

public class GameErrorResponseEntry
{
    private int code;
    private String detail;
    /**
     * Stored apart from code, so the HTTP status and the reply's own code can differ.
     */
    private int http_code;
    private String msg;

    public int getCode()
    {
        return this.code;
    }

    public String getDetail()
    {
        return this.detail;
    }

    public int getHttp_code()
    {
        return this.http_code;
    }

    public String getMsg()
    {
        return this.msg;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setHttp_code(int http_code)
    {
        this.http_code = http_code;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
