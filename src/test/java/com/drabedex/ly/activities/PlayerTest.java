/*
 * Robolectric tests drive the video player, reached through a folder list and its video list.
 * setUp writes a.mp4 (2 min 5 s), b.mp4 (1 h 2 min 5 s) and c.mkv (1 s), rows 0, 1 and 2. The
 * VideoView's shadow tells what is loaded and whether it plays; tests move the looper's clock so
 * delayed hides run, send touch sequences for gestures, and fire the prepared listeners with a
 * MediaPlayer whose tracks they choose.
 */
package com.drabedex.ly.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.TrackInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabedex.ly.R;
import com.drabedex.ly.TestSupport;
import com.drabedex.ly.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

import unnamed.ResumePositionStore;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Controls that lock disables and unlock enables.
     */
    static final int[] LOCKED = {R.id.video_seekbar, R.id.forward_btn, R.id.rewind_btn, R.id.play_btn,
            R.id.size_screenback, R.id.hundred_screensize};
    static final int VIDEO = TrackInfo.MEDIA_TRACK_TYPE_VIDEO, AUDIO = TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
    File b, c;
    /**
     * Index the app passed to selectTrack on prepare's player; -1 until then.
     */
    int chosen = -1;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        TestSupport.video("Movies/a.mp4", 125_000, 10);
        b = TestSupport.video("Movies/b.mp4", 3_725_000, 10);
        c = TestSupport.video("Movies/c.mkv", 1_000, 10);
    }

    /**
     * Advances the main looper's clock by ms, running posts due in that time such as the controls'
     * hide timers.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The folder list is built directly, skipping the start screen; Movies, the only folder, is
     * row 0, and video is 0 for a, 1 for b, 2 for c.
     */
    static All_VideoViewActivityVideo_ open(int video) {
        All_FolderListActivityVideo_ f = Robolectric.buildActivity(All_FolderListActivityVideo_.class).setup().get();
        f.folderList.performItemClick(null, 0, 0);
        All_VideoListActivityVideo_ l = next(f, All_VideoListActivityVideo_.class);
        l.videoList.performItemClick(null, video, 0);
        All_VideoViewActivityVideo_ p = next(l, All_VideoViewActivityVideo_.class);
        idle(100); // the first frame attaches the views, as before any tap on a device
        return p;
    }

    static ShadowVideoView sv(All_VideoViewActivityVideo_ p) {
        return shadowOf(p.videoview);
    }

    static void click(Activity p, int id) {
        p.findViewById(id).performClick();
    }

    static void is(Activity p, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, p.findViewById(id).getVisibility());
    }

    static String at(All_VideoViewActivityVideo_ p) {
        return new File(sv(p).getVideoPath()).getName();
    }

    static String text(Activity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * All events share the down time; move and up come 50 and 100 ms later. A zero-length drag
     * acts as a tap, toggling the controls.
     */
    static void drag(All_VideoViewActivityVideo_ p, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        p.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(400);
    }

    static TrackInfo track(int type, String language) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        // TrackInfo's constructor is not public, so reflection builds one from a type and a format
        // holding only the language.
        return ReflectionHelpers.callConstructor(TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    // What the platform does once the file is prepared: VideoView's own listener, then the app's.
    void prepare(All_VideoViewActivityVideo_ p, TrackInfo... tracks) {
        // Its tracks are what the app reads once prepared; selectTrack only records the index.
        MediaPlayer mp = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return tracks;
            }

            @Override
            public void selectTrack(int index) {
                chosen = index;
            }
        };
        ReflectionHelpers.<MediaPlayer.OnPreparedListener>getField(p.videoview, "mPreparedListener").onPrepared(mp);
        sv(p).getOnPreparedListener().onPrepared(mp);
    }

    @Test
    public void openPlaysAndResumes() {
        All_VideoViewActivityVideo_ p = open(1);
        // The title drops the extension, left_time shows b's full 3_725_000 ms as 01:02:05,
        // playback starts at once, and the floating view service is started.
        assertEquals("b", text(p, R.id.video_title));
        assertEquals("01:02:05", text(p, R.id.left_time));
        assertEquals("b.mp4", at(p));
        assertEquals(START, sv(p).getCurrentVideoState());
        assertEquals(FloatingViewService.class.getName(), shadowOf(p).getNextStartedService().getComponent().getClassName());
        // After a seek and 200 ms the label reads 00:05 and the store holds 5_000 for b's path, so
        // reopening b starts there while a starts at 0.
        p.videoview.seekTo(5_000);
        idle(200);
        assertEquals("00:05", text(p, R.id.current_position));
        assertEquals(5_000, ResumePositionStore.getResumePositionByPath(p, b.getPath()));
        assertEquals(5_000, open(1).videoview.getCurrentPosition());
        assertEquals(0, open(0).videoview.getCurrentPosition());
    }

    @Test
    public void pauseAndPlay() {
        All_VideoViewActivityVideo_ p = open(0);
        click(p, R.id.pause_btn);
        assertEquals(PAUSE, sv(p).getCurrentVideoState());
        is(p, GONE, R.id.pause_btn);
        // While paused, the controls with the play button are still shown after 5 s; once playing
        // again they hide within 1 s.
        idle(5_000);
        is(p, VISIBLE, R.id.play_btn, R.id.music_controls);
        click(p, R.id.play_btn);
        assertEquals(START, sv(p).getCurrentVideoState());
        is(p, VISIBLE, R.id.pause_btn);
        idle(1_000);
        is(p, GONE, R.id.music_controls);
    }

    @Test
    public void forwardRewindAndCompletion() {
        All_VideoViewActivityVideo_ p = open(2);
        assertEquals("c", text(p, R.id.video_title));
        // c is the last row, so forward wraps to a, whose 125_000 ms reads 02:05.
        click(p, R.id.forward_btn);
        assertEquals("a.mp4", at(p));
        assertEquals("a", text(p, R.id.video_title));
        assertEquals("02:05", text(p, R.id.left_time));
        assertEquals(START, sv(p).getCurrentVideoState());
        // Rewind wraps from the first video to the last, as forward wraps from the last to the first.
        click(p, R.id.rewind_btn);
        assertEquals("c.mkv", at(p));
        click(p, R.id.rewind_btn);
        assertEquals("b.mp4", at(p));
        click(p, R.id.rewind_btn);
        assertEquals("a.mp4", at(p));
        click(p, R.id.forward_btn);
        assertEquals("b.mp4", at(p));

        sv(p).getOnCompletionListener().onCompletion(null);
        assertEquals("c.mkv", at(p));
        assertEquals(START, sv(p).getCurrentVideoState());
        p.videoview.seekTo(900);
        idle(200);
        // Completing c, the last video, stays on c with both play buttons shown; 500 ms later c's
        // resume position is 0, so a finished video starts over.
        sv(p).getOnCompletionListener().onCompletion(null);
        assertEquals("c.mkv", at(p));
        is(p, VISIBLE, R.id.play_button, R.id.play_btn);
        idle(500);
        assertEquals(0, ResumePositionStore.getResumePositionByPath(p, c.getPath()));
    }

    @Test
    public void videoOutsideStoreWithoutDotMovesOn() {
        // Opens a path the store does not list, whose name has no dot; the title comes from
        // VideoDisplayName and the store cursor is left open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), All_VideoViewActivityVideo_.class)
                .putExtra("videofilename", "/elsewhere/clip").putExtra("VideoDisplayName", "clip");
        All_VideoViewActivityVideo_ p = Robolectric.buildActivity(All_VideoViewActivityVideo_.class, intent).setup().get();
        assertEquals("clip", text(p, R.id.video_title));
        assertFalse(p.videocursor.isClosed());
        // Forward from that unlisted path loads b.mp4.
        click(p, R.id.forward_btn);
        assertEquals("b.mp4", at(p));
        // With no video in the store, forward has nothing to load.
        for (File f : new File(b.getParent()).listFiles()) f.delete();
        p = Robolectric.buildActivity(All_VideoViewActivityVideo_.class, intent).setup().get();
        click(p, R.id.forward_btn);
        assertEquals("clip", text(p, R.id.video_title));
    }

    @Test
    public void lockAndUnlock() {
        All_VideoViewActivityVideo_ p = open(0);
        // Prepared with no tracks, then locked: controls and header hide, only the lock icon
        // shows, and each LOCKED control is disabled.
        prepare(p);
        click(p, R.id.locked);
        is(p, GONE, R.id.music_controls, R.id.video_header);
        is(p, VISIBLE, R.id.lock);
        for (int id : LOCKED) assertFalse(p.findViewById(id).isEnabled());
        drag(p, 100, 100, 0, 0);
        // Clears the last vertical scroll time so it cannot hold back the horizontal drag; the
        // position staying 0 is then the lock's doing.
        p.lastVerticalScrollTime = 0L;
        drag(p, 100, 100, 100, 0);
        is(p, GONE, R.id.music_controls);
        assertEquals(0, p.videoview.getCurrentPosition());

        // Unlocking brings back controls, header and pause button, hides the lock icon and enables
        // each LOCKED control.
        click(p, R.id.lock);
        is(p, VISIBLE, R.id.music_controls, R.id.video_header);
        is(p, GONE, R.id.lock);
        is(p, VISIBLE, R.id.pause_btn);
        for (int id : LOCKED) assertTrue(p.findViewById(id).isEnabled());
    }

    @Test
    public void sizeButtonCycles() {
        All_VideoViewActivityVideo_ p = open(0);
        float d = p.getResources().getDisplayMetrics().density;
        // size_screen sets CROP at 400 x 300 dp, size_screenback FIT TO SCREEN at device width,
        // and hundred_screensize 100% at 1000 dp wide, each step swapping which button shows.
        click(p, R.id.size_screen);
        assertEquals("CROP", text(p, R.id.screen_sizes));
        is(p, VISIBLE, R.id.size_screenback);
        is(p, GONE, R.id.size_screen);
        assertEquals((int) (400 * d), p.videoview.getLayoutParams().width);
        assertEquals((int) (300 * d), p.videoview.getLayoutParams().height);
        click(p, R.id.size_screenback);
        assertEquals("FIT TO SCREEN", text(p, R.id.screen_sizes));
        is(p, VISIBLE, R.id.hundred_screensize);
        assertEquals(All_VideoViewActivityVideo_.getDeviceWidth(p), p.videoview.getLayoutParams().width);
        click(p, R.id.hundred_screensize);
        assertEquals("100%", text(p, R.id.screen_sizes));
        is(p, VISIBLE, R.id.size_screen);
        is(p, GONE, R.id.hundred_screensize);
        assertEquals((int) (1000 * d), p.videoview.getLayoutParams().width);
        is(p, VISIBLE, R.id.screen_sizes);
        idle(2_000);
        is(p, GONE, R.id.screen_sizes);
    }

    @Test
    public void orientationButtons() {
        All_VideoViewActivityVideo_ p = open(0);
        // The player opens landscape; each button sets its orientation and shows the other button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        click(p, R.id.switch_to_portrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        is(p, VISIBLE, R.id.switch_to_landscape);
        click(p, R.id.switch_to_landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        is(p, VISIBLE, R.id.switch_to_portrait);
    }

    @Test
    public void gestures() {
        All_VideoViewActivityVideo_ p = open(0);
        prepare(p);
        // The first tap hides the controls and header, the second shows the controls again.
        drag(p, 100, 100, 0, 0);
        is(p, GONE, R.id.music_controls, R.id.video_header);
        drag(p, 100, 100, 0, 0);
        is(p, VISIBLE, R.id.music_controls);

        // Past the block that onCreate starts; the real clock is what the code reads.
        p.lastVerticalScrollTime = p.lastHorizontalScrollTime = 0L;
        p.videoview.seekTo(5_000);
        // A 100 px drag right moves 700 ms ahead, 5_000 to 5_700, and shows the scroll position;
        // the same drag left returns to 5_000.
        drag(p, 100, 100, 100, 0);
        assertEquals(5_700, p.videoview.getCurrentPosition());
        is(p, VISIBLE, R.id.scroll_position);
        drag(p, 200, 100, -100, 0);
        assertEquals(5_000, p.videoview.getCurrentPosition());

        int w = All_VideoViewActivityVideo_.getDeviceWidth(p);
        int h = All_VideoViewActivityVideo_.getDeviceHeight(p);
        // A full-height upward drag at the left edge sets brightness, but this soon after the
        // horizontal drags it is ignored and the brightness bar stays hidden.
        drag(p, 10, h, 0, -h);
        is(p, GONE, R.id.brightness_seekbar);
        // Moving the last horizontal scroll 1 s back lets the repeat through: brightness reaches
        // 1.0, shown as 100.
        p.lastHorizontalScrollTime -= 1_000;
        drag(p, 10, h, 0, -h);
        assertEquals(1f, p.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("100", text(p, R.id.textbrightness));
        // The fresh vertical scroll in turn blocks this horizontal drag, so the position holds at
        // 5_000.
        drag(p, 100, 100, 100, 0);
        assertEquals(5_000, p.videoview.getCurrentPosition());
        AudioManager audio = (AudioManager) p.getSystemService(Activity.AUDIO_SERVICE);
        // At the right edge the drag sets stream 3's volume: up the full height reaches the
        // maximum, shown as 100, and down reaches 0.
        drag(p, w - 10, h, 0, -h);
        assertEquals(audio.getStreamMaxVolume(3), audio.getStreamVolume(3));
        assertEquals("100", text(p, R.id.textvolume));
        drag(p, w - 10, 0, 0, h);
        assertEquals(0, audio.getStreamVolume(3));
        assertEquals("0", text(p, R.id.textvolume));
        idle(3_000);
        is(p, GONE, R.id.volume_seekbar);
    }

    @Test
    public void audioTracks() {
        All_VideoViewActivityVideo_ p = open(0);
        // With only a video track, the audio-track button toasts instead of opening a dialog.
        prepare(p, track(VIDEO, null));
        click(p, R.id.ic_audio_tracks);
        assertEquals("No Audio track found", ShadowToast.getTextOfLatestToast());

        prepare(p, track(VIDEO, null), track(AUDIO, "und"), track(AUDIO, "de"));
        p.videoview.seekTo(4_000);
        // Opening the dialog pauses playback, and it lists the two audio tracks only.
        click(p, R.id.ic_audio_tracks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PAUSE, sv(p).getCurrentVideoState());
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        assertEquals(2, group.getChildCount());
        // und gives no language name, so the track is named by its place; de shows as Deutsch, and
        // the first is checked.
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        assertEquals("Deutsch", ((RadioButton) group.getChildAt(1)).getText().toString());
        // The second audio button selects index 2, its place among all tracks with the video one
        // counted; the dialog closes and playback resumes.
        group.getChildAt(1).performClick();
        idle(100);
        assertEquals(2, chosen);
        assertFalse(dialog.isShowing());
        assertEquals(START, sv(p).getCurrentVideoState());
    }

    @Test
    public void backStopsAndLeaves() {
        ActivityController<All_VideoViewActivityVideo_> c =
                Robolectric.buildActivity(All_VideoViewActivityVideo_.class, open(0).getIntent()).setup();
        All_VideoViewActivityVideo_ p = c.get();
        ((ViewGroup) p.findViewById(R.id.video_header)).getChildAt(0).performClick();
        // Clicking the header's first child, as back, stops playback and finishes the activity.
        assertEquals(STOP, sv(p).getCurrentVideoState());
        assertTrue(p.isFinishing());
        c.pause().stop().destroy();
        // Once destroyed, no updateSeekBarTime callback is left pending on the duration handler.
        assertFalse(p.All_durationHandler.hasCallbacks(p.updateSeekBarTime));
    }
}
