package com.dradeno.videoplayer.Objects;

/**
 * One video from the media store. The list screen saves these with Gson and the player reads them
 * back, so every field is a plain public field.
 */
public class Video_Data {
    /** File name with its extension. */
    public String title;
    public String path;
    /** Name of the folder that holds the file. */
    public String bucket_name;
    /** Thumbnail image path, or null when the media store has none. */
    public String video_thumnail;
    /** Length in milliseconds. */
    public int duration;
    /** The file's extension without the dot, e.g. "mp4". */
    public String mime_type;
    public int width, height;
    /** The date a row shows. */
    public String date;
    /** Modification time in milliseconds, compared by the date order. */
    public long date1;
    /** Bytes as decimal text. */
    public String size;
}
