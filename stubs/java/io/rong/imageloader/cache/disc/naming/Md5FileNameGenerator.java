// Stand-in for the IM SDK's bundled image loader MD5 file namer; hands on to universal-image-loader's.
package io.rong.imageloader.cache.disc.naming;

public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
