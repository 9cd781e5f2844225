/*
 * Drives the list screen through Robolectric over a small library: the Internal Memory folder
 * holds c.avi, and the Movies folder holds a.mkv and b clip.mp4. Each test opens the screen and
 * taps rows, long-presses them or picks menu items. It then reads the rows the adapters build, the
 * intent handed to the player and the player's own list. Background work such as thumbnail reads
 * and filtering is awaited by polling: sleep 10 ms and run idle(0), up to 200 times, so about two
 * seconds at most. The static helpers at the end compute text contrast, so colour tests check
 * legibility rather than exact colours.
 */
package com.dradeno.videoplayer.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.content.ContextCompat;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradeno.videoplayer.Extar.Constant;
import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListScreenTest extends AppTest {

    @Test
    public void foldersShowNameCountPathAndSize() {
        Listview_activity activity = list();
        assertEquals(2, listView(activity).getAdapter().getCount());
        // The parent path is the path of the folder's parent, here the root.
        assertTrue(text(activity, 0).matches("Internal Memory \\| 1 Video \\| .* \\| 100.0 B"));
        // Row 1 is Movies, with two videos; its parent path is the root the library lives under.
        assertEquals("Movies | 2 Video | " + root.getPath() + " | 7.8 KB", text(activity, 1));
    }

    /** Movies/a.mkv has a 4x4 thumbnail beside it in the media store; b clip.mp4 has none. */
    @Test
    public void aVideoShowsItsThumbnailOrTheDefaultImage() throws Exception {
        // A 4x4 JPEG named a.jpg beside a.mkv gives that video a thumbnail whose width of 4 is
        // easy to tell from the default image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(root, "Movies/a.jpg"));
        Listview_activity activity = list();
        click(activity, 1);
        // A row recycled for b clip.mp4 before a.mkv's thumbnail is read keeps the default image.
        View recycled = row(activity, 0);
        // Binding position 1 (b clip.mp4) into the view that held a.mkv, before the background
        // read ends, checks that the late thumbnail goes to its own row and not to the rebound
        // view.
        listView(activity).getAdapter().getView(1, recycled, listView(activity));
        ImageView thumbnail = (ImageView) row(activity, 0).findViewById(R.id.video_img);
        // Polls until the image in row 0 is 4 pixels wide, which means the thumbnail load has
        // finished.
        for (int i = 0; i < 200 && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() != 4; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(4, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // Both views now showing b clip.mp4 keep the blank drawable, since that video has no
        // thumbnail.
        assertEquals(R.drawable.blank, shadowOf(((ImageView) recycled.findViewById(R.id.video_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.blank, shadowOf(((ImageView) row(activity, 1).findViewById(R.id.video_img)).getDrawable()).getCreatedFromResId());

        // With the thumbnail preference at -1, rows hide the image view and show the default one
        // instead.
        preferences.saveInt(activity, "thumbnail", -1);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.video_img).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.default_img).getVisibility());
    }

    @Test
    public void tappingAFolderThenAVideoPlaysItInItsFolder() {
        Listview_activity activity = list();
        click(activity, 1);
        assertEquals(Arrays.asList("a.mkv", "b clip.mp4"), titles(activity));
        click(activity, 1);
        // The player learns the source list from type, the folder from group "1" and the tapped
        // index from position.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("folder", intent.getStringExtra("type"));
        assertEquals("1", intent.getStringExtra("group"));
        assertEquals(1, intent.getIntExtra("position", -1));

        Video_View_Activity player = player(activity).get();
        assertEquals(path("Movies/b clip.mp4"), playing());
        assertEquals(Arrays.asList("a.mkv", "b clip.mp4"), titles(player.data));

        // Back from the video list returns to the two folders instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(2, listView(activity).getAdapter().getCount());
    }

    /** The video list's filter searches the folder shown now, not the one shown when it first ran. */
    @Test
    public void theVideoFilterFollowsTheShownFolder() throws InterruptedException {
        Listview_activity activity = list();
        click(activity, 1);
        // Filtering Movies by "b" leaves one row; this is the first run of the filter.
        filter("b", 1);
        activity.onBackPressed();
        click(activity, 0);
        // In the Internal Memory folder an empty query must give its single video; a filter still
        // bound to Movies would give two.
        filter("", 1);
        assertEquals(Arrays.asList("c.avi"), titles(activity));
    }

    /**
     * Runs the static video adapter's filter and polls until its count reaches the expected value;
     * if it never does, the caller's assertion reports the difference.
     */
    static void filter(String query, int count) throws InterruptedException {
        Listview_activity.files_adapter.getFilter().filter(query);
        for (int i = 0; i < 200 && Listview_activity.files_adapter.getCount() != count; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /** Each order of the sort dialog, in the list of all videos and in the list the player plays. */
    @Test
    public void allVideosInEachSortOrderAsThePlayerPlaysThem() {
        // Index i is both the item clicked in the sort dialog and the expected titles, and the
        // same list is checked in the player, so the screen and the player must sort alike.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("a.mkv", "b clip.mp4", "c.avi"),   // title
                Arrays.asList("c.avi", "a.mkv", "b clip.mp4"),   // duration: all 0, media store order
                Arrays.asList("a.mkv", "b clip.mp4", "c.avi"),   // size, largest first
                Arrays.asList("c.avi", "b clip.mp4", "a.mkv"),   // date, newest first
                Arrays.asList("c.avi", "a.mkv", "b clip.mp4"),   // resolution: all 0
                Arrays.asList("b clip.mp4", "a.mkv", "c.avi"),   // type, descending
                Arrays.asList("c.avi", "a.mkv", "b clip.mp4"));  // location
        Listview_activity activity = list();
        for (int order = 0; order < orders.size(); order++) {
            // The sort is picked first, then all videos is shown, and that list must come out in
            // the chosen order.
            shadowOf(activity).clickMenuItem(Listview_activity.MENU_SORT);
            ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
            choices.performItemClick(null, order, order);
            shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
            assertEquals(orders.get(order), titles(activity));

            click(activity, 0);
            ActivityController<Video_View_Activity> player = player(activity);
            assertEquals(orders.get(order), titles(player.get().data));
            // Each round tears the player down and goes back to the folders, so the next round
            // starts from the same state.
            player.pause().stop().destroy();
            activity.onBackPressed();
        }
    }

    @Test
    public void selectedRowsPlayAlone() {
        Listview_activity activity = list();
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        // Long-pressing positions 0 and 2 of all videos selects a.mkv and c.avi; the player gets
        // their indexes joined by a colon, "0:2".
        listView(activity).getOnItemLongClickListener().onItemLongClick(listView(activity), null, 0, 0);
        listView(activity).getOnItemLongClickListener().onItemLongClick(listView(activity), null, 2, 2);
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_PLAY);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("file_selected", intent.getStringExtra("type"));
        assertEquals("0:2", intent.getStringExtra("list"));
        assertEquals(Arrays.asList("a.mkv", "c.avi"), titles(player(activity).get().data));
        // Playing clears the selection, so no row stays marked on return.
        assertEquals(0, Listview_activity.files_adapter.getSelectedCount());

        activity.onBackPressed();
        click(activity, 1);
        // Inside a folder the selection is sent as group_file_selected with its positions in
        // "pos"; one selected row gives "1" and plays b clip.mp4 alone.
        listView(activity).getOnItemLongClickListener().onItemLongClick(listView(activity), null, 1, 1);
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_PLAY);
        intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("group_file_selected", intent.getStringExtra("type"));
        assertEquals("1", intent.getStringExtra("pos"));
        assertEquals(Arrays.asList("b clip.mp4"), titles(player(activity).get().data));
        assertEquals(path("Movies/b clip.mp4"), playing());
    }

    @Test
    public void selectedFolderPlays() {
        Listview_activity activity = list();
        // A long-pressed folder row plays all of that folder's videos, starting from the first.
        listView(activity).getOnItemLongClickListener().onItemLongClick(listView(activity), null, 1, 1);
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_PLAY);
        assertEquals(Arrays.asList("a.mkv", "b clip.mp4"), titles(player(activity).get().data));
        assertEquals(path("Movies/a.mkv"), playing());
    }

    @Test
    public void aSearchResultPlaysAlone() throws InterruptedException {
        Listview_activity activity = list();
        AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.search);
        // "Clip" with a capital C still finds b clip.mp4, and only it, so the suggestion match
        // ignores case.
        search.setText("Clip");
        for (int i = 0; i < 200 && search.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(1, search.getAdapter().getCount());
        // The click listener is handed a ListView over the search box's own adapter, so the parent
        // it reads from holds the same suggestions.
        ListView results = new ListView(activity);
        results.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(results, null, 0, 0);

        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("position", -1));
        // The click sets Constant.searchable before the player starts.
        assertTrue(Constant.searchable);
        Video_View_Activity player = player(activity).get();
        assertEquals(path("Movies/b clip.mp4"), playing());
        // Next closes the player, since a search result plays as a one-video list.
        player.findViewById(R.id.next_layout).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theLastPlayedVideoAndFolderAreHighlighted() {
        // Setting "last_played" to "1" turns the highlight on before the screen loads.
        preferences.saveSettings(org.robolectric.RuntimeEnvironment.getApplication(), "last_played", "1");
        Listview_activity activity = list();
        click(activity, 1);
        click(activity, 1);
        ActivityController<Video_View_Activity> player = player(activity);
        // Back from the player and its teardown let the list redraw with b clip.mp4 as the last
        // played video.
        player.get().onBackPressed();
        player.pause().stop().destroy();

        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(accent, name(activity, 1));
        assertNotEquals(accent, name(activity, 0));
        activity.onBackPressed();
        // The Movies folder row takes the accent too; the Internal Memory row does not.
        assertEquals(accent, ((TextView) row(activity, 1).findViewById(R.id.folder_name)).getCurrentTextColor());
        assertNotEquals(accent, ((TextView) row(activity, 0).findViewById(R.id.folder_name)).getCurrentTextColor());
        // In all videos b clip.mp4 sits at index 1 and is highlighted, while c.avi at index 2 is
        // not.
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        assertEquals(accent, name(activity, 1));
        assertFalse(accent == name(activity, 2));
    }

    /** Folder and video names read dark on the list screen's light window background. */
    @Test
    public void namesAreDarkOnALightWindow() {
        Listview_activity activity = list();
        // Passing the window colour as its own background makes alpha irrelevant, since both blend
        // terms are the same colour.
        int window = ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(luminance(window, window) > 0.5);
        // 4.5 is the least contrast the test accepts for folder and video names.
        assertTrue(contrast(((TextView) row(activity, 1).findViewById(R.id.folder_name)).getCurrentTextColor(), window) >= 4.5);
        click(activity, 1);
        assertTrue(contrast(name(activity, 0), window) >= 4.5);
    }

    /** The contrast ratio of a text colour, drawn over the background, against that background. */
    static double contrast(int text, int background) {
        // Adding 0.05 to both luminances keeps a black-on-black ratio finite, and dividing the
        // larger by the smaller makes argument order irrelevant. Example: opaque black on white
        // gives 1.05 / 0.05 = 21, and any colour on itself gives 1.
        double a = luminance(text, background) + 0.05, b = luminance(background, background) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    /**
     * Relative luminance of a colour drawn over a background. Each 8-bit channel is blended by the
     * colour's alpha, scaled to 0..1, linearised with the sRGB curve and weighted. Shifts 16, 8
     * and 0 pick red, green and blue from an ARGB int. Example: white at alpha 0 over black blends
     * to c = 0 in every channel and gives 0.
     */
    static double luminance(int color, int background) {
        double alpha = Color.alpha(color) / 255.0, sum = 0;
        int[] shifts = {16, 8, 0};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = (alpha * (color >> shifts[i] & 255) + (1 - alpha) * (background >> shifts[i] & 255)) / 255;
            // Values up to 0.03928 take the linear segment; c = 1 gives (1.055 / 1.055)^2.4 = 1,
            // so opaque white sums the weights to 1.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    static int name(Listview_activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.video_name)).getCurrentTextColor();
    }
}
