// Stand-in for sw926's ImageFileSelector: opens the camera or the gallery and hands back the picture as a file path.
package com.sw926.imagefileselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileSelector {

    public interface Callback {
        void onSuccess(String file);

        void onError(ErrorResult result);
    }

    private static boolean debug;
    private Callback callback;
    private int requestCode = -1;

    public ImageFileSelector(Context context) {
    }

    public static void setDebug(boolean debug) {
        ImageFileSelector.debug = debug;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void selectImage(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    // The camera answers with its picture in the "data" extra.
    public void takePhoto(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    // Only the answer to the last selectImage/takePhoto is taken, once.
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) return;
        this.requestCode = -1;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onError(ErrorResult.canceled);
            return;
        }
        File file = new File(context.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap photo = data.getParcelableExtra("data");
            if (photo != null) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            if (debug) Log.e("ImageFileSelector", "no image", e);
            callback.onError(ErrorResult.error);
            return;
        }
        if (debug) Log.d("ImageFileSelector", "selected " + file);
        callback.onSuccess(file.getPath());
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("ImageFileSelector.requestCode", requestCode);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        requestCode = savedInstanceState.getInt("ImageFileSelector.requestCode", -1);
    }
}
