// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: how a picked photo should be
// cropped. The stand-in TakePhotoImpl cuts the photo to the aspect ratio; it has no crop screen of its own.
package com.jph.takephoto.model;

public class CropOptions {

    public final int aspectX;
    public final int aspectY;

    private CropOptions(Builder builder) {
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
