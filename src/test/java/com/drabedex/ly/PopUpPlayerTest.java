/*
 * Tests the hand-off between the full player and the floating pop-up player. Each player that
 * opens must first send FloatingViewService a start without VIDEO_PATH. Pressing the pop-up button
 * then needs the overlay permission, and the test runs the service itself with the intent the
 * player sent. Window checks find the pop-up among the WindowManager's views by its floating_video
 * id, so a removed window reads as null.
 */
package com.drabedex.ly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.drabedex.ly.activities.All_VideoViewActivityVideo_;
import com.drabedex.ly.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.ResumePositionStore;
import unnamed.VideoFileInfo;

@RunWith(RobolectricTestRunner.class)
public class PopUpPlayerTest {
    Application app;
    String path;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        app = RuntimeEnvironment.getApplication();
        path = TestSupport.video("Movies/trip.mp4", 60000, 100).getPath();
    }

    /**
     * A player intent carrying the video's path, its display name and an already formatted
     * duration string.
     */
    private Intent fromList() {
        return new Intent(app, All_VideoViewActivityVideo_.class).putExtra("videofilename", path)
                .putExtra("VideoDisplayName", "trip.mp4").putExtra("durations", "01:00");
    }

    private All_VideoViewActivityVideo_ player(Intent intent) {
        All_VideoViewActivityVideo_ p = Robolectric.buildActivity(All_VideoViewActivityVideo_.class, intent).setup().get();
        // The first service the player starts must be FloatingViewService with no VIDEO_PATH,
        // which is the start that closes any pop-up already showing.
        Intent own = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), own.getComponent().getClassName());
        assertFalse(own.hasExtra("VIDEO_PATH"));
        return p;
    }

    private ServiceController<FloatingViewService> popUp(All_VideoViewActivityVideo_ p) {
        p.All_open_pop_up_video.performClick();
        // Robolectric does not run started services on its own, so the test creates the service
        // and delivers the player's intent with startId 1.
        return Robolectric.buildService(FloatingViewService.class)
                .withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private View window() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.floating_video) != null) return v;
        }
        return null;
    }

    private VideoView floatingVideo() {
        return (VideoView) window().findViewById(R.id.floating_video);
    }

    @Test
    public void popUpButtonHandsVideoToFloatingWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        All_VideoViewActivityVideo_ p = player(fromList());
        p.videoview.seekTo(12000);
        ServiceController<FloatingViewService> c = popUp(p);
        // Handing off finishes the player and sends the user to the home screen.
        assertTrue(p.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        // The window takes the layout's 240dp x 160dp, not the whole screen.
        TestSupport.frame();
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(240 * density), window().getWidth());
        assertEquals(Math.round(160 * density), window().getHeight());
        ShadowVideoView v = shadowOf(floatingVideo());
        assertEquals(path, v.getVideoPath());
        // The 12000 ms position reaches the pop-up through the START_FROM extra.
        assertEquals(12000, floatingVideo().getCurrentPosition());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void popUpAsksForOverlayPermission() {
        All_VideoViewActivityVideo_ p = player(fromList());
        p.All_open_pop_up_video.performClick();
        ShadowActivity sa = shadowOf(p);
        ShadowActivity.IntentForResult ask = sa.getNextStartedActivityForResult();
        // With the overlay permission missing, the click opens the system overlay settings for
        // this package instead of starting the service.
        assertEquals(2084, ask.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals("package:com.drabedex.ly", ask.intent.getDataString());
        sa.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Draw over other app permission not available. Closing the application",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(p.isFinishing());

        // The settings screen answers RESULT_CANCELED even when the permission was granted.
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is the same both times, so the second attempt succeeding shows the
        // player rechecks the permission itself rather than relying on the code.
        sa.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(path, shadowOf(app).getNextStartedService().getStringExtra("VIDEO_PATH"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void expandReopensPlayerAtPopUpPosition() {
        ShadowSettings.setCanDrawOverlays(true);
        VideoFileInfo stored = new VideoFileInfo();
        stored.setPath(path);
        stored.setResumePosition(5000);
        ResumePositionStore.setResumePositionByPath(app, stored);
        All_VideoViewActivityVideo_ p = player(fromList());
        // A player opened with this intent begins at the stored 5000 ms position.
        assertEquals(5000, p.videoview.getCurrentPosition());
        ServiceController<FloatingViewService> c = popUp(p);
        // Drops the home-screen intent so that the next started activity is the one expand sends.
        shadowOf(app).getNextStartedActivity();
        floatingVideo().seekTo(20000);
        window().findViewById(R.id.floating_expand).performClick();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(20000, back.getIntExtra("START_FROM", 0));
        All_VideoViewActivityVideo_ full = player(back);
        // START_FROM wins over the stored 5000 ms, so playback continues where the pop-up left
        // off.
        assertEquals(20000, full.videoview.getCurrentPosition());
        // The title drops the .mp4 extension of the display name, and the duration string comes
        // through unchanged.
        assertEquals("trip", full.video_title.getText().toString());
        assertEquals("01:00", full.All_durationText.getText().toString());
        // onDestroy is what removes the window, so the window is still present until destroy runs.
        c.destroy();
        assertNull(window());
    }

    @Test
    public void closeRemovesWindowAndStops() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingViewService> c = popUp(player(fromList()));
        VideoView v = floatingVideo();
        window().findViewById(R.id.floating_close).performClick();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // The system destroys a service that stopped itself.
        c.destroy();
        assertNull(window());
        // Removing the window also stops playback in the floating VideoView.
        assertEquals(ShadowVideoView.STOP, shadowOf(v).getCurrentVideoState());
    }

    @Test
    public void playerOpenedFromListReplacesPopUp() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingViewService> c = popUp(player(fromList()));
        // A second player from the list sends its own no-path start. Delivering it to the running
        // service as startId 2 must remove the window and stop the service.
        Robolectric.buildActivity(All_VideoViewActivityVideo_.class, fromList()).setup();
        c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(window());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
