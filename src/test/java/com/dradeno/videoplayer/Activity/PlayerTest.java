/*
 * Exercises the video player activity: how it starts (from the list screen, from another app's
 * view intent or from a saved list), its buttons, gestures and aspect modes, and the resume
 * question. Most tests reach the player by tapping a row in all videos, ordered a.mkv, b clip.mp4,
 * c.avi. They then feed it a prepared MediaPlayer reporting a 640x360, 10-minute video, so sizes
 * and times can be worked out by hand. Playback state is read through the static
 * Video_View_Activity.surfaceView and its Robolectric shadow, which also yields the prepared and
 * completion listeners the tests call directly. The buffering field carries a value from prepare()
 * to the assertion of the test that calls it.
 */
package com.dradeno.videoplayer.Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {
    /**
     * Set by the fake player in prepare() when the activity registers a buffering listener; JUnit
     * builds a fresh test instance per test, so it starts null each time.
     */
    MediaPlayer.OnBufferingUpdateListener buffering;

    /** Taps the video at position in the list of all videos (a.mkv, b clip.mp4, c.avi). */
    static ActivityController<Video_View_Activity> play(int position) {
        Listview_activity activity = list();
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        click(activity, position);
        return player(activity);
    }

    /** The player's view gets prepared on a 640x360 video of 10 minutes. */
    MediaPlayer prepare() {
        // Only the video size, the duration and the buffering-listener registration are
        // overridden; everything else is the shadowed MediaPlayer.
        MediaPlayer mp = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 640;
            }

            @Override
            public int getVideoHeight() {
                return 360;
            }

            @Override
            public int getDuration() {
                return 600000;
            }

            @Override
            public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
                buffering = listener;
            }
        };
        // The view's shadow duration is set as well, so the activity sees 600000 ms whether it
        // asks the view or the player.
        shadowOf(Video_View_Activity.surfaceView).setDuration(600000);
        // Calling the prepared listener by hand is what prepares the activity; after it the seek
        // bar's max is 600000 ms.
        shadowOf(Video_View_Activity.surfaceView).getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position vary
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static int icon(ImageView view) {
        // The resource ID the drawable was inflated from, so icons are compared by resource rather
        // than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void openedFromAnotherAppPlaysTheSavedVideoAlone() {
        // A file uri for b clip.mp4, as another app would send it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path("Movies/b clip.mp4"))));
        // Before any list is saved, the player closes, and leaves without a crash.
        ActivityController<Video_View_Activity> player = player(view);
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();

        // Opening the list screen saves the list the player later reads; the adapters are then
        // cleared to act like a new process.
        list();
        // Another app opens a file in a fresh process: the list screen's adapters don't exist.
        Listview_activity.folderList_adapter = null;
        Listview_activity.files_adapter = null;
        player = player(view);
        assertEquals(path("Movies/b clip.mp4"), playing());
        assertEquals("b clip.mp4", ((TextView) player.get().findViewById(R.id.title)).getText());
        // Alone in its list, the video has no next or previous, so both buttons are disabled and
        // next shows its disabled drawable.
        assertFalse(player.get().findViewById(R.id.btnNext).isEnabled());
        assertFalse(player.get().findViewById(R.id.btn_pre).isEnabled());
        assertEquals(R.drawable.next_disable, background(player.get().findViewById(R.id.btnNext)));

        // Completion with nothing after it closes the player.
        shadowOf(Video_View_Activity.surfaceView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();

        // A media store uri (b clip.mp4 is its third video) plays that video too.
        player(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3)));
        assertEquals(path("Movies/b clip.mp4"), playing());
    }

    @Test
    public void playPauseAndTheControlsShowOnATapAndHideAgain() {
        Video_View_Activity player = play(0).get();
        View controls = player.findViewById(R.id.bottom_control);
        View main = player.findViewById(R.id.main_layout);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        // A tap is a down and an up at one point; idle(500) lets the delayed show run.
        touch(main, MotionEvent.ACTION_DOWN, 100, 200);
        touch(main, MotionEvent.ACTION_UP, 100, 200);
        idle(500);
        assertEquals(View.VISIBLE, controls.getVisibility());

        ImageView start = (ImageView) player.findViewById(R.id.start);
        start.performClick();
        assertFalse(Video_View_Activity.surfaceView.isPlaying());
        assertEquals(R.drawable.play, icon(start));
        start.performClick();
        assertTrue(Video_View_Activity.surfaceView.isPlaying());
        assertEquals(R.drawable.pause, icon(start));

        // After about six seconds without a touch the controls hide; 6100 ms leaves a margin.
        idle(6100);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void theSeekBarSeeksAndTheTimeLabelsFollow() throws InterruptedException {
        ActivityController<Video_View_Activity> controller = play(0);
        Video_View_Activity player = controller.get();
        prepare();
        SeekBar bar = (SeekBar) player.findViewById(R.id.progress);
        assertEquals(600000, bar.getMax());
        // One right key press moves a SeekBar by its default key step, a twentieth of its max:
        // 600000 / 20 = 30000 ms.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(30000, Video_View_Activity.surfaceView.getCurrentPosition());

        // Real time must pass for the scheduled executor's periodic update to run; idle(0) then
        // applies what it posted to the labels.
        Thread.sleep(1500);
        idle(0);
        // 30000 ms shows as 00:30 and 600000 ms as 10:00.
        assertEquals("00:30", ((TextView) player.findViewById(R.id.current)).getText());
        assertEquals("10:00", ((TextView) player.findViewById(R.id.total)).getText());
        // Leaving stops the monitor.
        controller.pause().stop().destroy();
        assertTrue(player.myScheduledExecutorService.isShutdown());
    }

    @Test
    public void nextPreviousAndCompletionStepThroughTheListAndCloseAtItsEnd() {
        Video_View_Activity player = play(0).get();
        TextView title = (TextView) player.findViewById(R.id.title);
        // Next and previous move one place through the all-videos list and update the title.
        player.findViewById(R.id.next_layout).performClick();
        assertEquals(path("Movies/b clip.mp4"), playing());
        assertEquals("b clip.mp4", title.getText());
        player.findViewById(R.id.previous_layout).performClick();
        assertEquals(path("Movies/a.mkv"), playing());
        assertEquals("a.mkv", title.getText());

        MediaPlayer.OnCompletionListener completion = shadowOf(Video_View_Activity.surfaceView).getOnCompletionListener();
        // Each completion plays the next video, until the one after c.avi closes the player
        // instead.
        completion.onCompletion(prepare());
        assertEquals(path("Movies/b clip.mp4"), playing());
        assertEquals("b clip.mp4", ((TextView) player.findViewById(R.id.title)).getText());
        completion.onCompletion(prepare());
        assertEquals(path("0/c.avi"), playing());
        assertFalse(player.isFinishing());
        completion.onCompletion(prepare());
        assertTrue(player.isFinishing());

        player = play(0).get();
        // Previous at the first video has nothing before it and closes the player.
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theResumeQuestionStartsOverAndProgressIsSavedOnBack() {
        // With "SHOW_RESUME" at "0" the player asks whether to resume.
        preferences.saveSettings(RuntimeEnvironment.getApplication(), "SHOW_RESUME", "0");
        ActivityController<Video_View_Activity> player = play(1);
        prepare();
        // 65000 ms is 01:05; back saves it under "duration" plus the file path.
        Video_View_Activity.surfaceView.seekTo(65000);
        player.get().onBackPressed();
        player.pause().stop().destroy();
        assertEquals(65000, preferences.getDuration(RuntimeEnvironment.getApplication(), "duration" + path("Movies/b clip.mp4")));

        player = play(1);
        // Nothing plays while the question is open.
        assertEquals(null, playing());
        // The positive button starts over from 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(path("Movies/b clip.mp4"), playing());
        assertEquals(0, Video_View_Activity.surfaceView.getCurrentPosition());

        // In type order a.mkv is second: it has no progress of its own, and plays without asking.
        preferences.saveInt(RuntimeEnvironment.getApplication(), "selected_index", 5);
        play(1);
        assertEquals(path("Movies/a.mkv"), playing());
    }

    /** A 640x360 video in an 800x600 parent. */
    @Test
    public void fiveAspectModesInTurnWithTheirIcons() {
        Video_View_Activity player = play(0).get();
        prepare();
        // The parent is laid out at 800x600 so each fitted size can be worked out.
        player.findViewById(R.id.parentview).layout(0, 0, 800, 600);
        // 640x360 is 16:9. Original keeps it; scale fits the width, giving 800 x (800 * 9 / 16 =
        // 450); stretch fills 800x600; zoom fills the height, 600 * 16 / 9 = 1066.7, held as 1067;
        // fit parent again gives 800x450.
        int[][] sizes = {{640, 360}, {800, 450}, {800, 600}, {1067, 600}, {800, 450}};
        int[] icons = {R.drawable.original, R.drawable.scale, R.drawable.strach, R.drawable.zoom, R.drawable.fit_parent};
        // Six clicks over five modes: the sixth wraps back to the original size, and playback
        // keeps running through every change.
        for (int mode = 0; mode < 6; mode++) {
            player.findViewById(R.id.scale_layout).performClick();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Video_View_Activity.surfaceView.getLayoutParams();
            assertEquals(Arrays.toString(sizes[mode % 5]), Arrays.toString(new int[]{params.width, params.height}));
            assertEquals(icons[mode % 5], icon((ImageView) player.findViewById(R.id.ratio)));
            assertTrue(Video_View_Activity.surfaceView.isPlaying());
        }
    }

    @Test
    public void theRotationButtonTurnsTheScreenAndBackCloses() {
        Video_View_Activity player = play(0).get();
        // In portrait, on the default 320dp-wide screen, the bottom bar's five controls all fit.
        int width = player.getResources().getDisplayMetrics().widthPixels;
        for (int id : new int[] {R.id.previous_layout, R.id.play_layout, R.id.next_layout, R.id.scale_layout, R.id.fullscreeen_layout}) {
            View control = player.findViewById(id);
            int[] at = new int[2];
            control.getLocationOnScreen(at);
            // A control with zero width, or with an edge past either side of the screen, fails
            // here.
            assertTrue(control.getWidth() > 0 && at[0] >= 0 && at[0] + control.getWidth() <= width);
        }
        View rotation = player.findViewById(R.id.fullscreeen_layout);
        // Each click flips between landscape and portrait and swaps the fullscreen button's
        // drawable.
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, background(player.findViewById(R.id.fullscreen)));
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.portrait, background(player.findViewById(R.id.fullscreen)));
        assertTrue(Video_View_Activity.surfaceView.isPlaying());
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    /** The screen is 320 wide and 470 high. */
    @Test
    public void dragsSetBrightnessVolumeAndPositionAndAPinchShowsTheZoom() {
        Video_View_Activity player = play(0).get();
        prepare();
        View main = player.findViewById(R.id.main_layout);
        // A mostly vertical drag on the left side sets brightness; the system setting and the
        // brightness bar must agree, and the overlay shows only while the finger is down.
        touch(main, MotionEvent.ACTION_DOWN, 40, 300);
        touch(main, MotionEvent.ACTION_MOVE, 42, 250);
        assertEquals(10, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(10, ((SeekBar) player.findViewById(R.id.broght_seek)).getProgress());
        assertEquals(View.VISIBLE, player.findViewById(R.id.brightness).getVisibility());
        touch(main, MotionEvent.ACTION_UP, 42, 250);
        assertEquals(View.GONE, player.findViewById(R.id.brightness).getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // On the right side, an upward drag of 100 pixels raises the volume from 2.
        touch(main, MotionEvent.ACTION_DOWN, 280, 300);
        touch(main, MotionEvent.ACTION_MOVE, 282, 200);
        // (100 / 470) * 15 * 3 steps up
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 100 / 470 * 45 is about 9.6 steps, and 2 + 9.6 ends at 11, so the fraction is dropped;
        // the volume bar shows the same value.
        assertEquals(11, ((SeekBar) player.findViewById(R.id.volume_seek)).getProgress());
        touch(main, MotionEvent.ACTION_UP, 282, 200);

        // A mostly horizontal drag seeks instead.
        touch(main, MotionEvent.ACTION_DOWN, 100, 300);
        touch(main, MotionEvent.ACTION_MOVE, 132, 301);
        // 32 of 320 pixels of a 10 minute video
        assertEquals(60000, Video_View_Activity.surfaceView.getCurrentPosition());
        // 60000 ms shows as 01:00 in the forward label.
        assertEquals("01:00", ((TextView) player.findViewById(R.id.forward_text)).getText());
        touch(main, MotionEvent.ACTION_UP, 132, 301);

        // Two fingers start 200 pixels apart and end 350 apart: pointer 0 goes down, then pointer
        // 1 with its index in the action bits, then both move.
        pinch(main, MotionEvent.ACTION_DOWN, 100, 200, 1);
        pinch(main, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 2);
        pinch(main, MotionEvent.ACTION_MOVE, 50, 350, 2);
        pinch(main, MotionEvent.ACTION_MOVE, 25, 375, 2);
        // 320 pixels wide times 350 / 300
        assertEquals(373, Video_View_Activity.mRootParam.width);
        // 350 / 300 is 116.7%, shown rounded as 117%, while the width 373.3 is held as 373.
        assertEquals("117%", ((TextView) player.findViewById(R.id.zoom_percentage)).getText());
        assertEquals(View.VISIBLE, player.findViewById(R.id.zoom_percentage).getVisibility());
    }

    /** Fingers at x1 and x2 on the line y = 200. */
    static void pinch(View view, int action, float x1, float x2, int pointers) {
        // Pointer ids follow the array index; pointers must be 1 or 2, the length of xs.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[] xs = {x1, x2};
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Pointer count and arrays come from the loop; x and y precision are 1 and every other
        // field is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void adsThatFailToLoadAreToldAndPlayingGoesOn() {
        Video_View_Activity player = play(0).get();
        // Clicks rotation up to 40 times, idling after each, and stops early once a toast shows.
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == 0; i++) {
            player.findViewById(R.id.fullscreeen_layout).performClick();
            idle(0);
        }
        // The toast carries the failure code, and the video keeps playing.
        assertEquals("Ad failed to load: 3", ShadowToast.getTextOfLatestToast());
        assertTrue(Video_View_Activity.surfaceView.isPlaying());
    }

    @Test
    public void theBufferingListenerReachesThePreparedPlayer() {
        play(0);
        prepare();
        assertNotNull(buffering);
    }

    /** What a decoder knows, saved by the list screen, orders the player's list. */
    @Test
    public void aSavedListRoundTripsIntoThePlayersDurationAndResolutionOrders() {
        // Three videos with durations, resolutions and sizes set, saved as JSON in the form the
        // list screen saves.
        Video_Data[] videos = new Video_Data[3];
        for (int i = 0; i < 3; i++) {
            videos[i] = new Video_Data();
            videos[i].title = "v" + i + ".mp4";
            videos[i].path = path(videos[i].title);
            videos[i].duration = new int[]{1000, 3000, 2000}[i];
            videos[i].width = new int[]{1920, 640, 1280}[i];
            videos[i].height = new int[]{1080, 360, 720}[i];
            // v1's size of 3000000000 is above the int limit of 2147483647.
            videos[i].size = new String[]{"100", "3000000000", "2000"}[i];
        }
        preferences.saveVideoData(RuntimeEnvironment.getApplication(), new Gson().toJson(videos));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_View_Activity.class)
                .putExtra("type", "file").putExtra("position", 0);
        // "selected_index" 1 orders by duration, longest first: 3000, 2000, 1000 gives v1, v2, v0.
        preferences.saveInt(RuntimeEnvironment.getApplication(), "selected_index", 1);
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4", "v0.mp4"), titles(player(intent).get().data));
        // Index 4 orders by resolution, largest first: 1920x1080, 1280x720, 640x360 gives v0, v2,
        // v1.
        preferences.saveInt(RuntimeEnvironment.getApplication(), "selected_index", 4);
        assertEquals(Arrays.asList("v0.mp4", "v2.mp4", "v1.mp4"), titles(player(intent).get().data));
        // A size past 2 GB sorts as well.
        preferences.saveInt(RuntimeEnvironment.getApplication(), "selected_index", 2);
        // Size, largest first: 3000000000, 2000, 100 gives v1, v2, v0, so v1 must compare as the
        // largest.
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4", "v0.mp4"), titles(player(intent).get().data));
    }
}
