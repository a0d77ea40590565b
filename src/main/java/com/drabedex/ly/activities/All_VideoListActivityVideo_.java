/*
 * Shows the videos passed in by the launching intent as a list. A tap opens the player, and a long
 * press opens a popup menu with Properties, Rename, Delete and Share. Rename, delete and share
 * first call isStoragePermissionGranted. If that raises a runtime request, the popup's listener
 * and row are kept in pendingMenuListener and pendingMenuItem, and onRequestPermissionsResult
 * replays them. Back navigation shows a loaded interstitial ad first, and closing that ad finishes
 * the activity. An info banner stays visible until its cancel button stores the "show" preference.
 */
package com.drabedex.ly.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.drabedex.ly.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VideoFileInfo;
import unnamed.VideoProperties;
import unnamed.PropertiesDialog;
import unnamed.VideoUtils;
import unnamed.VideoListAdapter;

public class All_VideoListActivityVideo_ extends AppCompatActivity {
    /**
     * Name of the preferences file that holds the "show" flag, which hides the info banner once it
     * is true.
     */
    public static final String All_MY_PREFS_NAME = "Player";
    /**
     * Opening words of the text attached to each shared video.
     */
    public static String All_app_name = "HD Video Player";
    String folderName = "";
    /**
     * Rows of the popup menu, each a map with one "item_title" entry. The row order fixes the
     * positions the popup's switch tests: 0 Properties, 1 Rename, 2 Delete, 3 Share.
     */
    List<HashMap<String, Object>> menuItems = new ArrayList();
    /**
     * First visible row, recorded before a rename or delete. initVideoList selects it only when it
     * lies in 1..videoCount-1.
     */
    int scrollPosition;
    int snowDensity;
    /**
     * Size of videos at the moment initVideoList runs.
     */
    int videoCount;
    ListView videoList;
    VideoListAdapter adapter;
    String folderPath = null;
    /**
     * Replaced in onCreate by the "FOLDER_VIDEOS" extra. List rows index into it, so a rename
     * edits entries in place and a delete removes them.
     */
    ArrayList<VideoFileInfo> videos = new ArrayList();
    ImageView cancelButton;
    RelativeLayout infoLayout;
    Toolbar toolbar;
    private InterstitialAd interstitialAd;
    Bundle extras;
    private AdView bannerAd;

