// Stand-in for PictureSelector (com.luck.picture.lib), not served by any registry: one picked image, kept as a file copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
