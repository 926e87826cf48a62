/*
 * Implements ImageLoader.Strategy with Glide. It picks the narrowest lifecycle owner the request
 * carries and sets placeholder and error only when the request gives a nonzero resource id.
 */
package com.easy.module.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads through Glide, bound to the request's fragment, else its context, else the application.
 */
public class GlideImageLoaderStrategy implements ImageLoader.Strategy {
    private final Context mAppContext;

    public GlideImageLoaderStrategy(Context context) {
        // Only the application context is kept, so the fallback never holds on to the passed
        // Activity.
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(ImageLoader.Request request, ImageView imageView) {
        RequestManager manager;
        if (request.fragment != null) {
            manager = Glide.with(request.fragment);
        } else if (request.context != null) {
            manager = Glide.with(request.context);
        } else {
            manager = Glide.with(mAppContext);
        }
        RequestOptions options = new RequestOptions();
        // 0 is the unset value, because Request's int fields start at 0 and are only changed by
        // placeholder() and error().
        if (request.placeholder != 0) {
            options = options.placeholder(request.placeholder);
        }
        if (request.error != 0) {
            options = options.error(request.error);
        }
        manager.load(request.url).apply(options).into(imageView);
    }
}
