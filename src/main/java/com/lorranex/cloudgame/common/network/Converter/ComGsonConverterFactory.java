/*
 * Retrofit converter factory that uses one Gson in both directions. Reply bodies are decoded by
 * the SDK's ComGsonResponseBodyConverter with a Gson adapter for the declared type. Request bodies
 * are encoded by Retrofit's stock Gson converter.
 */
package com.lorranex.cloudgame.common.network.Converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters of the SDK: replies go through ComGsonResponseBodyConverter, request bodies
 * through Retrofit's Gson converter.
 */
public final class ComGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    /**
     * Private; create() is the only way in, with a default Gson.
     */
    private ComGsonConverterFactory(Gson gson) {
        this.gson = gson;
        // The stock factory is built from the same Gson, so requests and replies use the same
        // field mapping.
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static ComGsonConverterFactory create() {
        return new ComGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so if this factory comes first Retrofit never
        // asks a later one for reply bodies.
        return new ComGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
