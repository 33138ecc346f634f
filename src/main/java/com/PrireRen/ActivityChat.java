package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityChat extends AppCompatActivity
{
}
