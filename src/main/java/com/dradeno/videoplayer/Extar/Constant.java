package com.dradeno.videoplayer.Extar;

import com.dradeno.videoplayer.Objects.Video_Folder_Data;

import java.util.ArrayList;

public class Constant {
    /**
     * The folders in the order the list screen shows them. The player's "group" and "pos" extras
     * are indexes into this list.
     */
    public static ArrayList<Video_Folder_Data> groups = new ArrayList<>();
    /**
     * True only while the player was opened from a search result, so it plays that video alone.
     */
    public static boolean searchable = false;
}
