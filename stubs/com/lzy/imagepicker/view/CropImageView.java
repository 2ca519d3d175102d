package com.lzy.imagepicker.view;

/**
 * Part of the image-picker replacement: only the crop-frame shapes are kept, as no cropping is done.
 */
public class CropImageView {

    public enum Style {RECTANGLE, CIRCLE}
}
