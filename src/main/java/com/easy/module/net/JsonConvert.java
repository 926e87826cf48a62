package com.easy.module.net;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkGo converter that reads the JSON body with Gson into the given Type or Class; with neither,
 * into a plain BaseResponse.
 */
public class JsonConvert<T> implements Converter<T> {
    private final Type type;

    public JsonConvert() {
        this(BaseResponse.class);
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return new Gson().fromJson(body.charStream(), type);
        } finally {
            response.close();
        }
    }
}
