/*
 * Loads images into ImageViews through Glide, with optional placeholder and error images. It can
 * also cut the image into a circle with a nested BitmapTransformation. Glide does the fetching and
 * caching; the transform only draws the final bitmap.
 */
package com.cr.framework.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading through Glide. A null url shows the error (else placeholder) image.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        // The same resource is shown while loading and on failure.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void glideLoader(Context context, String url, int placeholder, int error, ImageView imageView, ShapeType shapeType) {
        // Loading and failure images are separate here; a shapeType other than CIRCLE, or null,
        // leaves the image uncut.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).placeholder(placeholder).error(error);
        if (shapeType == ShapeType.CIRCLE) {
            builder = builder.bitmapTransform(new CircleTransform(context));
        }
        builder.into(imageView);
    }

    /**
     * Cuts the centre square of the image into a circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Side of the largest centred square: for a 300×200 bitmap, size is 200, x is 50 and y
            // is 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // Reuses a size×size bitmap from Glide's pool when one is free, otherwise allocates a
            // new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // squared and result are both size×size, so the shader maps pixels one to one and the
            // circle of radius size/2 centred at (r, r) touches all four edges.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached transformed results by this id, so a different transformation must
            // not return the same string.
            return "com.cr.framework.utils.glide.CircleTransform";
        }
    }
}
