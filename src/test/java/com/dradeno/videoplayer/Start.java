package com.dradeno.videoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradeno.videoplayer.Activity.Listview_activity;
import com.dradeno.videoplayer.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's list screen under Robolectric on the videos of the folder given as -Dvideos,
 * through the media store stand-in, and prints the rows it shows: the folders, then all videos.
 * Not part of the test run: mvn test -Dtest=Start -Dvideos=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MediaStoreProvider.root = new File(System.getProperty("videos", "."));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Listview_activity activity = Robolectric.buildActivity(Listview_activity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        System.out.println("== Folders");
        print(list);
        shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
        System.out.println("== All videos");
        print(list);
    }


    public static void print(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), row);
            System.out.println(row);
        }
    }

    public static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
