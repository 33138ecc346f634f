package com.utils;

import androidx.appcompat.app.AppCompatActivity;

public class MenuFullScreenActivity extends AppCompatActivity
{
}
