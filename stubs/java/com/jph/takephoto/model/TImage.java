// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: an image taken or picked, by
// the path of its file.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    private TImage(String path) {
        originalPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
