// Stand-in for PictureSelector (com.luck.picture.lib), not served by any registry: instead of its own gallery
// it opens the system image picker; the picked content is copied into the app's cache as LocalMedia
// (with compress, as a JPEG).
// Options that only shape the library's own gallery screen (theme, grid, preview, crop, sound) have no
// counterpart in the system picker and are accepted without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // The request last opened; its result comes back through obtainMultipleResult(Intent) alone.
    private static Context appContext;
    private static int lastMode = PictureConfig.MULTIPLE;
    private static int lastMax = Integer.MAX_VALUE;
    private static List<LocalMedia> lastSelection = new ArrayList<>();
    private static boolean lastCompress;
    private static int lastMinimumCompressKb;

    private final Activity activity;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = Integer.MAX_VALUE;
    private List<LocalMedia> selection = new ArrayList<>();
    private boolean compress;
    private int minimumCompressKb;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    /**
     * Images already chosen stay chosen: in multiple mode the new picks are added after them.
     */
    public PictureSelector selectionMedia(List<LocalMedia> medias) {
        selection = medias == null ? new ArrayList<>() : medias;
        return this;
    }

    public PictureSelector theme(int themeId) {
        return this;
    }

    public PictureSelector minSelectNum(int min) {
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector isCamera(boolean enable) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelector enableCrop(boolean enable) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelector showCropGrid(boolean enable) {
        return this;
    }

    public PictureSelector showCropFrame(boolean enable) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelector cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelector compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        minimumCompressKb = kb;
        return this;
    }

    public PictureSelector glideOverride(int width, int height) {
        return this;
    }

    public PictureSelector openClickSound(boolean enable) {
        return this;
    }

    public PictureSelector previewEggs(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        lastMode = selectionMode;
        lastMax = maxSelectNum;
        lastSelection = new ArrayList<>(selection);
        lastCompress = compress;
        lastMinimumCompressKb = minimumCompressKb;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Turns the picker's answer (one data Uri or a ClipData of several) into LocalMedia whose path is a
     * copy in the cache, at most maxSelectNum in all.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (lastMode == PictureConfig.MULTIPLE) {
            result.addAll(lastSelection);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= lastMax) {
                break;
            }
            try {
                result.add(new LocalMedia(copy(uri)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String copy(Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File file = new File(PictureFileUtils.getCacheDir(appContext), System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // with compress, an image of at least the minimum size is written again as a JPEG at quality 80
        Bitmap bitmap = lastCompress && file.length() >= lastMinimumCompressKb * 1024L ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            File jpeg = new File(file.getParent(), System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(jpeg)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            file.delete();
            return jpeg.getAbsolutePath();
        }
        return file.getAbsolutePath();
    }
}
