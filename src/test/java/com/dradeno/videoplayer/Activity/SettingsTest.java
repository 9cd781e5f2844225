/*
 * Drives the settings activity opened from the list screen's menu and checks the list screen's
 * rows after each change: display fields, the last-played highlight, the resume question, hidden
 * folders and chosen file types. Display and highlight changes show in the list rows while
 * settings is still open. Folder and type changes are checked after back(), which hands the list
 * screen a cancelled result for the settings intent. Dialog rows are reached through dialogList(),
 * which serves both the custom folder list and a plain dialog list.
 */
package com.dradeno.videoplayer.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradeno.videoplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** Opens the settings from the list screen's menu. */
    static Setting_activity settings(Listview_activity activity) {
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_SETTINGS);
        // The menu click starts settings; that intent is built into an activity and run through
        // setup, so its views exist.
        return Robolectric.buildActivity(Setting_activity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    /** Back to the list screen, which reloads. */
    static void back(Listview_activity activity, Setting_activity settings) {
        // The result is cancelled, yet the list screen reloads on it, as the folder and type tests
        // show.
        settings.finish();
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
    }

    static ListView dialogList() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The hide-folders dialog uses a custom list with id folder_list; other dialogs fall back
        // to the dialog's own list.
        ListView list = (ListView) dialog.findViewById(R.id.folder_list);
        return list != null ? list : dialog.getListView();
    }

    static void clickDialogRow(int position) {
        ListView list = dialogList();
        // The row is built with no view to recycle and clicked itself, so the row's own click
        // listener runs rather than the list's item click.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Clicks a field of the display dialog once its list is laid out. */
    static void clickDisplayField(int position) {
        // Runs pending work first, so the new dialog's list has laid-out items for clickOnItem to
        // click.
        idle(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    @Test
    public void aDisplayFieldTurnedOffAndOnHidesAndShowsIt() {
        Listview_activity activity = list();
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.size).getVisibility());
        Setting_activity settings = settings(activity);
        settings.findViewById(R.id.display).performClick();
        // Field 5 toggles the size; off, it hides row 0's size view while the name stays whole.
        clickDisplayField(5);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.size).getVisibility());
        assertEquals("a.mkv", ((TextView) row(activity, 0).findViewById(R.id.video_name)).getText());

        clickDisplayField(2);
        // With field 2 off, a.mkv reads "a "; clicking field 5 in the reopened dialog brings the
        // size back.
        assertEquals("a ", ((TextView) row(activity, 0).findViewById(R.id.video_name)).getText());
        settings.findViewById(R.id.display).performClick();
        clickDisplayField(5);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.size).getVisibility());
    }

    @Test
    public void theLastPlayedHighlightTurnsOnAndOff() {
        Listview_activity activity = list();
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        click(activity, 1);
        // The player is only paused, and b clip.mp4 already counts as last played.
        player(activity).pause();
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertNotEquals(accent, ((TextView) row(activity, 1).findViewById(R.id.video_name)).getCurrentTextColor());

        Setting_activity settings = settings(activity);
        // Each click of last_played flips the highlight, and the row changes at once.
        settings.findViewById(R.id.last_played).performClick();
        assertEquals(accent, ((TextView) row(activity, 1).findViewById(R.id.video_name)).getCurrentTextColor());
        settings.findViewById(R.id.last_played).performClick();
        assertNotEquals(accent, ((TextView) row(activity, 1).findViewById(R.id.video_name)).getCurrentTextColor());
    }

    /** Played to 01:05 of 10:00 and left: the question comes back only while it is on. */
    @Test
    public void theResumeQuestionAsksOnlyWhenOnAndResumeSeeks() {
        Listview_activity activity = list();
        Setting_activity settings = settings(activity);
        // One click turns the question on; back delivers the change before anything plays.
        settings.findViewById(R.id.show_resume).performClick();
        back(activity, settings);
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        click(activity, 0);
        ActivityController<Video_View_Activity> player = player(activity);
        // No progress is saved yet, so a.mkv plays at once without asking.
        assertEquals(path("Movies/a.mkv"), playing());
        shadowOf(Video_View_Activity.surfaceView).setDuration(600000);
        Video_View_Activity.surfaceView.seekTo(65000);
        player.get().onBackPressed();
        player.pause().stop().destroy();

        click(activity, 0);
        player = player(activity);
        assertNull(playing());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is labelled resume and seeks to the saved 65000 ms.
        assertEquals(activity.getString(R.string.resume), question.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(path("Movies/a.mkv"), playing());
        assertEquals(65000, Video_View_Activity.surfaceView.getCurrentPosition());
        player.pause().stop().destroy();

        settings = settings(activity);
        // A second click turns the question off again.
        settings.findViewById(R.id.show_resume).performClick();
        back(activity, settings);
        // The latest dialog is kept so the check below proves no new one was shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, 0);
        player(activity);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(path("Movies/a.mkv"), playing());
    }

    @Test
    public void aHiddenFolderLeavesTheListsUntilShownAgain() {
        Listview_activity activity = list();
        Setting_activity settings = settings(activity);
        settings.findViewById(R.id.hide_folders).performClick();
        assertEquals(2, dialogList().getAdapter().getCount());
        // The check box itself selects; a row bound again stays checked, and a click unselects it.
        ListView list = dialogList();
        View row = list.getAdapter().getView(0, null, list);
        // Clicking the check box adds the row to selected_item; rebinding the same view keeps the
        // box checked, and a click on the row removes the selection again.
        row.findViewById(R.id.dialog_check).performClick();
        assertEquals(1, Setting_activity.selected_item.size());
        list.getAdapter().getView(0, row, list);
        assertTrue(((CheckBox) row.findViewById(R.id.dialog_check)).isChecked());
        row.performClick();
        assertTrue(Setting_activity.selected_item.isEmpty());
        // Selecting Movies sets the button text to "hide", and pressing it hides the folder.
        clickDialogRow(1);
        assertEquals("hide", Setting_activity.hide.getText());
        Setting_activity.hide.performClick();
        back(activity, settings);
        assertEquals(1, listView(activity).getAdapter().getCount());
        // Only the Internal Memory folder is left, and all videos drops both Movies videos.
        assertEquals("Internal Memory | 1 Video", text(activity, 0).substring(0, 25));
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        assertEquals(Collections.singletonList("c.avi"), titles(activity));

        settings = settings(activity);
        settings.findViewById(R.id.hide_folders).performClick();
        // Hidden folders still appear in the dialog, and selecting one turns the button into
        // "show".
        assertEquals(2, dialogList().getAdapter().getCount());
        clickDialogRow(1);
        assertEquals("show", Setting_activity.hide.getText());
        Setting_activity.hide.performClick();
        back(activity, settings);
        assertEquals(Arrays.asList("a.mkv", "b clip.mp4", "c.avi"), titles(activity));
    }

    @Test
    public void onlyChosenFileTypesAreListed() {
        Listview_activity activity = list();
        shadowOf(activity).clickMenuItem(Listview_activity.MENU_ALL);
        Setting_activity settings = settings(activity);
        settings.findViewById(R.id.file_types).performClick();
        assertEquals("All", dialogList().getAdapter().getItem(0));
        // Choosing only the type at row 2 leaves a.mkv alone in the list.
        clickDialogRow(2);
        back(activity, settings);
        assertEquals(Collections.singletonList("a.mkv"), titles(activity));

        // On the next visit one click unchecks the only chosen type, which unchooses it.
        settings = settings(activity);
        settings.findViewById(R.id.file_types).performClick();
        // Clicking the same row unchecks the only chosen type, so no type is chosen and nothing is
        // listed.
        clickDialogRow(2);
        back(activity, settings);
        assertTrue(titles(activity).isEmpty());

        settings = settings(activity);
        settings.findViewById(R.id.file_types).performClick();
        // Choosing All lists every video again.
        clickDialogRow(0);
        back(activity, settings);
        assertEquals(Arrays.asList("a.mkv", "b clip.mp4", "c.avi"), titles(activity));
    }
}
