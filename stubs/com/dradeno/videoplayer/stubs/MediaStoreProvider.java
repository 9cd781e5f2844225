// Stand-in for the device's media store (the ContentProvider of authority "media"), so that the
// app runs under Robolectric: it answers the video and thumbnail queries from the video files
// under one folder, with their real names, paths, folders, sizes and dates. What only a decoder
// knows (duration, width, height) stays 0. A video's thumbnail is a .jpg of the same name beside it.
package com.dradeno.videoplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    /** The folder whose videos the store holds. */
    public static File root;
    static final List<String> VIDEO_TYPES = Arrays.asList(
            "mp4", "mkv", "avi", "3gp", "webm", "flv", "mov", "wmv", "m4v", "mpg", "mpeg", "ts");

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The videos under root, sorted by path; a video's id is its index here plus one. */
    static ArrayList<File> videos() {
        ArrayList<File> videos = new ArrayList<>();
        collect(root, videos);
        Collections.sort(videos);
        return videos;
    }

    static void collect(File folder, ArrayList<File> videos) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, videos);
            } else if (VIDEO_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                videos.add(file);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<File> videos = videos();
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        if (uri.getPath().contains("thumbnails")) {
            // Answers "video_id=?" with the one thumbnail of that video, if it has one.
            int index = Integer.parseInt(selectionArgs[0]) - 1;
            if (index >= 0 && index < videos.size()) {
                String path = videos.get(index).getPath();
                File thumbnail = new File(path.substring(0, path.lastIndexOf('.')) + ".jpg");
                if (thumbnail.isFile()) {
                    HashMap<String, Object> row = new HashMap<>();
                    row.put(MediaStore.Video.Thumbnails.DATA, thumbnail.getPath());
                    row.put(MediaStore.Video.Thumbnails.VIDEO_ID, index + 1);
                    rows.add(row);
                }
            }
        } else {
            // An item uri (".../media/3") answers with that one video.
            String id = uri.getLastPathSegment();
            for (int i = 0; i < videos.size(); i++) {
                if (id.matches("\\d+") && !id.equals(String.valueOf(i + 1))) {
                    continue;
                }
                File file = videos.get(i);
                HashMap<String, Object> row = new HashMap<>();
                row.put(MediaStore.Video.Media._ID, i + 1);
                row.put(MediaStore.Video.Media.DATA, file.getPath());
                row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
                row.put(MediaStore.Video.Media.SIZE, file.length());
                row.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified() / 1000);
                row.put(MediaStore.Video.Media.DURATION, 0);
                row.put(MediaStore.Video.Media.WIDTH, 0);
                row.put(MediaStore.Video.Media.HEIGHT, 0);
                rows.add(row);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (HashMap<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
