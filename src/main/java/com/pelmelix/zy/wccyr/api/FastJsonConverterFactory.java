/*
 * Retrofit converter factory that reads each response body as text and turns it into the requested
 * type with fastjson. Request bodies are not converted here.
 */
package com.pelmelix.zy.wccyr.api;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson转换器，String类型直接返回原文
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type and never null, so once registered this factory
        // handles all responses.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String text = value.string();
                    // Example: a String return type gets the body text unchanged; a bean type such
                    // as CommonResponseBean is parsed from that text.
                    return type == String.class ? text : JSON.parseObject(text, type);
                } finally {
                    // Closing in finally releases the body even when reading or parsing throws.
                    value.close();
                }
            }
        };
    }
}
