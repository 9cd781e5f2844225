package com.dradeno.videoplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradeno.videoplayer.Extar.Constant;
import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;
import com.dradeno.videoplayer.Start;
import com.dradeno.videoplayer.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Three videos in two folders, served by the media store stand-in:
 * Movies/a.mkv (5000 bytes, oldest), Movies/b clip.mp4 (3000 bytes), 0/c.avi (100 bytes, newest).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File root;

    @Before
    public void setUpMediaStore() throws IOException {
        root = folder.getRoot();
        video("Movies/a.mkv", 5000, 1000);
        video("Movies/b clip.mp4", 3000, 2000);
        video("0/c.avi", 100, 3000);
        MediaStoreProvider.root = root;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A fresh process: the list screen has not run yet.
        Listview_activity.folderList_adapter = null;
        Listview_activity.files_adapter = null;
        Constant.searchable = false;
    }

    File video(String name, int size, long seconds) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(seconds * 1000);
        return file;
    }

    static Listview_activity list() {
        return Robolectric.buildActivity(Listview_activity.class).setup().get();
    }

    static ListView listView(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    static View row(Activity activity, int position) {
        ListView list = listView(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /** A row's visible texts, joined with " | ". */
    static String text(Activity activity, int position) {
        StringBuilder text = new StringBuilder();
        Start.texts(row(activity, position), text);
        return text.toString();
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView(activity).getAdapter().getCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.video_name)).getText().toString());
        }
        return titles;
    }

    static List<String> titles(List<Video_Data> videos) {
        List<String> titles = new ArrayList<>();
        for (Video_Data video : videos) {
            titles.add(video.title);
        }
        return titles;
    }

    static void click(Activity activity, int position) {
        listView(activity).performItemClick(null, position, position);
    }

    /** Starts the player with the intent that the activity started last. */
    static ActivityController<Video_View_Activity> player(Activity from) {
        return player(shadowOf(from).getNextStartedActivity());
    }

    static ActivityController<Video_View_Activity> player(Intent intent) {
        return Robolectric.buildActivity(Video_View_Activity.class, intent).setup();
    }

    /** The path the player's view plays, or null when it plays nothing. */
    static String playing() {
        if (Video_View_Activity.surfaceView == null || !Video_View_Activity.surfaceView.isPlaying()) {
            return null;
        }
        return shadowOf(Video_View_Activity.surfaceView).getVideoPath();
    }

    String path(String name) {
        return new File(root, name).getPath();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
