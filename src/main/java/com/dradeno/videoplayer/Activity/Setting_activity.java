package com.dradeno.videoplayer.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dradeno.videoplayer.Adapters.Dialog_extention_adapter;
import com.dradeno.videoplayer.Adapters.Dialog_list_Adapter;
import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The shown fields, the last played highlight, the resume question, hidden folders and the listed
 * file types.
 */
public class Setting_activity extends Activity {
    /** The folder paths checked in the hide dialog. */
    public static ArrayList<String> selected_item = new ArrayList<>();
    /** The hide dialog's button: "hide" hides the checked folders, "show" shows them again. */
    public static TextView hide;
    /** The display settings' keys, in the order of the display_fields list. */
    static final String[] DISPLAY_KEYS = {"thumbnail", "length", "file_extention", "resolution", "location", "size"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toggle(R.id.last_played, "last_played", "1", "0");
        toggle(R.id.show_resume, "SHOW_RESUME", "0", "1");

        findViewById(R.id.display).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayDialog();
            }
        });
        findViewById(R.id.hide_folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideDialog();
            }
        });
        findViewById(R.id.file_types).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Setting_activity.this).setTitle(R.string.file_types)
                        .setAdapter(new Dialog_extention_adapter(Setting_activity.this, new ArrayList<>(
                                Arrays.asList(getResources().getStringArray(R.array.extentions)))), null)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /**
     * A check box over one setting: checked while it holds on, and saves on or off when clicked.
     */
    void toggle(int id, final String key, final String on, final String off) {
        CheckBox box = findViewById(id);
        box.setChecked(preferences.getSettings(this, key).equals(on));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.saveSettings(Setting_activity.this, key, isChecked ? on : off);
            }
        });
    }

    /**
     * A checked field saves its index under its key, which shows it; an unchecked one saves -1.
     */
    void showDisplayDialog() {
        boolean[] checked = new boolean[DISPLAY_KEYS.length];
        for (int i = 0; i < DISPLAY_KEYS.length; i++) {
            checked[i] = preferences.getInt(this, DISPLAY_KEYS[i], i) == i;
        }
        new AlertDialog.Builder(this).setTitle(R.string.display).setMultiChoiceItems(R.array.display_fields, checked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        preferences.saveInt(Setting_activity.this, DISPLAY_KEYS[which], isChecked ? which : -1);
                    }
                }).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Lists every folder that holds videos, hidden ones included; the hide button hides or shows
     * the checked ones.
     */
    void showHideDialog() {
        ArrayList<String> folders = new ArrayList<>();
        for (Video_Data data : Listview_activity.query(this)) {
            String folder = new File(data.path).getParent();
            if (!folders.contains(folder)) {
                folders.add(folder);
            }
        }
        Collections.sort(folders);
        selected_item.clear();
        View view = getLayoutInflater().inflate(R.layout.dialog_hide, null);
        ((ListView) view.findViewById(R.id.folder_list)).setAdapter(new Dialog_list_Adapter(this, folders));
        hide = view.findViewById(R.id.hide);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.hide_folders).setView(view).show();
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = hide.getText().toString().equals("show") ? "0" : "1";
                for (String path : selected_item) {
                    preferences.save_dialog_path(Setting_activity.this, path, value);
                }
                selected_item.clear();
                dialog.dismiss();
            }
        });
    }
}