    /**
     * Returning true consumes the long press, so the item click does not also fire.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            showPopupMenu(view, position);
            return true;
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Opens the player with the path, display name and formatted duration. Request code 100 is
        // matched in onActivityResult.
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            System.gc();
            VideoFileInfo vInfo = videos.get(position);
            Intent intent = new Intent(All_VideoListActivityVideo_.this, All_VideoViewActivityVideo_.class);
            intent.putExtra("videofilename", vInfo.getPath());
            intent.putExtra("VideoDisplayName", vInfo.getFileName());
            intent.putExtra("durations", VideoUtils.getFileDurationFormated(vInfo.getDuration()));
            startActivityForResult(intent, 100);
        }
    };
    ListPopupWindow popupWindow;
    // The menu choice that asked for the storage permission, made again once it is granted.
    AdapterView.OnItemClickListener pendingMenuListener;
    /**
     * Row index of the menu choice held in pendingMenuListener.
     */
    int pendingMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_video_listvideo_);
        // Built even when ads are off so the back handlers can query it. loadAd runs only inside
        // the live_ads branch, so otherwise no ad loads and back takes the normal path.
        this.interstitialAd = new InterstitialAd(this, AppConfig.ADS_FB_INTER_ID);
        if (AppConfig.live_ads) {
            RelativeLayout adContainer = findViewById(R.id.adViewContainer);
            this.bannerAd = new AdView(this, AppConfig.ADS_FB_BANNER_ID, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(this.bannerAd);
            this.bannerAd.loadAd();
            try {
                this.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // onBackPressed showed the ad instead of finishing, so closing the ad is
                        // what ends the activity.
                        All_VideoListActivityVideo_.this.finish();
                        All_VideoListActivityVideo_.this.interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                // Any exception from setting the listener or loading is swallowed, and the
                // activity then runs without an interstitial.
                this.interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }


        this.infoLayout = findViewById(R.id.info);
        this.cancelButton = findViewById(R.id.cancel);
        final SharedPreferences.Editor editor = getSharedPreferences(All_MY_PREFS_NAME, MODE_PRIVATE).edit();
        // The banner stays visible until the cancel listener below stores "show" as true.
        if (getSharedPreferences(All_MY_PREFS_NAME, MODE_PRIVATE).getBoolean("show", false)) {
            this.infoLayout.setVisibility(View.GONE);
        } else {
            this.infoLayout.setVisibility(View.VISIBLE);
        }

        setUpActionBar();
        this.snowDensity = this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE).getInt("SNOW_DENSITY", 0);

        // The launching intent must carry extras, because getExtras returns null when there are
        // none.
        this.extras = this.getIntent().getExtras();
        this.folderPath = this.extras.getString("FOLDER_PATH", null);
        this.folderName = this.extras.getString("FOLDER_NAME", "Video(s)");
        // setUpActionBar must already have run, since it is what assigns toolbar.
        this.toolbar.setTitle(this.folderName);
        // The extra must hold an ArrayList of VideoFileInfo. If it is missing, initVideoList's
        // size call fails.
        this.videos = (ArrayList) this.getIntent().getSerializableExtra("FOLDER_VIDEOS");
        // May end the activity at once when the list is empty.
        this.initVideoList();
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putBoolean("show", true);
                editor.apply();
                infoLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run before anything touches toolbar, both here and in onResume. The up arrow it enables
     * is routed to onBackPressed by onOptionsItemSelected.
     */
    public void setUpActionBar() {
        this.toolbar = this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initVideoList() {
        this.videoCount = this.videos.size();
        // With nothing to show, the activity reports RESULT_OK and goes back, which may show the
        // interstitial first. It returns before any adapter is bound.
        if (this.videoCount <= 0) {
            this.setResult(RESULT_OK);
            this.onBackPressed();
            return;
        }


        this.videoList = this.findViewById(R.id.PhoneVideoList);
        this.adapter = new VideoListAdapter(this, R.layout.all_video_list_itemvideo_, this.videos);
        this.videoList.setAdapter(this.adapter);
        this.videoList.setOnItemClickListener(this.onItemClickListener);
        this.videoList.setOnItemLongClickListener(this.onItemLongClickListener);
        // Example: with 5 videos, a scrollPosition of 3 selects row 3, while 0 or 5 leaves the
        // list at the top.
        if (this.scrollPosition > 0 && this.scrollPosition < this.videoCount) {
            this.videoList.setSelection(this.scrollPosition);
        }
    }

    /**
     * Creates a new ListPopupWindow on every long press. The menu rows are built only on the first
     * call because of the isEmpty check.
     */
    private void showPopupMenu(final View anchorView, final int position) {
        popupWindow = new ListPopupWindow(this);
        final VideoFileInfo videoInfo = this.videos.get(position);
        if (this.menuItems.isEmpty()) {
            this.menuItems.clear();
            HashMap<String, Object> item = new HashMap();
            item.put("item_title", "Properties");
            this.menuItems.add(item);
            item = new HashMap();
            item.put("item_title", "Rename");
            this.menuItems.add(item);
            item = new HashMap();
            item.put("item_title", "Delete");
            this.menuItems.add(item);
            item = new HashMap();
            item.put("item_title", "Share");
            this.menuItems.add(item);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, this.menuItems, R.layout.all_media_menu_itemvideo, new String[]{"item_title"}, new int[]{R.id.item_text});
        this.popupWindow.setAnchorView(anchorView);
        this.popupWindow.setAdapter(adapter);
        // Converts 130 dp to pixels, rounding to nearest. At density 2.0 this is 130·2 + 0.5 =
        // 260.5, which becomes 260.
        this.popupWindow.setWidth((int) (130.0f * this.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f));
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Stored before the permission checks so onRequestPermissionsResult can replay the
                // same choice. The replay uses the videoInfo and position captured here.
                pendingMenuListener = this;
                pendingMenuItem = pos;
                switch (pos) {
                    case 0:
                        All_VideoListActivityVideo_.this.showProperties(anchorView, videoInfo, position);
                        break;
                    case 1:
                        // If permission is missing, a request is raised and the action waits for
                        // the replay. The popup is dismissed either way.
                        if (isStoragePermissionGranted()) {
                            All_VideoListActivityVideo_.this.renameVideo(videoInfo, position);
                        }
                        break;
                    case 2:
                        if (isStoragePermissionGranted()) {
                            All_VideoListActivityVideo_.this.createDeleteDialog(videoInfo, position).show();
                        }
                        break;

                    case 3:
                        if (isStoragePermissionGranted()) {
                            All_VideoListActivityVideo_.this.createShareDialog(videoInfo, position).show();
                        }
                        break;
                }
                popupWindow.dismiss();
            }
        });
        // Aligns the popup's right edge with the anchor's. For example, an anchor 1080 px wide and
        // a popup 260 px wide give an offset of 820.
        this.popupWindow.setHorizontalOffset(anchorView.getWidth() - this.popupWindow.getWidth());
        this.popupWindow.show();
    }

    /**
     * Width and height come from MediaMetadataRetriever, and every other field comes from the
     * VideoFileInfo. The result is handed to a new PropertiesDialog. Any other failure is rethrown
     * wrapped in a RuntimeException.
     */
    public void showProperties(View view, VideoFileInfo videoInfo, int position) {

        try {
            VideoProperties properties = new VideoProperties();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoInfo.getPath());
                properties.setResolution(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException ex) {
                // A file that the retriever cannot open still shows its other details.
                properties.setResolution("Unknown");
            } finally {
                // Runs even when setDataSource throws, so the retriever is always released.
                mediaMetadataRetriever.release();
            }
            properties.setFileName(videoInfo.getFileName());
            properties.setLocation(videoInfo.getPath());
            properties.setDuration(VideoUtils.getFileDurationFormated(videoInfo.getDuration()));
            properties.setSize(VideoUtils.getFileSize(videoInfo.getSize()));
            new PropertiesDialog(this, properties);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Below API 23 storage access is granted at install, so this returns true. On 23 and later a
     * missing grant fires request code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, (new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}), 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Does not test requestCode. On a grant it replays the stored menu listener with null
        // parent and view, which that listener never reads. The permission check now passes, so
        // the chosen action runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingMenuListener.onItemClick(null, null, pendingMenuItem, 0);
        }
    }

    private void renameVideo(final VideoFileInfo videoInfo, final int position) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Rename file");
        final EditText editText = new EditText(this);
        // The name up to its last dot; a name without a dot is taken whole.
        final String originalName = videoInfo.getFileName().replaceFirst("\\.[^.]*$", "");
        editText.setText(originalName);
        alertBuilder.setView(editText);
        // The Ok listener is attached after show, through getButton, so pressing Ok does not close
        // the dialog by itself. getButton returns null before show, which is why show must come
        // first.
        alertBuilder.setPositiveButton("Ok", null);
        alertBuilder.setNegativeButton("Cancel", null);
        final AlertDialog renameDialog = alertBuilder.create();
        renameDialog.show();
        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean renamed = false;
                String newName = editText.getText().toString().trim();
                File origin = new File(videoInfo.getFolderPath(), videoInfo.getFileName());
                origin.setWritable(true);
                // The target keeps the old extension. For "clip.mp4", originalName is "clip" and
                // the suffix is ".mp4", so the new name "movie" becomes "movie.mp4".
                File target = new File(videoInfo.getFolderPath(), newName + videoInfo.getFileName().substring(originalName.length()));

                // Checks run in order. An empty name shows an error. An unchanged name just closes
                // the dialog without touching the file. An existing target shows an error and
                // keeps the dialog open.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(originalName)) {
                    renamed = true;
                } else if (target.exists()) {
                    editText.setError("File name already exists");
                } else {
                    if (origin.renameTo(target)) {
                        renamed = true;
                        scrollPosition = videoList.getFirstVisiblePosition();
                        // Both the old path and the new path are sent to the media scanner.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(origin)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                        adapter.notifyDataSetChanged();
                        Toast.makeText(All_VideoListActivityVideo_.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                        String filePath = null;
                        try {
                            // The stored path is rebuilt step by step, and a failing step logs and
                            // leaves later values null. Example: "/sdcard/Movies/clip.mp4" splits
                            // into "/sdcard/Movies/clip" and ".mp4", giving the base "clip".
                            // Renaming to "movie" then yields "/sdcard/Movies/movie.mp4". A path
                            // without an extension gives an empty end.
                            filePath = videos.get(position).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        String[] videoFileArr = new String[0];
                        try {
                            // Splits before the file name's last dot: the path without the extension, then the extension.
                            videoFileArr = filePath.split("(?=\\.[^./]*$)");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String end = null;
                        try {
                            end = videoFileArr.length > 1 ? videoFileArr[1] : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String[] videoFilePathArr = new String[0];
                        try {
                            videoFilePathArr = videoFileArr[0].split("/");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String oldBaseName = null;
                        try {
                            oldBaseName = videoFilePathArr[videoFilePathArr.length - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String newBasePath = null;
                        try {
                            newBasePath = videoFileArr[0].substring(0, videoFileArr[0].length() - oldBaseName.length()) + newName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String newPath = null;
                        try {
                            newPath = newBasePath + end;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            videos.get(position).setPath(newPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            videos.get(position).setFileName(newName + end);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // renameTo returned false, so the dialog stays open with the error.
                        editText.setError("Invalid format");
                    }
                }
                // The dialog closes only after a successful rename or an unchanged name.
                if (renamed) {
                    renameDialog.dismiss();
                }
            }
        });
    }

    /**
     * Deletion goes through the MediaStore video table, matching the row whose DATA column equals
     * the video's path. The list entry is removed only when at least one row was deleted, so a
     * video the media store does not know stays listed.
     */
    private AlertDialog createDeleteDialog(final VideoFileInfo videoInfo, final int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + videoInfo.getFileName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Recorded before the list changes.
                        scrollPosition = videoList.getFirstVisiblePosition();
                        int deleted = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{videoInfo.getPath()});
                        if (deleted > 0) {
                            videos.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(All_VideoListActivityVideo_.this, "Deleted: " + videoInfo.getFileName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * True when at least one installed activity resolves the intent. No match flags are used.
     */
    public static boolean isCanLaunchIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;

    }

    private AlertDialog createShareDialog(final VideoFileInfo videoInfo, final int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Share")
                .setMessage("Do you want to share following video?\n " + videoInfo.getFileName())
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Builds a file Uri from the folder path and file name.
                        Uri fileUri = Uri.fromFile(new File(videoInfo.getFolderPath(), videoInfo.getFileName()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, All_app_name + " Created By : " + AppConfig.app);
                        if (!isCanLaunchIntent(All_VideoListActivityVideo_.this, shareIntent)) {
                            Toast.makeText(All_VideoListActivityVideo_.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(Intent.createChooser(
                                shareIntent, getResources().getString(R.string.share)));


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the player returns RESULT_OK for request 100, the whole task moves to the
        // background instead of returning to this list.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Routes the up arrow through onBackPressed, so it can also show the interstitial.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Sets the folder title again each time the activity resumes.
        this.toolbar.setTitle(folderName);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // A loaded ad is shown instead of leaving. The activity then finishes in
        // onInterstitialDismissed.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Its public View-taking signature suits an XML onClick handler. When no ad is loaded it
     * delegates to onBackPressed, which checks the ad again.
     */
    public void _onBackPressed(View _view) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            onBackPressed();
        }
    }
}
