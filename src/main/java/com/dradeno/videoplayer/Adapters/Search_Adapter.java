/*
 * Lists Video_Data titles for a search screen and narrows them by substring through Android's
 * Filter. The first filtering pass copies the current allFileDatas into ori, and that copy is the
 * source for every later query. publishResults replaces allFileDatas with the result list, so
 * after filtering, addAll changes that list and not ori. Selection is kept by position, with the
 * same toggle and clear methods as the other adapters. getDuration is a static formatter for
 * millisecond durations.
 */
package com.dradeno.videoplayer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class Search_Adapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflater;

    String newString;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Replaced by publishResults with each filter result, so callers reading it see the filtered
     * list.
     */
    public ArrayList<Video_Data> allFileDatas=new ArrayList<>();
    /**
     * Unfiltered snapshot; stays null until the first filtering pass.
     */
    ArrayList<Video_Data> ori;


    public class ViewHolder {
        TextView video_name;
    }
    public Search_Adapter(Context context, ArrayList<Video_Data> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public void addAll(ArrayList<Video_Data> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_item, null);

            holder = new ViewHolder();


                holder.video_name=convertView.findViewById(R.id.search_title);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Selected rows get a tinted background, and the color is reset on every bind because
        // views are recycled.
        convertView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4 : Color.TRANSPARENT);

            holder.video_name.setText(allFileDatas.get(position).title);


        return convertView;
    }
    /**
     * Example: 3725000 ms is 3725 s, giving sec 5, min 2 and hour 1, so the result is "1:02:05";
     * 65000 ms has no hour part and gives "01:05".
     */
    public static String getDuration(int milliseconds) {
        int  sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 1000) / 60 % 60;
        int hour = (milliseconds / 1000) / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
        } else {
            return mFormatter.format("%02d:%02d", min, sec).toString();
        }
    }
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        }
        else{
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    DataFilter dataFilter;
    @Override
    public Filter getFilter() {
        // Created only once and reused, so ori and the filter keep their state between queries.
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }
    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            Locale locale = Locale.getDefault();

            FilterResults results = new FilterResults();

            // Taken once, so later queries still match against the list as it was at the first
            // query.
            if (ori == null) {
                ori = new ArrayList<>(allFileDatas);
            }

            // A null or empty query returns the whole snapshot instead of an empty result.
            if (constraint != null && constraint.toString().length() > 0) {

                ArrayList<Video_Data> filterdata = new ArrayList<Video_Data>();

                for (int i = 0, l = ori.size(); i < l; i++) {
                    Video_Data data = ori.get(i);

                    // The title and the constraint are both lowercased with the default locale.
                    if (ori.get(i).title.toLowerCase(locale).contains(constraint.toString().toLowerCase(locale)))
                        filterdata.add(data);
                }

                results.count = filterdata.size();
                results.values = filterdata;
            } else {
                synchronized (this) {
                    results.values = ori;
                    results.count = ori.size();

                }

            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("published","published");
            Log.i("publish result", "publish result");
            // For an empty query this sets allFileDatas to the ori list itself, not a copy.
            allFileDatas = (ArrayList<Video_Data>) results.values;
            // An empty result invalidates the list; any other result just redraws it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
