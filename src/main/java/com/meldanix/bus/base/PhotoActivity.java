package com.meldanix.bus.base;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;

/**
 * A HeadActivity that picks an image from the camera or the gallery through TakePhoto. Subclasses
 * forward onCreate and onSaveInstanceState to getTakePhoto() themselves (PersonInfoActivity does,
 * before super), and receive the result through the TakeResultListener methods.
 */
public abstract class PhotoActivity extends HeadActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;
    private OnImageListener onImageListener;
    /**
     * Square crop, done by the library's own crop screen.
     */
    protected CropOptions cropOptions = new CropOptions.Builder()
            .setAspectX(1)
            .setAspectY(1)
            .setWithOwnCrop(true)
            .create();

    public interface OnImageListener {
        void onImageFromGallery();

        void onImageFromCapture();
    }

    public void setOnImageListener(OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
    }

    /**
     * Built on first use, so it also works before super.onCreate.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offers 拍照 / 从相册选择 / 取消; a choice goes to the OnImageListener, if one is set.
     */
    public void showPopupWindow() {
        new MaterialDialog.Builder(this)
                .items("拍照", "从相册选择")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (onImageListener == null) {
                            return;
                        }
                        if (position == 0) {
                            onImageListener.onImageFromCapture();
                        } else {
                            onImageListener.onImageFromGallery();
                        }
                    }
                })
                .negativeText("取消")
                .show();
    }
}
