package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityEditFeed extends AppCompatActivity
{
    public static int hashTagFlag = 0;

}
