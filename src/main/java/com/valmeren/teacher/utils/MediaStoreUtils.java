/*
 * Builds and starts the camera, gallery picker and crop intents for a result, which the caller
 * receives in onActivityResult under the request code it passed. getIntentUri maps a file to a
 * content URI under the authority of the package name plus .fileprovider; that authority has to
 * match a provider the app declares, or FileProvider throws IllegalArgumentException.
 */
package com.valmeren.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents of the camera, the gallery and the crop screen. Files go out through the app's
 * FileProvider, with read and write granted to the app that handles the intent.
 */
public class MediaStoreUtils {

    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    public static void takePhoto(Activity activity, int requestCode, String path) {
        // With EXTRA_OUTPUT set, the camera writes the photo to that file, so the caller reads
        // path once the result comes back.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, getIntentUri(activity, new File(path)))
                .addFlags(GRANT);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getIntentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void cropImage(Activity activity, Uri uri, int width, int height, int requestCode, String outPath) {
        // Aspect and output size both take width and height, so 300 by 300 gives a square
        // 300-pixel crop; return-data false sends the image to outPath rather than into the result
        // intent.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uri, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", width)
                .putExtra("aspectY", height)
                .putExtra("outputX", width)
                .putExtra("outputY", height)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, getIntentUri(activity, new File(outPath)))
                .addFlags(GRANT);
        activity.startActivityForResult(intent, requestCode);
    }
}
