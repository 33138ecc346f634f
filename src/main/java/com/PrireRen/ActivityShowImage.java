package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityShowImage extends AppCompatActivity
{
}
