// Stand-in for sw926's ImageCropper: crops in-process (no crop app) the centre of the image to the asked aspect and size.
package com.sw926.imagefileselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageCropper {

    public enum CropperErrorResult { error, canceled, notSupport }

    public interface ImageCropperCallback {
        void onSuccess(String outputFile);

        void onError(CropperErrorResult result);
    }

    private ImageCropperCallback callback;
    private int outWidth, outHeight, aspectX, aspectY;

    public void setCallback(ImageCropperCallback callback) {
        this.callback = callback;
    }

    public void setOutPut(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    public void setOutPutAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    // The result goes to the callback at once; requestCode is unused as no activity is started.
    public void cropImage(Activity activity, String srcPath, int requestCode) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            callback.onError(CropperErrorResult.error);
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        int ax = aspectX > 0 ? aspectX : w, ay = aspectY > 0 ? aspectY : h;
        int cw = Math.min(w, h * ax / ay), ch = Math.min(h, w * ay / ax);
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (outWidth > 0 && outHeight > 0) out = Bitmap.createScaledBitmap(out, outWidth, outHeight, true);
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            callback.onError(CropperErrorResult.error);
            return;
        }
        callback.onSuccess(file.getPath());
    }

    // Nothing comes back through activity results: cropImage has already answered.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
