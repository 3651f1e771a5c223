package com.zaldenix.module.movies;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared settings of the films module.
 */
public class Constant {
    /**
     * Folder the episode videos are downloaded to.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/imovies/video/";

    /**
     * Time stamps of study records.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
