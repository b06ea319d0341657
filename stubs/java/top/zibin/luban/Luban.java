/*
 * Stand-in for Luban (top.zibin.luban), the image compression library, which no registry here
 * serves: scales a photo down by the sample size Luban picks for it and writes it
 * again as a JPEG of quality 60 into the app's cache.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Compresses each file loaded, in order. */
    public List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        for (File file : files) {
            results.add(compress(file));
        }
        return results;
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /** Luban's choice: 1 for small or long images, else the longer side over 1280, rounded. */
    private static int sampleSize(int width, int height) {
        int shorter = Math.min(width, height);
        int longer = Math.max(width, height);
        float scale = (float) shorter / longer;
        if (scale <= 1 && scale > 0.5625) {
            if (longer < 1664) {
                return 1;
            } else if (longer < 4990) {
                return 2;
            } else if (longer < 10240) {
                return 4;
            }
            return longer / 1280 == 0 ? 1 : longer / 1280;
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longer / 1280 == 0 ? 1 : longer / 1280;
        }
        return (int) Math.ceil(longer / (1280.0 / scale));
    }
}
