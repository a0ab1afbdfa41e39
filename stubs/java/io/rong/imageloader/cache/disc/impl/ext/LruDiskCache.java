// Stand-in for the IM SDK's bundled image loader LRU disk cache; hands on to universal-image-loader's.
package io.rong.imageloader.cache.disc.impl.ext;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import io.rong.imageloader.cache.disc.DiskCache;

import java.io.File;
import java.io.IOException;

public class LruDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache implements DiskCache {

    public LruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        super(cacheDir, fileNameGenerator, cacheMaxSize);
    }
}
