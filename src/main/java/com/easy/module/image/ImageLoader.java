/*
 * Keeps one shared loader whose Strategy does the real work. load starts a Request whose setters
 * return the same Request, so calls chain. into passes that Request and the view to the strategy
 * set at that moment.
 */
package com.easy.module.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * 图片加载入口: ImageLoader.getInstance().load(url).placeholder(..).error(..).into(view),
 * 真正的加载交给 setImageLoader 设置的策略.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Null until setImageLoader runs; an into() before that throws NullPointerException.
     */
    private Strategy mStrategy;

    public interface Strategy {
        void loadImage(Request request, ImageView imageView);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(Strategy strategy) {
        mStrategy = strategy;
    }

    public Request load(String url) {
        return new Request(url);
    }

    /**
     * Non-static inner class: each Request reaches its enclosing loader's mStrategy.
     */
    public class Request {
        public final String url;
        /**
         * Drawable resource ids; 0 means none for both placeholder and error.
         */
        public int placeholder;
        public int error;
        public Context context;
        public Fragment fragment;

        Request(String url) {
            this.url = url;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        /**
         * Ties the request to this context's lifecycle instead of the application's.
         */
        public Request context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Ties the request to this fragment's lifecycle.
         */
        public Request fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * The strategy is read at call time, so a later setImageLoader affects Requests built
         * earlier.
         */
        public void into(ImageView imageView) {
            mStrategy.loadImage(this, imageView);
        }
    }
}
