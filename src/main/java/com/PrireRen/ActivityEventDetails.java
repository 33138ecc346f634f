package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityEventDetails extends AppCompatActivity
{
    public static String strEventId = "";
}
