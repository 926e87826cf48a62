package com.obvinia.eweishop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Robolectric creates this instead of InitApp (Test + the manifest's application class): each test gets a
 * new application, so static SDK state the last one left is reset before InitApp.onCreate runs.
 */
public class TestInitApp extends InitApp {

    @Override
    public void onCreate() {
        Glide.tearDown();
        reset(ViewTarget.class, "tagId", null);
        reset(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        // ButterKnife drops every click until the main looper runs after one; a test may end before that
        reset(DebouncingOnClickListener.class, "enabled", true);
        // the last test's screens stay subscribed on the default bus otherwise
        reset(EventBus.class, "defaultInstance", null);
        super.onCreate();
    }

    static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
