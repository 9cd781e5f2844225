package com.dradeno.videoplayer.Extar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved state, in one SharedPreferences file.
 * <p>
 * Each display getter returns the code its field is shown with (thumbnail 0, length 1,
 * file_extention 2, resolution 3, location 4, size 5: the field's index in the settings screen's
 * list) and -1 once the user hides it. Until the user saves otherwise every field is shown, no
 * folder is hidden, every file type is listed ("All" is "1") and videos are sorted by title.
 */
public class preferences {
    static final String NAME = "video_player";

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSettings(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static void saveSettings(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int value) {
        return get(context).getInt(key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getThumbnail(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getLength(Context context, String key) {
        return getInt(context, key, 1);
    }

    public static int getFileExtention(Context context, String key) {
        return getInt(context, key, 2);
    }

    public static int getResolution(Context context, String key) {
        return getInt(context, key, 3);
    }

    public static int getLocation(Context context, String key) {
        return getInt(context, key, 4);
    }

    public static int getSize(Context context, String key) {
        return getInt(context, key, 5);
    }

    public static int getSelectedIndex(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getDuration(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static void saveDuration(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    /**
     * The JSON list of every listed video, "" before the list screen first saves it.
     */
    public static String getVideoData(Context context) {
        return getSettings(context, "video_data");
    }

    public static void saveVideoData(Context context, String json) {
        saveSettings(context, "video_data", json);
    }

    /**
     * "1" when the folder at this path is hidden.
     */
    public static String get_dialog_path(Context context, String path) {
        return get(context).getString("dialog_path:" + path, "0");
    }

    public static void save_dialog_path(Context context, String path, String value) {
        get(context).edit().putString("dialog_path:" + path, value).apply();
    }

    /**
     * "1" when this file type is chosen; "All" is chosen until the user picks a type.
     */
    public static String get_extention(Context context, String extention) {
        return get(context).getString("extention:" + extention, extention.equals("All") ? "1" : "0");
    }

    public static void save_extention(Context context, String extention, String value) {
        get(context).edit().putString("extention:" + extention, value).apply();
    }
}
