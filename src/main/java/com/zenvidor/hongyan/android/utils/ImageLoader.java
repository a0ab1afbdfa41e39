/*
 * Delegates to Universal Image Loader's singleton, which must be initialised before this is
 * called.
 */
package com.zenvidor.hongyan.android.utils;

import android.widget.ImageView;

public class ImageLoader {
    public static void displayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }
}
