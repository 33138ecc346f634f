package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySettings extends AppCompatActivity
{
}
