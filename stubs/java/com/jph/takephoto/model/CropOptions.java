// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: how a picked photo should be
// cropped. The stand-in TakePhotoImpl leaves cropping to no one and keeps the photo as picked.
package com.jph.takephoto.model;

public class CropOptions {

    public final int aspectX;
    public final int aspectY;
    public final boolean withOwnCrop;

    private CropOptions(Builder builder) {
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        withOwnCrop = builder.withOwnCrop;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
