package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Part of the image-picker replacement: one picked picture.
 */
public class ImageItem implements Serializable {
    public String path;
}
