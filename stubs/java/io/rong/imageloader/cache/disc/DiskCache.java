// Stand-in for the IM SDK's bundled image loader disk cache interface; hands on to universal-image-loader's.
package io.rong.imageloader.cache.disc;

public interface DiskCache extends com.nostra13.universalimageloader.cache.disc.DiskCache {
}
