package com.belrania.lanch.inspect.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraUtils {

    /**
     * Asks the camera for a photo into a new file of the app's pictures; the answer comes to the
     * fragment's onActivityResult with that request code.
     */
    public static File takePicture(Fragment fragment, int requestCode) {
        Context context = fragment.requireContext();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".jpg");
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".inspect.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
        return file;
    }
}
