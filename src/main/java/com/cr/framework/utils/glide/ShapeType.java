package com.cr.framework.utils.glide;

/**
 * Shape an image is cut to by GlideUtils.glideLoader.
 */
public enum ShapeType {
    /**圆形*/
    CIRCLE
}
