/*
 * Static mutable fields shared by every screen in the process: the lists are filled and cleared in
 * place by whoever uses them, and a bitmap stays referenced until some screen sets it again or
 * nulls it. Nothing here is synchronized, so access from other threads is not coordinated.
 */
package com.utils;

import android.graphics.Bitmap;

import com.models.UserActivityGetSet;
import com.models.UserFieldsGetSet;

import java.util.ArrayList;
import java.util.List;

/** Values shared between screens: advanced search filters, the profile shown, images handed on. */
public class Constants {

    public static List<String> organizationFilterList = new ArrayList<>();
    public static List<String> universityFilterList = new ArrayList<>();
    public static List<String> universityNameFilterList = new ArrayList<>();
    public static List<String> industryFilterList = new ArrayList<>();
    public static List<String> locationFilterList = new ArrayList<>();
    public static List<String> batchFilterList = new ArrayList<>();

    public static List<UserActivityGetSet> userActivityList = new ArrayList<>();
    public static List<UserFieldsGetSet> userDetailsList = new ArrayList<>();

    // Picture opened full screen by ActivityShowImage
    public static Bitmap feedEventBitMap;
    // Picture handed to ActivityCropImage
    public static Bitmap cropBitmap;

    public static String UserSize = "";
}
