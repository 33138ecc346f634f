package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySelectLoc extends AppCompatActivity
{
}
