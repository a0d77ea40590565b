/*
 * Robolectric tests walk from the launch screen to the folder list and into one folder's video
 * list, then check its rows, the long-press menu's properties, rename, delete and share items, the
 * dismissible banner, the permission request before a delete, back, and the formatters. setUp
 * writes two videos under Movies and one under Camera, so the folder list reads Camera then
 * Movies. folders() and open() follow that path; menu() and confirm() drive one row's popup and
 * the dialog it raises.
 */
package com.drabedex.ly.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.ly.R;
import com.drabedex.ly.TestSupport;
import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import unnamed.VideoFileInfo;
import unnamed.VideoUtils;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept to check their files and paths later; the Camera video only makes a second folder.
     */
    File alpha, beta;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // 65_000 ms is 1 min 5 s, shown as 01:05; 1536 / 1024 = 1.5, shown as 1.5 KB.
        alpha = TestSupport.video("Movies/alpha.mp4", 65_000, 1536);
        // 3_725_000 ms is 1 h 2 min 5 s, shown as 01:02:05; 3 << 20 bytes is shown as 3.0 MB.
        beta = TestSupport.video("Movies/beta.mkv", 3_725_000, 3 << 20);
        TestSupport.video("Camera/gamma.mp4", 5_000, 100);
    }

    /**
     * Returns the controller so a test can pause and resume the folder list. The main button's
     * click only records the next activity, which is then built from that intent.
     */
    ActivityController<All_FolderListActivityVideo_> folders() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(All_StartActivityVideo_.class, launcher).setup().get();
        start.findViewById(R.id.buttonmain).performClick();
        return Robolectric.buildActivity(All_FolderListActivityVideo_.class,
                shadowOf(start).getNextStartedActivity()).setup();
    }

    /**
     * pos is both position and id; the order seen here is Camera 0, Movies 1, Old.clips 2.
     */
    static All_VideoListActivityVideo_ open(All_FolderListActivityVideo_ f, int pos) {
        f.folderList.performItemClick(null, pos, pos);
        Intent intent = shadowOf(f).getNextStartedActivity();
        return Robolectric.buildActivity(All_VideoListActivityVideo_.class, intent).setup().get();
    }

    /**
     * Grants write access first, since without it delete asks for the grant instead of showing its
     * dialog.
     */
    All_VideoListActivityVideo_ movies() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(folders().get(), 1);
    }

    /**
     * A fresh row from the adapter reflects its current data without needing a layout pass.
     */
    static String row(ListView list, int pos, int id) {
        View v = list.getAdapter().getView(pos, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Calls the long-click listener directly, then picks a popup item: 0 properties, 1 rename, 2
     * delete, 3 share. Returns the newest alert dialog, or null if none has been shown.
     */
    static AlertDialog menu(All_VideoListActivityVideo_ v, int pos, int item) {
        ListView list = v.videoList;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
        assertTrue(v.popupWindow.isShowing());
        v.popupWindow.performItemClick(item);
        assertFalse(v.popupWindow.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The frame lets work held behind the paused Choreographer run, so the list shows the change.
     */
    static void confirm(All_VideoListActivityVideo_ v, int pos, int item) {
        menu(v, pos, item).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.frame();
    }

    @Test
    public void startOpensFoldersThenVideos() {
        All_FolderListActivityVideo_ f = folders().get();
        ListView list = f.folderList;
        assertEquals(2, list.getCount());
        assertEquals("Camera", row(list, 0, R.id.folder_name));
        assertEquals("1 video(s)", row(list, 0, R.id.folder_count));
        assertEquals("Movies", row(list, 1, R.id.folder_name));
        assertEquals("2 video(s)", row(list, 1, R.id.folder_count));
        All_VideoListActivityVideo_ v = open(f, 1);
        assertEquals("Movies", v.toolbar.getTitle());
        ListView videos = v.videoList;
        assertEquals(2, videos.getCount());
        assertEquals("alpha.mp4", row(videos, 0, R.id.video_name));
        assertEquals("01:05", row(videos, 0, R.id.video_duration));
        assertEquals("1.5 KB", row(videos, 0, R.id.video_size));
        assertEquals("beta.mkv", row(videos, 1, R.id.video_name));
        assertEquals("01:02:05", row(videos, 1, R.id.video_duration));
        assertEquals("3.0 MB", row(videos, 1, R.id.video_size));
    }

    @Test
    public void cancelHidesBannerForGood() {
        All_VideoListActivityVideo_ v = movies();
        assertEquals(View.VISIBLE, v.infoLayout.getVisibility());
        v.cancelButton.performClick();
        assertEquals(View.GONE, v.infoLayout.getVisibility());
        // A new activity keeps the banner hidden, so the cancel outlives the activity that took
        // it.
        assertEquals(View.GONE, movies().infoLayout.getVisibility());
    }

    @Test
    public void propertiesShowsDetails() {
        All_VideoListActivityVideo_ v = movies();
        String msg = shadowOf(menu(v, 0, 0)).getMessage().toString();
        assertEquals("Name: alpha.mp4\nLocation: " + alpha.getPath() + "\nDuration: 01:05"
                + "\nSize: 1.5 KB\nResolution: 1280 x 720", msg);
        // A file that the retriever cannot open still shows the rest.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(beta.getPath()), new IllegalArgumentException());
        // Size still comes from the file; only the resolution falls back to Unknown.
        msg = shadowOf(menu(v, 1, 0)).getMessage().toString();
        assertTrue(msg, msg.endsWith("\nSize: 3.0 MB\nResolution: Unknown"));
    }

    @Test
    public void renameChecksNameThenRenames() throws Exception {
        All_VideoListActivityVideo_ v = movies();
        AlertDialog dialog = menu(v, 0, 1);
        EditText name = (EditText) shadowOf(dialog).getView();
        // The edit box starts with the name without its extension.
        assertEquals("alpha", name.getText().toString());
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        name.setText(" ");
        ok.performClick();
        assertEquals("Invalid input", name.getError().toString());
        // Only taken.mp4 exists, yet taken is refused, so the clash is judged with the extension
        // added.
        TestSupport.video("Movies/taken.mp4", 1000, 10);
        name.setText("taken");
        ok.performClick();
        assertEquals("File name already exists", name.getError().toString());
        assertTrue(dialog.isShowing());
        // A free name closes the dialog, moves the file keeping .mp4, updates row 0 and videos in
        // place, and toasts the name without extension.
        name.setText("omega");
        ok.performClick();
        assertFalse(dialog.isShowing());
        File renamed = new File(alpha.getParent(), "omega.mp4");
        assertTrue(renamed.exists() && !alpha.exists());
        assertEquals("omega.mp4", row(v.videoList, 0, R.id.video_name));
        assertEquals(renamed.getPath(), v.videos.get(0).getPath());
        assertEquals("Renamed file to: omega", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameKeepsDotsAndBracketsOfPath() throws Exception {
        // trip.v2 (1).mp4 renamed to trip.v3 must become trip.v3.mp4 in the same Old.clips folder,
        // so only the file's last dot marks the extension.
        File odd = TestSupport.video("Old.clips/trip.v2 (1).mp4", 1000, 10);
        TestSupport.video("Old.clips/m.mp4", 1000, 10);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        All_VideoListActivityVideo_ v = open(folders().get(), 2);
        String[] names = {"n", "trip.v3"};
        for (int i = 0; i < 2; i++) {
            AlertDialog dialog = menu(v, i, 1);
            ((EditText) shadowOf(dialog).getView()).setText(names[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            File renamed = new File(odd.getParent(), names[i] + ".mp4");
            assertTrue(renamed.exists());
            assertEquals(renamed.getPath(), v.videos.get(i).getPath());
            assertEquals(names[i] + ".mp4", v.videos.get(i).getFileName());
        }
    }

    @Test
    public void deleteRemovesFileAndRow() {
        All_VideoListActivityVideo_ v = movies();
        // After confirming, alpha's file and row go while beta stays, and the toast names the
        // file.
        confirm(v, 0, 2);
        assertFalse(alpha.exists());
        assertEquals(1, v.videoList.getCount());
        assertEquals("beta.mkv", row(v.videoList, 0, R.id.video_name));
        assertEquals("Deleted: alpha.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareNeedsAnAppThenStartsChooser() {
        All_VideoListActivityVideo_ v = movies();
        confirm(v, 1, 3);
        assertEquals(app.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = player.activityInfo.name = "other.share";
        // One matching activity makes the next try start a chooser wrapping a send of beta's file
        // URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("video/*"), player);
        confirm(v, 1, 3);
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(beta), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteWithoutGrantAsksForIt() {
        All_VideoListActivityVideo_ v = open(folders().get(), 1);
        // Without the grant, delete shows no dialog and requests WRITE_EXTERNAL_STORAGE, keeping
        // the file.
        assertNull(menu(v, 0, 2));
        String[] asked = shadowOf(v).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertTrue(alpha.exists());
        // A cancelled request answers with no results; a grant goes on with the delete.
        v.onRequestPermissionsResult(1, asked, new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(app).grantPermissions(asked);
        // A granted answer to request 1 raises the delete confirmation, whose positive button
        // deletes alpha.
        v.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.frame();
        assertFalse(alpha.exists());
    }

    @Test
    public void backLeavesList() {
        All_VideoListActivityVideo_ v = movies();
        // The private ad field is read by reflection; a loaded ad still lets back finish the list.
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(v, "interstitialAd")).isAdLoaded());
        v.onBackPressed();
        assertTrue(v.isFinishing());
    }

    @Test
    public void formatsAtBoundaries() {
        // Part seconds are dropped, so 999 ms shows 00:00, and the hour field starts at exactly
        // one hour.
        assertEquals("00:00", VideoUtils.getFileDurationFormated(999));
        assertEquals("59:59", VideoUtils.getFileDurationFormated(3_599_999));
        assertEquals("01:00:00", VideoUtils.getFileDurationFormated(3_600_000));
        assertEquals("1023 B", VideoUtils.getFileSize(1023));
        assertEquals("1.0 KB", VideoUtils.getFileSize(1024));
        // 1048575 bytes is 1023.999 KB and is expected as 1.0 MB.
        assertEquals("1.0 MB", VideoUtils.getFileSize((1 << 20) - 1));
        assertEquals("1.0 GB", VideoUtils.getFileSize(1 << 30));
    }

    @Test
    public void folderListReadsAgainOnResume() {
        ActivityController<All_FolderListActivityVideo_> c = folders();
        assertTrue(alpha.renameTo(new File(alpha.getParent(), "delta.mp4")));
        assertTrue(new File(alpha.getParentFile().getParent(), "Camera/gamma.mp4").delete());
        // The rename and the delete happened behind the open list; resume must read the store
        // again.
        c.pause().resume();
        assertEquals(1, c.get().folderList.getCount());
        ArrayList<VideoFileInfo> videos = open(c.get(), 0).videos;
        // Camera is gone, so Movies is row 0, listing beta then delta.mp4.
        assertEquals("delta.mp4", videos.get(1).getFileName());
        assertEquals(2, videos.size());
    }
}
