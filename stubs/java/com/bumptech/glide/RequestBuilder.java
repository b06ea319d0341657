/*
 * Stand-in for Glide's RequestBuilder. into() shows the placeholder, then on a worker thread reads
 * the model (an http(s) URL through HttpURLConnection, a file path or content Uri through the
 * ContentResolver, or a resource id), keeps the bytes in the disk cache when the strategy says so,
 * decodes and transforms the bitmap and shows it on the main thread, or the error image.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each into() call loads on one of three shared worker threads and posts the result back to the
 * main looper, where PENDING lets only the view's latest request show. Unlike Glide, it has no
 * memory cache, no tie to the activity lifecycle and no downsampling to the view's size.
 */
public class RequestBuilder<T> {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The request each view waits for: a late answer to an older one is dropped. */
    private static final Map<ImageView, RequestBuilder<?>> PENDING = new WeakHashMap<>();

    private final Context context;
    private final RequestOptions options;
    private Object model;
    private int animationId;
    private RequestListener<T> listener;

    RequestBuilder(Context context, RequestOptions options) {
        this.context = context;
        this.options = options;
    }

    public RequestBuilder<T> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions other) {
        options.apply(other);
        return this;
    }

    public RequestBuilder<T> transition(GenericTransitionOptions<?> transition) {
        animationId = transition.animationId;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        synchronized (PENDING) {
            PENDING.put(view, this);
        }
        Drawable placeholder = drawable(options.placeholderDrawable, options.placeholderId);
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        // The size is read once when into() is called, so a view that has not been laid out gives
        // 0 and the transformations get the bitmap's own size; Glide instead waits for layout to
        // learn the size.
        int width = options.overrideWidth > 0 ? options.overrideWidth : view.getWidth();
        int height = options.overrideHeight > 0 ? options.overrideHeight : view.getHeight();
        WORKERS.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = decode(width, height);
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            Bitmap result = bitmap;
            Exception failure = error;
            MAIN.post(() -> show(view, result, failure));
        });
    }

    @SuppressWarnings("unchecked")
    private void show(ImageView view, Bitmap bitmap, Exception error) {
        synchronized (PENDING) {
            if (PENDING.get(view) != this) {
                return;
            }
            PENDING.remove(view);
        }
        if (bitmap == null) {
            if (listener != null && listener.onLoadFailed(error, model)) {
                return;
            }
            Drawable drawable = drawable(options.errorDrawable, options.errorId);
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (listener != null && listener.onResourceReady((T) drawable, model)) {
            return;
        }
        view.setImageDrawable(drawable);
        if (animationId != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animationId));
        }
    }

    private Bitmap decode(int width, int height) throws IOException {
        if (model == null || "".equals(model)) {
            throw new IOException("no model");
        }
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        } else {
            byte[] bytes = bytes();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + model);
        }
        for (BitmapTransformation transformation : options.transformations) {
            bitmap = transformation.transform(bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
        }
        return bitmap;
    }

    private byte[] bytes() throws IOException {
        String text = model.toString();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            // The cache file is named by the hex of the URL's String hash, not by Glide's SHA-256
            // key into a disk LRU cache, so two URLs with equal hashes share one file.
            File cached = new File(cacheDir(context), Integer.toHexString(text.hashCode()));
            if (options.diskCacheStrategy.isDataCacheable() && cached.isFile()) {
                return Files.readAllBytes(cached.toPath());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(text).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + text);
                }
                byte[] bytes = read(connection.getInputStream());
                if (options.diskCacheStrategy.isDataCacheable()) {
                    cached.getParentFile().mkdirs();
                    Files.write(cached.toPath(), bytes);
                }
                return bytes;
            } finally {
                connection.disconnect();
            }
        }
        if (model instanceof Uri && !"file".equals(((Uri) model).getScheme())) {
            try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                return read(in);
            }
        }
        String path = model instanceof Uri ? ((Uri) model).getPath() : text;
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        }
    }

    /**
     * Where downloaded images are kept.
     */
    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private Drawable drawable(Drawable drawable, int resourceId) {
        return drawable != null ? drawable : resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
    }
}
