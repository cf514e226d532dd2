// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves. Picking is left to the device:
// the gallery (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE writing to the output file). A picked
// image is copied to the output file. The photo is then cropped as the options ask: the largest
// centred part with their aspect ratio, which the library's crop screen first offers.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_GALLERY = 1004;
    private static final int RC_PICK_FROM_CAPTURE = 1005;
    private static final String KEY_OUT_PUT_URI = "outPutUri";
    private static final String KEY_ASPECT_X = "aspectX";
    private static final String KEY_ASPECT_Y = "aspectY";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions options;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
            if (savedInstanceState.containsKey(KEY_ASPECT_X)) {
                options = new CropOptions.Builder().setAspectX(savedInstanceState.getInt(KEY_ASPECT_X))
                        .setAspectY(savedInstanceState.getInt(KEY_ASPECT_Y)).create();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
        if (options != null) {
            outState.putInt(KEY_ASPECT_X, options.aspectX);
            outState.putInt(KEY_ASPECT_Y, options.aspectY);
        }
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.options = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.options = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File file = new File(outPutUri.getPath());
        TResult result = TResult.of(TImage.of(file.getPath()));
        try {
            if (requestCode == RC_PICK_FROM_GALLERY) {
                copy(data == null ? null : data.getData(), file);
            } else if (!file.isFile()) {
                throw new FileNotFoundException("The camera wrote no photo to " + file);
            }
            crop(file);
        } catch (IOException e) {
            listener.takeFail(result, e.getMessage());
            return;
        }
        listener.takeSuccess(result);
    }

    private void crop(File file) throws IOException {
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        if (photo == null) {
            throw new IOException("Not an image: " + file);
        }
        // No crop screen is shown; the cut is made at once and written back over the same file as
        // a JPEG. Worked example: a 4000×3000 photo at 1:1 gives width min(4000, 3000) = 3000,
        // height 3000, offset (500, 0). A 1000×1000 photo at 16:9 gives width min(1000, 1777) =
        // 1000, height 562 after integer division, offset (0, 219).
        int width = Math.min(photo.getWidth(), photo.getHeight() * options.aspectX / options.aspectY);
        int height = width * options.aspectY / options.aspectX;
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private void copy(Uri from, File to) throws IOException {
        if (from == null) {
            throw new FileNotFoundException("No image was picked");
        }
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new FileNotFoundException(from.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
