package com.obvinia.eweishop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting on the shop server and the main looper, and picking an image as the system picker returns it. */
public class ScreenKit {

    /** Starts a host the way a screen does (start(activity, ...)) and brings it up. */
    public static <A extends Activity> A open(Class<A> host, Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return Robolectric.buildActivity(host, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first value a call emits; the call answers on the main looper, which this runs meanwhile. */
    public static <T> T first(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        await(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** The next request, as "METHOD path {params}" with params from the query and a form body; null if none came. */
    public static String next(MockWebServer server) throws Exception {
        RecordedRequest r = null;
        for (int i = 0; i < 100 && r == null; i++) {
            shadowOf(getMainLooper()).idle();
            r = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        return r == null ? null : sent(r);
    }

    /** "METHOD path {params}" with params from the query and a form body (a multipart body adds none). */
    public static String sent(RecordedRequest r) throws Exception {
        Map<String, String> params = new TreeMap<>();
        HttpUrl url = r.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String body = r.getBody().readUtf8();
        if (!body.isEmpty() && !body.startsWith("--")) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return r.getMethod() + " " + url.encodedPath() + " " + params;
    }

    /** Taps the add cell of the image grid and answers the picker with one file:// image. */
    public static void pickImage(Activity activity, int gridId) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_image_select).performClick();
        answerPicker(activity);
    }

    /** Answers the image picker the activity just opened with one file:// image. */
    public static void answerPicker(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }
}
