/*
 * Lists the device's video folders. Each time the screen resumes, it queries MediaStore for every
 * external video, groups the rows by parent directory and shows one line per folder with its name
 * and video count. folders maps a directory path to its videos in the order the folders were first
 * met, and folderPaths is rebuilt from its keys in that same order, so a list position maps
 * straight to a folder. A tap passes that folder's path, name and video list to
 * All_VideoListActivityVideo_.
 */
package com.drabedex.ly.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.drabedex.ly.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.VideoFileInfo;

public class All_FolderListActivityVideo_ extends AppCompatActivity {

    ListView folderList;
    List<String> folderPaths = new ArrayList<String>();
    /**
     * LinkedHashMap keeps insertion order, so rows follow the order in which each folder's first
     * video came from the query, not alphabetical order.
     */
    Map<String, ArrayList<VideoFileInfo>> folders = new LinkedHashMap<String, ArrayList<VideoFileInfo>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_folder_list);
        folderList = findViewById(R.id.folder_list);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String folderPath = folderPaths.get(position);
                Intent intent = new Intent(All_FolderListActivityVideo_.this, All_VideoListActivityVideo_.class);
                intent.putExtra("FOLDER_PATH", folderPath);
                intent.putExtra("FOLDER_NAME", new File(folderPath).getName());
                // The ArrayList goes through the Serializable putExtra overload, which needs
                // VideoFileInfo to be Serializable.
                intent.putExtra("FOLDER_VIDEOS", folders.get(folderPath));
                startActivity(intent);
            }
        });
    }

    // Read again each time, so renamed and deleted videos show.
    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    private void loadFolders() {
        // Cleared first so that a second resume does not add each video again.
        folders.clear();
        // MediaStore column names for the file path, display name, size in bytes and duration in
        // ms.
        String[] projection = {"_data", "_display_name", "_size", "duration"};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor leaves the map empty, so the list shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoFileInfo video = new VideoFileInfo();
                video.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                video.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
                video.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
                video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                // Example: /sdcard/Movies/a.mp4 and /sdcard/Movies/b.mp4 share the key
                // /sdcard/Movies, which gives one row "Movies" with "2 video(s)".
                video.setFolderPath(new File(video.getPath()).getParent());
                if (!folders.containsKey(video.getFolderPath())) {
                    folders.put(video.getFolderPath(), new ArrayList<VideoFileInfo>());
                }
                folders.get(video.getFolderPath()).add(video);
            }
            cursor.close();
        }

        folderPaths = new ArrayList<String>(folders.keySet());
        List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (String folderPath : folderPaths) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("folder_name", new File(folderPath).getName());
            row.put("folder_count", folders.get(folderPath).size() + " video(s)");
            rows.add(row);
        }
        folderList.setAdapter(new SimpleAdapter(this, rows, R.layout.all_folder_list_item,
                new String[]{"folder_name", "folder_count"}, new int[]{R.id.folder_name, R.id.folder_count}));
    }
}
