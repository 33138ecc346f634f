/*
 * Crops one image of a feed post and hands the result back through static state. It shows
 * Constants.cropBitmap, and on the crop button writes the cropped bitmap into
 * ActivityFeedPost.bitmapList at the intent's position. It then saves a JPEG copy in a DCIM
 * subfolder of external storage, has the media scanner index it, stores the file path in pathList
 * at the same position, and sets fromCropImage before finishing. Both lists must already hold an
 * entry at that position, since List.set throws otherwise.
 */
package com.PrireRen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ActivityCropImage extends AppCompatActivity {

    private CropImageView cropImageView;
    private Button crop_button;
    private int position=0;
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crop_image);

        try {
            // A missing or non-numeric extra is caught and position stays 0, so the first slot is
            // replaced.
            position = Integer.parseInt(getIntent().getStringExtra("position"));
        } catch (Exception e){
            e.printStackTrace();
        }
        cropImageView = findViewById(R.id.cropImageView);
        // The crop frame cannot be shrunk below 100 dp.
        cropImageView.setMinFrameSizeInDp(100);
        cropImageView.setImageBitmap(Constants.cropBitmap);

        crop_button = findViewById(R.id.crop_button);
        crop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityFeedPost.bitmapList.set(position,cropImageView.getCroppedBitmap());
                String root = Environment.getExternalStorageDirectory().
                        toString();
                File myDir = new File(root + "/DCIM/FuturEd");

                myDir.mkdirs();
                Random generator = new Random();
                int n = 10000;
                // nextInt(10000) gives 0 to 9999. A draw of 42 names the file feedImage-42.jpg,
                // and a file already on disk under that name is deleted and replaced.
                n = generator.nextInt(n);
                String fname = "feedImage-" + n + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists())
                    file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);

                    cropImageView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);

                    out.flush();

                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scan broadcast makes the saved JPEG visible to gallery apps.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                getApplicationContext().sendBroadcast(mediaScanIntent);
                path = file.getAbsolutePath();
                Log.e("cropedImagePath::::","::::"+path);
                ActivityFeedPost.pathList.set(position,path);
                // Set only after both lists have been updated at position.
                ActivityFeedPost.fromCropImage = 1;
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });

    }
}
