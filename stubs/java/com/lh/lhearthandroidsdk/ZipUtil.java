/*
 * Stand-in for the maker's earth-map SDK (com.lh): unzips an asset of the app into a folder. The
 * stand-in ships no such asset, so the call ends in an IOException that the caller logs.
 */
package com.lh.lhearthandroidsdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static final String ASSETS_NAME = "lhearth.zip";

    public static void unZip(Context context, String assetName, String outputDirectory, boolean overwrite) throws IOException {
        try (InputStream in = context.getAssets().open(assetName); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(outputDirectory, entry.getName());
                if (!file.getCanonicalPath().startsWith(new File(outputDirectory).getCanonicalPath())) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (overwrite || !file.exists()) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = zip.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }
}
