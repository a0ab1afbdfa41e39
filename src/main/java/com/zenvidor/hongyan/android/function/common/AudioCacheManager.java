/*
 * Keeps downloaded audio files on disk and hands them out by URL without blocking the caller.
 * getAudioFile answers from an in-memory map of known files; on a miss it queues at most one
 * DownloadTask per URL on a five-thread pool and returns null. Each task reuses a file already in
 * the disk cache or streams the URL into it and records the file in the map. It then posts to the
 * main thread to clear the pending entry and notify observers, who can ask again.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.utils.StorageUtils;

import io.rong.imageloader.cache.disc.DiskCache;
import io.rong.imageloader.cache.disc.impl.UnlimitedDiskCache;
import io.rong.imageloader.cache.disc.impl.ext.LruDiskCache;
import io.rong.imageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioCacheManager {
    private static AudioCacheManager instance;
    private Handler mainHandler;
    DiskCache diskCache;
    /**
     * Synchronized because pool threads write it while callers read it.
     */
    private Map<String, File> cachedFiles;
    Executor executor;
    /**
     * URLs with a queued or running task; getAudioFile adds them and finishDownload removes them
     * on the main thread.
     */
    private List<String> pendingUrls;
    private ChangeNotifier changeNotifier;

    private AudioCacheManager(Context context) {
        this.changeNotifier = new ChangeNotifier();
        mainHandler = new Handler(Looper.getMainLooper());
        File diskCacheDir = StorageUtils.getIndividualCacheDirectory(context, "audio");
        try {
            // A 10 MB (10 * 1024 * 1024 byte) LRU cache under the app's "audio" cache directory;
            // if opening it throws IOException, an unbounded cache in the general cache directory
            // is used instead.
            this.diskCache = new LruDiskCache(diskCacheDir, new Md5FileNameGenerator(),
                    10 * 1024 * 1024);
        } catch (IOException e) {
            diskCacheDir = StorageUtils.getCacheDirectory(context);
            this.diskCache = new UnlimitedDiskCache(diskCacheDir, null, new Md5FileNameGenerator());
        }
        executor = Executors.newFixedThreadPool(5, new NamedThreadFactory(Thread.MIN_PRIORITY,
                "audio"));
        pendingUrls = new ArrayList<>();
        cachedFiles = Collections.synchronizedMap(new HashMap<String, File>());
    }

    public static synchronized AudioCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioCacheManager(context);
        }
        return instance;
    }

    public void addObserver(Observer o) {
        changeNotifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        changeNotifier.deleteObserver(o);
    }

    /**
     * Example: the first call for a URL returns null and queues a task, a second call before it
     * finishes returns null without queueing another, and after observers are notified the call
     * returns the File. A mapped file that no longer exists on disk counts as a miss.
     */
    public File getAudioFile(String url) {
        File file = cachedFiles.get(url);
        if (file == null || !file.exists()) {
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);
                executor.execute(new DownloadTask(url));
            }
            return null;
        }
        return file;
    }

    private File getCachedFile(String url) {
        File file = diskCache.get(url);
        if (file != null && file.exists()) {
            cachedFiles.put(url, file);
        } else {
            file = null;
        }
        return file;
    }

    /**
     * Runs the pendingUrls removal and observer callbacks on the main thread; setChanged must come
     * first or Observable notifies nobody.
     */
    private void finishDownload(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingUrls.remove(url);
                changeNotifier.setChanged();
                changeNotifier.notifyObservers();
            }
        });
    }

    private class DownloadTask implements Runnable {
        private String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            File file = getCachedFile(url);
            if (file != null) {
                finishDownload(url);
            } else {
                // The result is not checked: after a failed download getCachedFile finds nothing,
                // observers are still notified, and the next getAudioFile call queues the URL
                // again.
                download(url);
                file = getCachedFile(url);
                finishDownload(url);
            }
        }
    }

    /**
     * Streams the response body straight into the disk cache under the URL key; returns false
     * after logging any IOException, and disconnects in every case.
     */
    private boolean download(String url) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            diskCache.save(url, conn.getInputStream(), null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority, String name) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            // Each factory takes the next value of the shared counter, giving thread names like
            // audio1-thread-1, audio1-thread-2.
            namePrefix = name + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            if (thread.isDaemon()) thread.setDaemon(false);
            thread.setPriority(priority);
            return thread;
        }

    }

    private class ChangeNotifier extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
