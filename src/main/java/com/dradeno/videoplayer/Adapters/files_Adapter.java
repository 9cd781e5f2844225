/*
 * Supplies the rows of a video list: each Video_Data in allFileDatas becomes a row_file view whose
 * text, colours and visibility follow values read from preferences. Rows are recycled through a
 * ViewHolder kept in the row's tag. Thumbnails are decoded off the UI thread by
 * ImageDownloaderTask, and that task is kept in the ImageView's tag so a reused row can cancel its
 * old decode. DataFilter narrows the shown list by title against a snapshot taken after addAll,
 * and publishResults swaps the shown list for its result. Selection is a SparseBooleanArray keyed
 * by position in the shown list, and each change to it redraws all rows.
 */
package com.dradeno.videoplayer.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradeno.videoplayer.Activity.Listview_activity;
import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

public class files_Adapter extends BaseAdapter implements Filterable {

    /**
     * Holds the row's child views, found once at inflation, so getView on a recycled row reads
     * them from the tag instead of searching the layout again.
     */
    public static class ViewHolder {
        TextView size;
        TextView resolution;
        TextView location;
        TextView duration;
        TextView date;
        ImageView default_image;
        TextView video_name;
        ImageView thumbnail;
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults on the UI thread;
     * matching is a case-insensitive substring test on title, lowered with the default locale.
     */
    private class DataFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Locale locale = Locale.getDefault();
            CharSequence lowerCase = charSequence.toString().toLowerCase(locale);
            FilterResults filterResults = new FilterResults();
            // The snapshot is taken from the list on the first filter call after addAll. Every later
            // query searches this snapshot, not the list currently shown, so narrowing and widening a
            // query both start from the same full set.
            if (ori == null) {
                ori = new ArrayList<>(allFileDatas);
            }
            // An empty query returns the snapshot itself, so the whole list comes back.
            if (lowerCase == null || lowerCase.toString().length() <= 0) {
                synchronized (this) {
                    filterResults.values = ori;
                    filterResults.count = ori.size();
                }
            } else {
                ArrayList<Video_Data> arrayList = new ArrayList<>();
                int size = ori.size();
                for (int i = 0; i < size; i++) {
                    Video_Data data = ori.get(i);
                    // For example, the query "Cat" lowers to "cat" and matches the title "My
                    // Cat.mp4", which lowers to "my cat.mp4".
                    if (ori.get(i).title.toLowerCase(locale).contains(lowerCase)) {
                        arrayList.add(data);
                    }
                }
                filterResults.count = arrayList.size();
                filterResults.values = arrayList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The shown list is replaced by the result list; getCount, getItem and getView all
            // read this field, so positions now index into the filtered list.
            allFileDatas = (ArrayList<Video_Data>) filterResults.values;
            // With no matches the adapter reports itself invalidated rather than changed.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    /**
     * Keys are positions in the shown list. Only true entries are stored because selectView
     * deletes a key when it is cleared, so size() equals the number selected.
     */
    private SparseBooleanArray mSelectedItemsIds;
    Context context;
    LayoutInflater inflater;
    boolean islist = false;
    /**
     * Reassigned by each getView call, so it refers only to the holder of the row being bound at
     * that moment.
     */
    ViewHolder holder = null;
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    HashMap<String, Bitmap> cache = new HashMap<>();
    ArrayList<Video_Data> allFileDatas = new ArrayList<>();
    /**
     * Full list that filter queries search; null until the first filtering after construction or
     * after addAll.
     */
    ArrayList<Video_Data> ori;
    DataFilter dataFilter;

    /**
     * The given list is kept by reference, not copied, so a later addAll clears and refills the
     * caller's own list unless a filter result has replaced the field.
     */
    public files_Adapter(Context context, ArrayList<Video_Data> allFileDatas, boolean list) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        this.islist = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Replaces the contents of the shown list in place and resets the filter snapshot. Any
     * exception from clear or addAll is printed, and the adapter is still notified. The flag
     * decides which preference key getView uses for the last-played highlight.
     */
    public void addAll(ArrayList<Video_Data> allFileDatas, boolean list) {
        try {
            this.allFileDatas.clear();
            this.allFileDatas.addAll(allFileDatas);
            // The next filtering snapshots the new list.
            ori = null;
            islist = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, and the catch then reports zero rows.
        try {
            return allFileDatas.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same video gets a different id once filtering
        // changes the list.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return allFileDatas.get(i);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = inflater.inflate(R.layout.row_file, null);
            holder = new ViewHolder();
            holder.thumbnail = row.findViewById(R.id.video_img);
            holder.default_image = row.findViewById(R.id.default_img);
            holder.duration = row.findViewById(R.id._time);
            holder.video_name = row.findViewById(R.id.video_name);
            holder.size = row.findViewById(R.id.size);
            holder.date = row.findViewById(R.id.date);
            holder.location = row.findViewById(R.id.location);
            holder.resolution = row.findViewById(R.id.resolution);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Transparent clears any highlight left on a recycled row.
        row.setBackgroundColor(mSelectedItemsIds.get(position) ? ContextCompat.getColor(context, R.color.listview_selected) : Color.TRANSPARENT);

        // The parent folder of path is set as the location text even when the location view is
        // hidden further down.
        File file = new File(allFileDatas.get(position).path);
        holder.location.setText(file.getParent());

        // Highlighting applies only when the "last_played" setting is "1". In list mode the
        // setting stored under the row's bucket_name is compared with its title; otherwise the
        // single "last_played_video" setting is. A matching row gets the accent colour on all six
        // text views, and every other branch resets all six, so a recycled row keeps no stale
        // colour.
        if (preferences.getSettings(context, "last_played").equals("1")) {
            if (islist) {
                if (preferences.getSettings(context, allFileDatas.get(position).bucket_name).equals(allFileDatas.get(position).title)) {
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.video_name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.size.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.date.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.location.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.card_background));
                    holder.video_name.setTextColor(ContextCompat.getColor(context, R.color.main_title));
                    holder.size.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.date.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.location.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                }
            } else {
                if (preferences.getSettings(context, "last_played_video").equals(allFileDatas.get(position).title)) {
                    holder.video_name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.size.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.date.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.location.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    holder.video_name.setTextColor(ContextCompat.getColor(context, R.color.main_title));
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.card_background));
                    holder.size.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.date.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.location.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                    holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
                }
            }
        } else {
            holder.video_name.setTextColor(ContextCompat.getColor(context, R.color.main_title));
            holder.duration.setTextColor(ContextCompat.getColor(context, R.color.card_background));
            holder.size.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
            holder.location.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
            holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.Grey_600));
        }

        // Thumbnails show only when the thumbnail setting is 0; otherwise the default image is
        // shown and the thumbnail view is reset to the blank drawable.
        if (preferences.getThumbnail(context, "thumbnail") == 0) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.default_image.setVisibility(View.GONE);
            Log.d(Listview_activity.TAG, "getView: " + allFileDatas.get(position).path);
            if (holder.thumbnail != null) {
                // A recycled row's earlier decode is cancelled, so it can't land on this video.
                if (holder.thumbnail.getTag() != null) {
                    ((ImageDownloaderTask) holder.thumbnail.getTag()).cancel(true);
                }
                // No task starts for a null thumbnail path.
                if (allFileDatas.get(position).video_thumnail != null) {
                    // The task is stored in the view's tag so the next getView on this row can
                    // find it and cancel it.
                    ImageDownloaderTask imageDownloaderTask = new ImageDownloaderTask(holder.thumbnail);
                    holder.thumbnail.setTag(imageDownloaderTask);
                    imageDownloaderTask.execute(allFileDatas.get(position).video_thumnail);
                }
            }
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.default_image.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageResource(R.drawable.blank);
        }

        // Each optional field below is shown only when its setting holds one specific number:
        // length 1, file_extention 2, resolution 3, location 4, size 5; otherwise its view is
        // hidden.
        if (preferences.getLength(context, "length") == 1) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(getDuration(allFileDatas.get(position).duration));
        } else {
            holder.duration.setVisibility(View.GONE);
        }

        if (preferences.getFileExtention(context, "file_extention") == 2) {
            Log.d(Listview_activity.TAG, "getView: " + allFileDatas.get(position).title);
            if (allFileDatas.get(position).title.startsWith(".")) {
                // replaceFirst takes a regex, and "." matches any character, here the leading dot,
                // so ".hidden.mp4" becomes "hidden.mp4".
                String extstr = allFileDatas.get(position).title.replaceFirst(".", "");
                holder.video_name.setText(extstr);
            } else {
                holder.video_name.setText(allFileDatas.get(position).title);
            }

        } else {
            // Removes "." plus mime_type wherever it occurs and puts a space in its place: title
            // "clip.mp4" with mime_type "mp4" shows "clip ".
            String extstr = allFileDatas.get(position).title.replace("." + allFileDatas.get(position).mime_type, " ");
            holder.video_name.setText(extstr);


        }
        if (preferences.getResolution(context, "resolution") == 3) {
            holder.resolution.setVisibility(View.VISIBLE);
            // Width and height join with an "x", for example "1920x1080".
            holder.resolution.setText(allFileDatas.get(position).width + "x" + allFileDatas.get(position).height);
        } else {
            holder.resolution.setVisibility(View.GONE);
        }
        if (preferences.getLocation(context, "location") == 4) {
            holder.location.setVisibility(View.VISIBLE);

        } else {
            holder.location.setVisibility(View.GONE);
        }

        // The date text is set on every row with no setting to hide it.
        holder.date.setText(allFileDatas.get(position).date);

        if (preferences.getSize(context, "size") == 5) {
            holder.size.setVisibility(View.VISIBLE);
            // size holds a byte count as a decimal string, and parseLong throws
            // NumberFormatException on anything else; "1572864" shows as "1.5 MB".
            holder.size.setText(humanReadableByteCount(Long.parseLong(allFileDatas.get(position).size)));
        } else {
            holder.size.setVisibility(View.GONE);
        }

        return row;
    }


    /**
     * Decodes the thumbnail file in the background and posts the bitmap to the ImageView. The view
     * is held weakly, so a pending task does not keep a discarded row alive.
     */
    class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        Bitmap bitmap;

        public ImageDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(strings[0], options);
            // Unreadable or missing file: onPostExecute shows the blank image
            if (bitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A cancelled task shows the blank drawable in place of its result.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                // get() returns null once the view has been collected, and then nothing is drawn.
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.blank));
                    }
                }
            }
        }
    }

    /**
     * Scales to fit inside a maxSize by maxSize box while keeping the aspect ratio, enlarging
     * smaller bitmaps too. For example, 1920x1080 with maxSize=480 gives a factor of 0.25 and a
     * result of 480x270.
     */
    public static Bitmap scaleDown(Bitmap bitmap, float maxSize, boolean filter) {
        float min = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * min), Math.round(bitmap.getHeight() * min), filter);
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss when there is at least one hour. For example,
     * 65000 gives "01:05" and 3723000 gives "1:02:03". Hours do not wrap, so 90000000 (25 hours)
     * gives "25:00:00".
     */
    public static String getDuration(int milliseconds) {
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 60000) % 60;
        int hour = milliseconds / 3600000;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        return hour > 0 ? formatter.format("%d:%02d:%02d", hour, min, sec).toString() : formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Picks the largest unit whose value is above 1 and prints it with one decimal, using the
     * default locale's separator. The test is strictly greater, so exactly 1024 bytes prints
     * "1024.0 B" while 1536 prints "1.5 KB".
     */
    public String humanReadableByteCount(long bytes) {
        double kb = bytes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return decimalFormat.format(tb).concat(" TB");
        } else {
            if (gb > 1.0d) {
                return decimalFormat.format(gb).concat(" GB");
            }
            if (mb > 1.0d) {
                return decimalFormat.format(mb).concat(" MB");
            }
            if (kb > 1.0d) {
                return decimalFormat.format(kb).concat(" KB");
            }
            return decimalFormat.format(bytes).concat(" B");
        }
    }


    /**
     * An absent key reads as false, so the first toggle of a position selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A new array replaces the old one, so a reference obtained earlier from getSelectedIds
        // keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Every change calls notifyDataSetChanged so getView repaints the row backgrounds.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }

        notifyDataSetChanged();
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, which later selectView calls change, until removeSelection replaces
     * it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * The filter is created once and reused, so its snapshot persists across queries.
     */
    public Filter getFilter() {
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

}
