// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a request whose params travel in a form body, or a multipart body once a File is added.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public BodyRequest(String method, String url) {
        super(method, url);
    }

    public R params(String key, File file) {
        // A second file under the same key replaces the first in this stub, unlike OkGo, which
        // keeps every file added under one key.
        files.put(key, file);
        return (R) this;
    }

    @Override
    protected RequestBody generateBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
        }
        return multipart.build();
    }
}
