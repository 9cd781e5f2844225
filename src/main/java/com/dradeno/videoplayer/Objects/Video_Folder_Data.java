package com.dradeno.videoplayer.Objects;

import java.util.ArrayList;

/**
 * One folder that holds videos, with its videos in the order the list screen shows them.
 */
public class Video_Folder_Data {
    String title;
    ArrayList<Video_Data> video_datas;

    public Video_Folder_Data(String title, ArrayList<Video_Data> video_datas) {
        this.title = title;
        this.video_datas = video_datas;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Video_Data> getVideo_datas() {
        return video_datas;
    }

    /**
     * Total bytes of the folder's videos, as decimal text.
     */
    public String getSize() {
        long size = 0;
        for (Video_Data data : video_datas) {
            size += Long.parseLong(data.size);
        }
        return String.valueOf(size);
    }
}
