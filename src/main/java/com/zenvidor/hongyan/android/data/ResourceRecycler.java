package com.zenvidor.hongyan.android.data;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ResourceRecycler {
    private static final ResourceRecycler instance = new ResourceRecycler();

    public static ResourceRecycler getInstance() {
        return instance;
    }

    public void release() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
