// Stand-in for PictureSelector (com.luck.picture.lib), not served by any registry: the media kinds the gallery is opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
