package com.pelmelix.zy.wccyr.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Declares one form-encoded POST whose URL is supplied per call, sending the value as field "p".
 */
public interface Api {
    String KEY = "p";

    @FormUrlEncoded
    @POST
    Call<String> doPost(@Url String url, @Field(KEY) String token);
}
