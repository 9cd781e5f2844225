/*
 * Shows a list of strings in a dialog, one check box per row, and stores each row's chosen state
 * in preferences through get_extention and save_extention, where "1" means chosen. getView draws
 * each row from the stored value. A tap on the row or on its check box calls toggleSelection,
 * which inverts the stored value and passes it to selectView. selectView keeps mSelectedItemsIds
 * by position, treats position 0 as an all option and also writes an "All" key. It then calls
 * notifyDataSetChanged, so every row is redrawn from preferences.
 */
package com.dradeno.videoplayer.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.R;

import java.util.ArrayList;

public class Dialog_extention_adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Positions picked while this adapter lives, keyed by list position; key 0 stands for the all
     * option in selectView.
     */
    private SparseBooleanArray mSelectedItemsIds;

    ArrayList<String> allFileDatas=new ArrayList<>();
    /**
     * Shared across calls: each getView overwrites it, so it holds the views of the row bound most
     * recently, and selectView restyles through it.
     */
    ViewHolder holder = null;
    public class ViewHolder {
        TextView path;
        CheckBox checkbox;
    }

    public Dialog_extention_adapter(Context context, ArrayList<String> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * The constructor keeps the caller's list itself, so clearing here also clears the caller's
     * list; if data is that same list, it is emptied before being added back.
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
        try {
            // Returns 0 instead of throwing when the list is null or size fails.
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


            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_list_item, null);

                holder = new ViewHolder();

                    holder.path = convertView.findViewById(R.id.path);
                    holder.checkbox = convertView.findViewById(R.id.dialog_check);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        // Only a stored value of exactly "1" draws the row checked, enabled and in the accent
        // color; any other value gives the grey, disabled look. Both branches set every property
        // because a recycled view may carry another row's state.
        if (preferences.get_extention(context,allFileDatas.get(position)).equals("1")){
                holder.checkbox.setChecked(true);
                holder.checkbox.setEnabled(true);
                holder.path.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                holder.path.setEnabled(true);
            }
                else {
                holder.checkbox.setChecked(false);
                holder.checkbox.setEnabled(false);
                holder.path.setTextColor(ContextCompat.getColor(context,R.color.Grey_400));
                holder.path.setEnabled(false);
            }
                holder.path.setText(allFileDatas.get(position));

        // Listeners are set again on every bind so they capture this row's current position, not
        // one from a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("converviewclick", "convertviewclcik");
                toggleSelection(position);
            }
        });
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(position);


            }
        });
                return convertView;
            }


    public void toggleSelection(int position) {
        // Toggles from the stored value, which a row chosen in an earlier visit already holds.
        selectView(position, !preferences.get_extention(context,allFileDatas.get(position)).equals("1"));
    }

    /**
     * Clears only the in-memory map; the values saved in preferences stay as they are.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    /**
     * First flips the shared holder's look based on its path view's enabled state, whatever value
     * is; then updates the map and preferences; the closing notifyDataSetChanged redraws all rows
     * from preferences.
     */
    public void selectView(int position, boolean value) {
        Log.e("holderpathenable",String.valueOf(holder.path.isEnabled()));

        if (holder.path.isEnabled()){
            holder.checkbox.setChecked(false);
            holder.checkbox.setEnabled(false);
            holder.path.setEnabled(false);
            holder.path.setTextColor(ContextCompat.getColor(context,R.color.Grey_400));
        }else{
            holder.checkbox.setChecked(true);
            holder.checkbox.setEnabled(true);
            holder.path.setEnabled(true);

            holder.path.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
        }
        // Example: selecting position 2 with nothing stored deletes key 0 and puts 2; the loop
        // sees key 2 and writes "All" as "0" and entry 2 as "1".
        if (value) {
            if (position==0){

                mSelectedItemsIds.put(0,true);
            }else{
                mSelectedItemsIds.delete(0);
                mSelectedItemsIds.put(position, value);
            }
           // SparseBooleanArray keeps keys in ascending order, so key 0, if present, is met first;
           // the break then stops after everything is reset and "All" is set to "1".
           for (int i=0;i<mSelectedItemsIds.size();i++){
               if (mSelectedItemsIds.keyAt(i)==0){
                   Log.e("mselectedids",String.valueOf(mSelectedItemsIds.keyAt(i)));
                   for (int j=0;j<allFileDatas.size();j++){
                       preferences.save_extention(context,allFileDatas.get(j),"0");
                   }
                   preferences.save_extention(context,"All","1");
                   break;
               }else{
                   preferences.save_extention(context,"All","0");
                   preferences.save_extention(context,allFileDatas.get(position),"1");
               }
           }
        }
        else{
            // The entry at position is written as "0", even when no other entry stays selected;
            // then the same preference rules as selecting.
            mSelectedItemsIds.delete(position);
            preferences.save_extention(context,allFileDatas.get(position),"0");
            for (int i=0;i<mSelectedItemsIds.size();i++){
                if (mSelectedItemsIds.keyAt(i)==0){
                    Log.e("mselectedids",String.valueOf(mSelectedItemsIds.keyAt(i)));
                    for (int j=0;j<allFileDatas.size();j++){
                        preferences.save_extention(context,allFileDatas.get(j),"0");
                    }
                    preferences.save_extention(context,"All","1");
                    break;
                }else{
                    preferences.save_extention(context,"All","0");
                    preferences.save_extention(context,allFileDatas.get(position),"0");
                }
            }
        }

        // Needed so every row, not only the shared holder, shows the values just saved.
        notifyDataSetChanged();
    }
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
