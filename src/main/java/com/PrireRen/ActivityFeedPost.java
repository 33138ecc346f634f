package com.PrireRen;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFeedPost extends AppCompatActivity
{
    public static List<Bitmap> bitmapList = new ArrayList<>();
    public static List<String> pathList = new ArrayList<>();
    public static int fromCropImage = 0;
}
