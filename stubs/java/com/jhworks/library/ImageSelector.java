// Stand-in for the ImageSelector library (com.jhworks.library), which no registry serves: collects the
// picking options and starts the stand-in picker ImageSelectActivity, which answers with the extra
// "select_result" (an ArrayList<String> of file paths).
package com.jhworks.library;

import android.app.Activity;
import android.content.Intent;

import com.jhworks.library.ui.ImageSelectActivity;

import java.util.ArrayList;

public class ImageSelector {

    private boolean multi;
    private int count = 9;
    private ArrayList<String> origin;

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector multi() {
        multi = true;
        return this;
    }

    public ImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /**
     * The system picker, which does the picking here, decides itself whether it offers the camera.
     */
    public ImageSelector showCamera(boolean show) {
        return this;
    }

    public ImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_SELECT_MULTI, multi);
        intent.putExtra(ImageSelectActivity.EXTRA_SELECT_COUNT, count);
        intent.putStringArrayListExtra(ImageSelectActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
