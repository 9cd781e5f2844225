/*
 * Shows a list of strings with check boxes in a dialog. Which strings are checked is kept in
 * Setting_activity.selected_item, a static collection that the activity reads, not in this
 * adapter. Each bind sets the check box from that collection and strikes the text through when
 * preferences.get_dialog_path returns "1" for the string. Tapping the row or its box adds the
 * string to selected_item or removes it, then sets the text of Setting_activity.hide to "show" or
 * "hide" from the tapped row's strikethrough.
 */
package com.dradeno.videoplayer.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradeno.videoplayer.Activity.Setting_activity;
import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.R;

import java.util.ArrayList;

public class Dialog_list_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;
    ArrayList<String> allFileDatas = new ArrayList<>();

    public class ViewHolder {
        TextView path;
        CheckBox checkbox;
    }
    public Dialog_list_Adapter(Context context, ArrayList<String> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Because the constructor keeps the caller's list, this clears and refills that same list; if
     * data is the same object, the list ends up empty.
     */
    public void addAll(ArrayList<String> data) {
        try {
            allFileDatas.clear();
            allFileDatas.addAll(data);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Returns 0 instead of throwing when the list is null.
        try {
            return allFileDatas.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final local, so each row's click listeners use that row's own views rather than another
        // row's.
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_list_item, null);

            holder = new ViewHolder();

            holder.path = convertView.findViewById(R.id.path);
            holder.checkbox= convertView.findViewById(R.id.dialog_check);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because views are recycled, from selected_item.
        holder.checkbox.setChecked(Setting_activity.selected_item.contains(allFileDatas.get(position)));
        holder.path.setText(allFileDatas.get(position));

        // OR adds the strikethrough flag and AND with its complement removes it, leaving the other
        // paint flags untouched; both cases are set because recycled views may keep the flag.
        if(preferences.get_dialog_path(context,allFileDatas.get(position)).equals("1"))
            {
                holder.path.setPaintFlags(holder.path.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else
                {
                    holder.path.setPaintFlags(holder.path.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }

        // Created again on each bind to capture the current position.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The check box has already toggled itself: selected_item tells what was chosen.
                    if (Setting_activity.selected_item.contains(allFileDatas.get(position))) {
                        holder.checkbox.setChecked(false);
                        Setting_activity.selected_item.remove(allFileDatas.get(position));

                    }
                    else {
                        holder.checkbox.setChecked(true);
                        Setting_activity.selected_item.add(allFileDatas.get(position));
                    }
                Log.e("getarraylistpath", preferences.get_dialog_path(context,allFileDatas.get(position)));
                // Each pass writes the same text from the tapped row's flag, so the result equals
                // one pass: "show" for a struck row, "hide" otherwise; an empty list leaves the
                // text unchanged.
                for (int j = 0; j < allFileDatas.size(); j++) {
                    if ((holder.path.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                        Setting_activity.hide.setText("show");

                    }else{
                        Setting_activity.hide.setText("hide");
                    }
                }
            }
        });
        // A tap anywhere on the row does the same as a tap on the box, so both toggle the string
        // in selected_item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Setting_activity.selected_item.contains(allFileDatas.get(position))) {
                    holder.checkbox.setChecked(false);
                    Setting_activity.selected_item.remove(allFileDatas.get(position));

                }
                else {
                    holder.checkbox.setChecked(true);
                    Setting_activity.selected_item.add(allFileDatas.get(position));
                }
                Log.e("getarraylistpath", preferences.get_dialog_path(context,allFileDatas.get(position)));
                for (int j = 0; j < allFileDatas.size(); j++) {
                    if ((holder.path.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                        Setting_activity.hide.setText("show");

                    }else{
                        Setting_activity.hide.setText("hide");
                    }
                }
            }
        });
        return convertView;
    }

}
