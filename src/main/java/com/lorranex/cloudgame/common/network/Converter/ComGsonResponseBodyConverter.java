/*
 * Retrofit converter that reads the whole body as text, wraps bodies starting with one of the
 * listed "code#" prefixes in a JSON object, and parses the result with the Gson type adapter.
 */
package com.lorranex.cloudgame.common.network.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ComGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Compared exactly with the text up to and including the first '#', so "-3#" matches but "12#"
     * or "-13#" do not.
     */
    String[] specialArr = {"0#", "-1#", "-2#" , "-3#" , "-4#", "-5#", "-6#", "-7#", "-8#", "-9#", "-10#", "-11#", "-12#"};

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ComGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();

        // plain "code#..." responses are wrapped into a JSON object
        if(response.contains("#")){
            // For "-3#bad token", strCode is "-3#", which is in the list, so the body becomes
            // {"status":0,"ret":"-3#bad token"}.
            String strCode = response.substring(0, response.indexOf("#") + 1);
            if(Arrays.asList(specialArr).contains(strCode))
                response = new StringBuffer("{\"status\":0,\"ret\":\"").append(response).append("\"}").toString();
        }

        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // The possibly rewritten string is turned back into bytes so the adapter can read it
        // through a JsonReader stream.
        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
        InputStreamReader reader = new InputStreamReader(bais, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Runs whether or not parsing throws; value.string() has already consumed the body.
            value.close();
        }
    }

}
