/*
 * Collects the fields of an outgoing socket request through setters and renders them as one JSON
 * string in getJsonMsg, with the body kept as a string-to-string map.
 */
package com.lorranex.cloudgame.heartbeat.model;

import com.lorranex.cloudgame.common.utils.ComGsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebSocketSendModel {
    private String auth;
    private Map<String, String> body = new HashMap();
    private String method;
    private String module;
    private String request_id;
    private String version_id;

    public String getJsonMsg() {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json drops a key whose value is null, so any field never set is left out rather
            // than sent as null.
            jsonObject.put("request_id", this.request_id);
            jsonObject.put("version_id", this.version_id);
            jsonObject.put("module", this.module);
            jsonObject.put("method", this.method);
            jsonObject.put("auth", this.auth);
            // The map is turned into a JSON string first, so body is embedded as a quoted string,
            // not a nested object: a map {k=v} becomes "body":"{\"k\":\"v\"}".
            jsonObject.put("body", ComGsonUtils.GsonString(this.body));
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
        }
        // Any failure while building yields the empty string instead of an exception.
        return jsonStr;
    }

    public void setAuth(String str) {
        this.auth = str;
    }

    /**
     * With flg true the map is cleared first: setBody("a","1",false) then setBody("b","2",true)
     * leaves only b. A repeated key overwrites its earlier value.
     */
    public void setBody(String str, String str2, boolean flg) {
        if (flg) {
            this.body.clear();
        }
        this.body.put(str, str2);
    }

    public void setMethod(String str) {
        this.method = str;
    }

    public void setModule(String str) {
        this.module = str;
    }
}
