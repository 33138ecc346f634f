package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLikeFeed extends AppCompatActivity
{
}
