package com.PrireRen;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityGetAllFundRaisers extends AppCompatActivity
{
}
