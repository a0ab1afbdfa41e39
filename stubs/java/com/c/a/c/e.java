// Stand-in for an obfuscated storage helper of the image loader library: the app's cache folders.
package com.c.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class e {

    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    public static File a(Context context, String name) {
        File dir = new File(a(context), name);
        dir.mkdirs();
        return dir;
    }
}
