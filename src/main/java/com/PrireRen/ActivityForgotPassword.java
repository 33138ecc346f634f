package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityForgotPassword extends AppCompatActivity
{
}
