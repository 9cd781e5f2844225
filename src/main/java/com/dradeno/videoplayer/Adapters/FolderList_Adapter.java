/*
 * Binds a list of Video_Folder_Data to folder rows. Each row shows the name, the video count and,
 * depending on values read from preferences, the parent path and the total size. Rows whose
 * positions are in mSelectedItemsIds get a selection background. toggleSelection, selectView and
 * removeSelection change that map and redraw through notifyDataSetChanged, and getSelectedIds
 * hands the map to the caller. When the "last_played" setting is "1", the folder whose title
 * equals the saved "last_bucket" value is drawn in the accent color.
 */
package com.dradeno.videoplayer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.Objects.Video_Folder_Data;
import com.dradeno.videoplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderList_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Selected positions; only true is ever stored, since selectView deletes the key on false.
     */
    private SparseBooleanArray mSelectedItemsIds;

    ArrayList<Video_Folder_Data> allFileDatas = new ArrayList<>();

    public class ViewHolder {
        TextView folder_name, No_of_video,txt_path,txt_size;
    }

    public FolderList_Adapter(Context context, ArrayList<Video_Folder_Data> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and refills the list the constructor received, so the caller's list changes too;
     * passing that same list leaves it empty.
     */
    public void addAll(ArrayList<Video_Folder_Data> data) {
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
        // Unlike the other adapters, there is no guard here, so a null list throws.
        return allFileDatas.size();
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
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_video_folder, null);

            holder = new ViewHolder();

            holder.folder_name = convertView.findViewById(R.id.folder_name);
            holder.No_of_video = convertView.findViewById(R.id.no_video);
            holder.txt_path=convertView.findViewById(R.id.path);
            holder.txt_size=convertView.findViewById(R.id.bucket_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, including the transparent case, because a recycled row may still have
        // another row's background.
        convertView.setBackgroundColor(mSelectedItemsIds.get(position) ? ContextCompat.getColor(context,R.color.listview_selected) : Color.TRANSPARENT);
       // Any exception in this block is ignored, and the row keeps whatever text colors it already
       // had.
       try {
            if (preferences.getSettings(context, "last_played").equals("1")) {
            if (preferences.getSettings(context, "last_bucket").equals(allFileDatas.get(position).getTitle())) {
                holder.folder_name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.No_of_video.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.txt_path.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.txt_size.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.folder_name.setTextColor(ContextCompat.getColor(context, R.color.black_de));
                holder.No_of_video.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                holder.txt_path.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                holder.txt_size.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
            }
        }else{
                holder.folder_name.setTextColor(ContextCompat.getColor(context, R.color.black_de));
                holder.No_of_video.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                holder.txt_path.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                holder.txt_size.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
            }
        }catch (Exception e){

        }
        Log.d("adapteroffolder", "getView: "+allFileDatas.get(position).getTitle());
        try {
            // A title of "0" is shown as "Internal Memory" instead of the raw value.
            if (allFileDatas.get(position).getTitle().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(allFileDatas.get(position).getTitle());
            }
            // Count text comes from the size of the folder's video list, e.g. 3 videos give "3
            // Video".
            holder.No_of_video.setText(allFileDatas.get(position).getVideo_datas().size()+" Video");
            // Only a stored location of 4 shows the path; any other value hides it.
            if (preferences.getLocation(context,"location")==4){
                holder.txt_path.setVisibility(View.VISIBLE);
                // Parent directory: the part of the first video's path before its last folder
                String path = allFileDatas.get(position).getVideo_datas().get(0).path;
                // If "/title/" does not occur in the path, lastIndexOf gives -1 and substring(0,
                // 0) gives an empty string; an empty video list makes get(0) throw, and the outer
                // catch skips the rest of this bind.
                String split_path = path.substring(0, path.lastIndexOf("/" + allFileDatas.get(position).getTitle() + "/") + 1);
                // Example: "/storage/emulated/0/Movies/a.mp4" in "Movies" gives
                // "/storage/emulated/0/". Dropping the slash leaves "/storage/emulated/0". An
                // empty part is shown as is.
                if (split_path != null && split_path.length() > 0 ) {
                    if (split_path.charAt(split_path.length() - 1) == '/') {
                        split_path = split_path.substring(0, split_path.length() - 1);
                    }

                }
                holder.txt_path.setText(split_path);
            }else{
                holder.txt_path.setVisibility(View.GONE);
            }

            // Only a stored size setting of 5 shows the size; a value that does not parse as a
            // long is shown as "0.00B".
            if (preferences.getSize(context, "size") == 5) {
                try {
                    holder.txt_size.setVisibility(View.VISIBLE);
                    holder.txt_size.setText(humanReadableByteCount(Long.parseLong(allFileDatas.get(position).getSize())));
                } catch (Exception e) {
                    holder.txt_size.setText("0.00B");
                }
            } else {
                holder.txt_size.setVisibility(View.GONE);
            }

        }catch (Exception e){

        }
        return convertView;
    }

    /**
     * Divides by 1024 once per unit and returns the largest unit whose value is above 1, with one
     * decimal. 1572864 bytes give kb 1536 and mb 1.5, so the result is "1.5 MB". Exactly 1024
     * bytes give kb 1.0, which is not above 1, so the result is "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {


        double bk = bytes;
        double kb = (bk / 1024);

        double mb = (kb / 1024);

        double gb = (mb / 1024);

        double tra = (gb / 1024);

        DecimalFormat decim = new DecimalFormat("0.0");

        if (tra > 1) {
            return decim.format(tra).concat(" TB");
        } else if (gb > 1) {
            return decim.format(gb).concat(" GB");
        } else if (mb > 1) {
            return decim.format(mb).concat(" MB");
        } else if (kb > 1) {
            return decim.format(kb).concat(" KB");
        } else {
            return decim.format(bk).concat(" B");
        }
    }

    /**
     * A missing key reads as false, so the first toggle of a position selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    /**
     * Adds or removes the position, then redraws so getView repaints the backgrounds.
     */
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
}
