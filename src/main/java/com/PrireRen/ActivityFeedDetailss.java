package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityFeedDetailss extends AppCompatActivity
{
}
