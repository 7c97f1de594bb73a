/*
 * Declares a sample Retrofit service that shows ways to build requests: a full URL passed at call
 * time, a fixed path, a path placeholder with a query, several query parameters, and a
 * form-encoded POST.
 */
package com.lorranex.cloudgame.common.network;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class DemoObjectLoader {

    /*
    *
    * Call<T> 可执行请求，具体的执行任务有异步和同步之分,然后返回的有一个Response类
    *
    * */
    public interface DemoService{
        /***
         * 动态拼接URL
         * Returns a 'Call<Response<String>>', and we can make an HTTP request with this
         */
        @GET
        Call<Response<String>> getItem(@Url String url);

        /**
         * Resolved against the Retrofit base URL.
         */
        @GET("News")
        Call<Response<String>> getItem();

        /***
         * 动态占位符
         */
        @GET("News/{newsId}")  //注意这里的url必须要用{}包含，Retrofit才会自动和@Path对应
        Call<Response<String>> getItem(@Path("newsId") String newsId, @Query("newsTime") String newsTime);

        /***
         * 动态参数
         */
        @GET("News")
        Call<Response<String>> getItem(@Query("newsId") String newsId, @Query("newsType") String newsType, @Query("newsTime") String newsTime);

        @FormUrlEncoded
        @POST("/x3/weather")
        Call<Response<String>> getWeather(@Field("cityId") String cityId, @Field("key") String key);
    }


}
