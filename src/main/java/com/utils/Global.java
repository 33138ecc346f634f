package com.utils;

import java.util.ArrayList;

/** App-wide values: the server's base URL and the hashtags picked last. */
public class Global {

    public static String SERVER_URL = System.getProperty("server.url", "https://alumni.example/app_dev.php/api/v1/");

    public static ArrayList<String> listTags = new ArrayList<>();
    public static ArrayList<String> listTagsRecent = new ArrayList<>();
}
