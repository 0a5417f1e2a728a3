// Stand-in for the outside com.pudding imageloader library: downloads image URLs to a disk cache off the main thread and shows them in views.
package com.pudding.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.pudding.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    /** Order in which waiting loads run. */
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view was last asked to show, so a late result of an older load is dropped. */
    private final Map<View, String> lastUrl = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader(int threadCount, final Type type) {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        executor = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    /** Loads url into view; with a failure the view keeps what it shows. */
    public void loadImage(String url, ImageView view, boolean diskCache) {
        load(null, url, view, diskCache, null);
    }

    /**
     * Loads url for target. The listener gets the cached file's path and the bitmap; an ImageView
     * target is also given the bitmap when the listener does not handle it. The placeholder goes
     * to onLoadFailed on failure.
     */
    public void loadImage(ImageRequestListener listener, String url, View target, boolean diskCache,
                          Drawable placeholder, int type) {
        load(listener, url, target, diskCache, placeholder);
    }

    private void load(final ImageRequestListener listener, final String url, final View target,
                      final boolean diskCache, final Drawable placeholder) {
        if (url == null || url.isEmpty()) {
            fail(listener, placeholder);
            return;
        }
        if (target != null) {
            lastUrl.put(target, url);
        }
        final Context context = target != null ? target.getContext().getApplicationContext() : null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Bitmap bitmap = null;
                try {
                    file = download(context, url, diskCache);
                    bitmap = memoryCache.get(url);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            memoryCache.put(url, bitmap);
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final File result = file;
                final Bitmap image = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            fail(listener, placeholder);
                            return;
                        }
                        boolean handled = listener != null
                                && listener.onResourceReady(result.getAbsolutePath(), image);
                        if (!handled && target instanceof ImageView && url.equals(lastUrl.get(target))) {
                            ((ImageView) target).setImageBitmap(image);
                        }
                    }
                });
            }
        });
    }

    private void fail(final ImageRequestListener listener, final Drawable placeholder) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onLoadFailed(placeholder);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(placeholder);
                }
            });
        }
    }

    private File download(Context context, String url, boolean diskCache) throws Exception {
        File dir = context != null && diskCache ? getCacheDir(context)
                : new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        if (diskCache && file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            File tmp = new File(dir, file.getName() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("cache write failed");
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** The disk cache folder, where the SDK's settings page measures the image cache. */
    private static File getCacheDir(Context context) {
        File base;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        } else {
            base = context.getCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, Constants.LOG_PIC_PATH);
    }

    /** Empties the memory cache and, unless memoryOnly, the files of the disk cache. */
    public void clearCache(Context context, boolean memoryOnly) {
        memoryCache.evictAll();
        if (memoryOnly || context == null) {
            return;
        }
        File[] files = getCacheDir(context.getApplicationContext()).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
