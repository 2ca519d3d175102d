/*
 * Callback that works out its result class from its own generic declaration and exposes it in
 * mClass. A parser can then convert a response body without a separate type argument.
 */
package com.pelmelix.zy.wccyr.bean;

import java.lang.reflect.ParameterizedType;

import retrofit2.Call;

/**
 * 请求回调，响应体按泛型参数的类解析
 */
public abstract class ResultCallback<T> {
    public Class<T> mClass;

    @SuppressWarnings("unchecked")
    public ResultCallback() {
        // Works only for a direct subclass with a concrete class argument. For example, new
        // ResultCallback<VersionInfo>(){...} gives VersionInfo.class. A raw subclass, an indirect
        // subclass or an argument such as List<String> throws ClassCastException here.
        mClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Call call, ResponseErrorBean error);
}
