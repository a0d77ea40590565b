/*
 * Plays a video file in a full-screen VideoView with on-screen controls, and lets the user step
 * through the videos that the MediaStore lists. The file's path comes from the launching intent.
 * onCreate binds the views, loads the device's video list into a cursor that stays open until
 * onDestroy, wires the listeners and then clicks the big play button to start playback. The play,
 * forward and rewind handlers post the updateSeekBarTime runnable, which reposts itself every 100
 * ms to move the seek bar, print the elapsed time and store the resume position per path through
 * ResumePositionStore. Taps toggle the controls and fullscreen flags, horizontal drags seek, and
 * vertical drags on the left or right half change window brightness or music volume. The pop-up
 * button hands the path and position to FloatingViewService and leaves, and a lock mode disables
 * the controls until the unlock icon is pressed.
 */
package com.drabedex.ly.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.drabedex.ly.R;
import com.drabedex.ly.services.FloatingViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.VideoFileInfo;
import unnamed.ActivityHolder;
import unnamed.ResumePositionStore;

public class All_VideoViewActivityVideo_
        extends Activity
{

    public VideoView videoview;
    public int pos;
    public String pos2;
    public VideoFileInfo All_mediaFile;
    public ImageView All_open_pop_up_video;
    View headerView;
    /**
     * Position in the MediaPlayer track array of the chosen audio track, or -1 when onPrepared
     * found no audio track.
     */
    public int All_selectedAudioTrack;
    /**
     * Scratch target, in milliseconds, for the swipe and scroll seeks; it is recomputed from the
     * VideoView before each use.
     */
    public int All_currentPosition;
    public ImageButton All_playbutton;
    SeekBar rightPress;
    public TextView All_current_position;
    /**
     * Number of rows in videocursor. Forward and rewind keep All_current between 0 and All_count -
     * 1 by wrapping at either end.
     */
    public int All_count;
    /**
     * Cursor row of the video now loaded. loadVideoList sets it to the row of the starting file,
     * and the forward, rewind and completion handlers move it.
     */
    public int All_current;
    /**
     * Length text for the current video. It is taken from the intent at first, and loadVideo
     * rebuilds it as mm:ss or hh:mm:ss from the cursor's duration column.
     */
    public String durations;
    public String videoDisplayName;
    public int All_durationColumn;
    public String All_filename;
    public int video_column_index;
    public TextView All_durationText;
    /**
     * Gate for horizontal-swipe seeking. Forward, rewind and lock clear it, while unlock and
     * loadVideo set it again.
     */
    public boolean All_swipeSeekEnabled = true;
    /**
     * MediaStore query result opened by loadVideoList; loadVideo reads rows from it by position.
     */
    public Cursor videocursor;
    public TextView All_scroll_position;
    public SeekBar All_brightbar;
    ImageButton landscapeButton;
    public ImageButton All_portrait;
    /**
     * Found by the same layout id as All_music_controls in bindViews, so both fields point to one
     * view.
     */
    public View rel_bar;
    private Activity activity;
    /**
     * Music stream volume at the start of the current vertical drag, or -1 between drags, so the
     * next drag reads a fresh baseline.
     */
    private int originalVolume = -1;
    /**
     * Refreshed by readMaxVolume on every scroll event. The volume bar listener divides by it to
     * print a percent.
     */
    private int maxVolume;
    private int systemBrightness;
    private Window window;
    private AudioManager audioManager;
    private ContentResolver contentResolver;
    public SeekBar volumebar;
    public ImageView All_pause_btn;
    public ImageView All_play_btn;
    /**
     * Main-thread handler that runs and stops the updateSeekBarTime loop.
     */
    public Handler All_durationHandler = new Handler();
    /**
     * Length of the current video in milliseconds, used as the seek bar maximum until
     * updateSeekBarTime resets that from the VideoView.
     */
    public double All_finalTime = 0.0D;
    /**
     * Last playback position in milliseconds, read when playback starts and on each seek bar tick.
     */
    public double timeElapsed = 0.0D;
    public SeekBar All_seekbar_vplay;
    public ImageView All_forward_btn;
    ImageView rewindButton;
    public View All_music_controls;
    Context context;
    public TextView video_title;
    Handler handler;
    /**
     * Set to 1 wherever FLAG_FULLSCREEN is added and to 0 when a tap clears it. Being static, it
     * is shared by every instance of this class.
     */
    static int fullScreenState;
    TextView brightnessText;
    SeekBar leftPress;
    /**
     * Player received in onPrepared. enlistAudioTracks calls selectTrack on it, so it holds a
     * value only after a video has been prepared on API 16 or later.
     */
    MediaPlayer mediaPlayer;
    /**
     * Static, so the first-time seek bar setup it guards runs once per process rather than once
     * per activity.
     */
    public static int All_oneTimeOnly = 0;

    LinearLayout lockLayout;
    Bundle extras;
    ImageView lockButton;
    ImageView lockedButton;
    TextView screenSizeText;
    ImageView sizeScreenButton;
    ImageView sizeScreenBackButton;
    ImageView hundredScreenSizeButton;
    /**
     * Parallel to audioTrackIndexes: entry i of this list is the name shown for the track whose
     * array position is entry i of that list.
     */
    List<String> audioTrackNames;
    List<Integer> audioTrackIndexes;
    /**
     * Width of the default display in pixels. onScroll splits the screen at half this width to
     * choose between brightness and volume.
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Height of the default display in pixels. onScroll divides drag distances by it, so a drag
     * becomes a fraction of the screen height.
     */
    public static int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The order of steps matters. The gesture detector and scroll timestamps exist before any
     * touch arrives, and bindViews reads the extras and finds the views that initListeners then
     * wires. The final performClick starts playback only after every listener is set.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All_mediaFile must exist before bindViews, which sets its path.
        this.All_mediaFile = new VideoFileInfo();
        this.All_gestureDetector = new GestureDetector(this.gestureListener);
        // Both timestamps start at creation time. Since each scroll direction waits 1000 ms after
        // the other's last time, drags in the first second are ignored.
        this.lastHorizontalScrollTime = (this.lastVerticalScrollTime = Long.valueOf(System.currentTimeMillis()));
        setContentView(R.layout.all_activity_video_viewvideo_);
        ActivityHolder.videoviewactivity = this;
        // Starts FloatingViewService without extras. The pop-up button starts it again later with
        // the video path, position and names.
        startService(new Intent(this, FloatingViewService.class));
        this.audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
        bindViews();

        this.All_mediaFile.setDuration(this.videoview.getDuration());
        this.All_mediaFile.setPath(this.All_filename);
        // Loads this path's stored position. The big play button seeks to it on its first start
        // unless the intent carries START_FROM.
        this.All_mediaFile.setResumePosition(ResumePositionStore.getResumePositionByPath(this, this.All_filename));
        initListeners();

        // Runs the big play button's handler. The video is not playing yet, so the handler takes
        // its start branch.
        this.All_playbutton.performClick();

    }

    /**
     * Takes a View so it can act as a click handler, and follows the same path as the back key.
     */
    public void backArrowListener(View v)
    {
        onBackPressed();
    }

    /**
     * Wires every control once bindViews has found the views. loadVideoList runs first so that
     * All_current and All_count are set before forward, rewind or completion can read them.
     */
    private void initListeners()
    {
        getWindowManager().getDefaultDisplay();

        loadVideoList();

        All_open_pop_up_video.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                // Without the overlay permission, ask for it first; the result comes back in onActivityResult
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(All_VideoViewActivityVideo_.this)) {
                      // Request code 2084 is matched in onActivityResult, which clicks this button
                      // again once the permission is present.
                      startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName())), 2084);
                } else  {

                    // Stops the seek bar loop before leaving, so it no longer saves resume
                    // positions from this activity.
                    All_VideoViewActivityVideo_.this.All_durationHandler.removeCallbacks(All_VideoViewActivityVideo_.this.updateSeekBarTime);

                    Intent svc = new Intent(All_VideoViewActivityVideo_.this, FloatingViewService.class);
                    svc.putExtra("VIDEO_PATH", All_filename);
                    // Sends the current position in milliseconds under START_FROM, the same key
                    // the big play button reads from this activity's own intent.
                    svc.putExtra("START_FROM", videoview.getCurrentPosition());
                    svc.putExtra("durations",durations);
                    svc.putExtra("VideoDisplayName",videoDisplayName);
                    svc.addCategory(Intent.CATEGORY_HOME);
                    startService(svc);

                    // Opens the home screen as a new task, then finishes this activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);

                    finish();
                }
            }
        });

        // Hides the controls three seconds after setup, unless a tap removes the pending callback
        // first.
        All_music_controls.postDelayed(All_hideScreenControllsRunnable, 3000L);
        lockedButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Locking turns All_swipeSeekEnabled off to stop horizontal-swipe seeking, and
                // isLocked makes single taps leave the controls alone. lockButton stays as the only
                // way to unlock.
                All_swipeSeekEnabled = false;
                isLocked = true;
                All_music_controls.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                // The lockButton handler enables again each control disabled here, so the two
                // lists must be changed together.
                lockLayout.setEnabled(false);
                sizeScreenBackButton.setEnabled(false);
                hundredScreenSizeButton.setEnabled(false);
                screenSizeText.setEnabled(false);
                leftPress.setEnabled(false);
                rightPress.setEnabled(false);
                volumebar.setEnabled(false);
                All_brightbar.setEnabled(false);
                All_seekbar_vplay.setEnabled(false);
                rewindButton.setEnabled(false);
                All_play_btn.setEnabled(false);
                All_forward_btn.setEnabled(false);
                lockedButton.setTag("a");

                All_music_controls.setEnabled(false);

            }
        });

        // Third of three size modes, which cycle crop, fit to screen, 100%, then crop again. Each
        // handler hides its own button and shows the next one, so only one size button is visible
        // at a time.
        hundredScreenSizeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                screenSizeText.setVisibility(View.VISIBLE);

                screenSizeText.setText("100%");
                screenSizeText.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        screenSizeText.setVisibility(View.GONE);

                    }

                }, 2000L);
                sizeScreenBackButton.setVisibility(View.GONE);
                hundredScreenSizeButton.setVisibility(View.GONE);
                sizeScreenButton.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoview.getLayoutParams();
                // Width is 1000 dp converted to pixels, for example 2000 px at density 2.0. Height
                // is left as the previous mode set it, which is the full display height after fit
                // to screen.
                layoutParams.width = (int) (displayMetrics.density * 1000);
                // These margins are plain pixels, not scaled by density as the width is.
                layoutParams.leftMargin =150;
                layoutParams.rightMargin = 150;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                videoview.setLayoutParams(layoutParams);

            }

        });

        sizeScreenBackButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {

                screenSizeText.setVisibility(View.VISIBLE);
                screenSizeText.setText("FIT TO SCREEN");

                screenSizeText.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        screenSizeText.setVisibility(View.GONE);

                    }

                }, 2000L);

                sizeScreenBackButton.setVisibility(View.GONE);
                sizeScreenButton.setVisibility(View.GONE);
                hundredScreenSizeButton.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoview.getLayoutParams();
                // Fit to screen sizes the VideoView to the display's full pixel size with no
                // margins.
                layoutParams.width = displayMetrics.widthPixels;
                layoutParams.height = displayMetrics.heightPixels;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                videoview.setLayoutParams(layoutParams);

            }

        });

        sizeScreenButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                screenSizeText.setVisibility(View.VISIBLE);
                screenSizeText.setText("CROP");

                screenSizeText.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        screenSizeText.setVisibility(View.GONE);

                    }

                }, 2000L);

                sizeScreenBackButton.setVisibility(View.VISIBLE);
                sizeScreenButton.setVisibility(View.GONE);
                hundredScreenSizeButton.setVisibility(View.GONE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoview.getLayoutParams();
                // Crop sets a 400 by 300 dp box, for example 1200 by 900 px at density 3.0, with
                // 150 px margins on every side.
                layoutParams.width = (int) (displayMetrics.density * 400.0F);
                layoutParams.height = (int) (displayMetrics.density * 300);
                layoutParams.leftMargin = 150;
                layoutParams.rightMargin = 150;
                layoutParams.topMargin = 150;
                layoutParams.bottomMargin = 150;
                videoview.setLayoutParams(layoutParams);

            }

        });

        this.lockButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                All_swipeSeekEnabled = true;
                lockLayout.setEnabled(true);
                lockButton.setVisibility(View.GONE);
                leftPress.setEnabled(true);
                rightPress.setEnabled(true);
                volumebar.setEnabled(true);
                All_brightbar.setEnabled(true);
                All_music_controls.setEnabled(true);
                All_seekbar_vplay.setEnabled(true);
                rewindButton.setEnabled(true);
                All_play_btn.setEnabled(true);
                All_forward_btn.setEnabled(true);
                sizeScreenBackButton.setEnabled(true);
                hundredScreenSizeButton.setEnabled(true);
                screenSizeText.setEnabled(true);
                isLocked = false;
                lockButton.setTag("b");
                All_seekbar_vplay.setVisibility(View.VISIBLE);
                rewindButton.setVisibility(View.VISIBLE);
                All_forward_btn.setVisibility(View.VISIBLE);
                All_music_controls.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);

                // Shows play or pause according to the real playback state, which may have changed
                // while locked, for example when the last video completed.
                if (videoview.isPlaying())
                {
                    All_pause_btn.setVisibility(View.VISIBLE);
                    All_play_btn.setVisibility(View.INVISIBLE);

                } else
                {
                    All_pause_btn.setVisibility(View.GONE);
                    All_play_btn.setVisibility(View.VISIBLE);
                }

            }
        });

        this.All_pause_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                rel_bar.setVisibility(View.VISIBLE);
                All_play_btn.setVisibility(View.VISIBLE);
                All_pause_btn.setVisibility(View.GONE);
                // Cancels the pending auto-hide, so the controls stay on screen while paused.
                All_music_controls.removeCallbacks(All_hideScreenControllsRunnable);
                videoview.pause();
            }

        });

        this.All_play_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                All_pause_btn.setVisibility(View.VISIBLE);
                All_play_btn.setVisibility(View.INVISIBLE);
                All_playbutton.setVisibility(View.GONE);
                // Unlike pause, resuming schedules the controls to hide after one second.
                All_music_controls.postDelayed(All_hideScreenControllsRunnable, 1000L);
                fullScreenState = 1;
                // This small button resumes the loaded video from where it stopped. It neither
                // posts updateSeekBarTime nor seeks to a stored resume position.
                videoview.start();
            }

        });

        this.All_forward_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Swipe seeking is off while the next video loads. loadVideo turns it back on
                // unless the screen is locked.
                All_swipeSeekEnabled = false;
                // Wraps to the first row after the last. With 5 videos, index 4 goes to 0 and
                // index 2 to 3. With no videos, All_current + 1 exceeds All_count and the index
                // stays as it is.
                if (All_current + 1 == All_count)
                {
                    All_current = 0;
                } else if (All_current + 1 < All_count)
                {
                    All_current += 1;
                }
                videoview.stopPlayback();
                loadVideo(All_current);
                if (All_oneTimeOnly == 0)
                {
                    All_seekbar_vplay.setMax((int)All_finalTime);
                    All_oneTimeOnly = 1;
                }
                // All_finalTime was just set by loadVideo from the new row's duration column.
                All_seekbar_vplay.setMax((int)All_finalTime);
                All_playbutton.setVisibility(View.GONE);
                All_play_btn.setVisibility(View.INVISIBLE);
                All_pause_btn.setVisibility(View.VISIBLE);
                All_seekbar_vplay.setVisibility(View.VISIBLE);

                videoview.setZOrderOnTop(false);
                // loadVideo cleared All_played, so the new file's stored resume position, if above
                // 0, is applied once here.
                if ((All_mediaFile.getResumePosition() > 0) && (!All_played)) {
                    videoview.seekTo(All_mediaFile.getResumePosition());
                    All_played = true;
                }
                videoview.start();


                timeElapsed = videoview.getCurrentPosition();
                All_seekbar_vplay.setProgress((int)timeElapsed);
                // Restarts the seek bar loop. updateSeekBarTime removes any queued copy of itself
                // when it runs, so repeated posts do not pile up.
                All_durationHandler.postDelayed(updateSeekBarTime, 100L);
                rel_bar.setVisibility(View.VISIBLE);

                All_music_controls.postDelayed(All_hideScreenControllsRunnable, 3000L);
            }
        });

        this.rewindButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                All_swipeSeekEnabled = false;
                // Wraps around like forward: index 0 goes to the last index (All_count - 1); for
                // example, with 5 videos, index 0 goes to 4 and index 3 to 2.
                if (All_current == 0) {
                    All_current = All_count;
                }
                // After the wrap, All_current lies between 1 and All_count, so this check passes
                // for any non-empty list. loadVideo receives the new index before All_current is
                // decremented to match it.
                if ((All_current - 1 < All_count) && (All_current - 1 >= 0)) {
                    videoview.stopPlayback();
                    loadVideo(All_current - 1);
                    All_current -= 1;
                }
                if (All_oneTimeOnly == 0)
                {
                    All_seekbar_vplay.setMax((int)All_finalTime);
                    All_oneTimeOnly = 1;
                }
                All_seekbar_vplay.setMax((int)All_finalTime);
                All_playbutton.setVisibility(View.GONE);
                All_play_btn.setVisibility(View.INVISIBLE);
                All_pause_btn.setVisibility(View.VISIBLE);
                All_seekbar_vplay.setVisibility(View.VISIBLE);

                videoview.setZOrderOnTop(false);
                if ((All_mediaFile.getResumePosition() > 0) && (!All_played)) {
                    videoview.seekTo(All_mediaFile.getResumePosition());
                    All_played = true;
                }
                videoview.start();


                timeElapsed = videoview.getCurrentPosition();
                All_seekbar_vplay.setProgress((int)timeElapsed);
                All_durationHandler.postDelayed(updateSeekBarTime, 100L);
                rel_bar.setVisibility(View.VISIBLE);

                All_music_controls.postDelayed(All_hideScreenControllsRunnable, 3000L);

            }

        });

        this.All_seekbar_vplay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            int progressValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags seek. Without the fromUser check, the loop's own setProgress
                // calls would seek the video to the position it is already at.
                if ((All_VideoViewActivityVideo_.this.videoview != null) && (fromUser)) {
                    this.progressValue = progress;
                    All_VideoViewActivityVideo_.this.videoview.seekTo(this.progressValue);
                }
            }

            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }
        });
        this.videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                // Resets the stored position to 0, so a finished video starts from the beginning
                // next time.
                All_mediaFile.setResumePosition(0);
                ResumePositionStore.setResumePositionByPath(All_VideoViewActivityVideo_.this, All_mediaFile);
                // On the last row, playback stops with the start controls shown. On any other row,
                // the forward handler loads and starts the next video.
                if (All_current + 1 == All_count)
                {
                    All_play_btn.setVisibility(View.VISIBLE);
                    All_pause_btn.setVisibility(View.GONE);
                    All_playbutton.setVisibility(View.VISIBLE);
                    All_music_controls.post(All_hideScreenControllsRunnable);
                    // Stops the seek bar loop, or it would store the end position over the reset.
                    All_durationHandler.removeCallbacks(updateSeekBarTime);

                }
                else
                {
                    All_forward_btn.performClick();
                }
            }

        });

        this.handler = new Handler();
        this.videoview.setKeepScreenOn(true);
        this.All_portrait.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                   landscapeButton.setVisibility(View.VISIBLE);
                    All_portrait.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        this.landscapeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                    landscapeButton.setVisibility(View.GONE);
                    All_portrait.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Starts in landscape by running the landscape handler, which also swaps in the portrait
        // button.
        this.landscapeButton.performClick();
        this.window = getWindow();

        // Brightness bar runs 0 to 100, the scale adjustBrightness uses when it sets the bar to a
        // percent of window brightness.
        this.All_brightbar.setMax(100);
        this.rightPress.setMax(100);
        // The music stream is the one that setVolumeControlStream binds the hardware volume keys to.
        this.volumebar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumebar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        this.volumebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt, boolean paramAnonymousBoolean)
            {
                int percent;
                // This listener does not check fromUser, so a setProgress call from adjustVolume
                // also arrives here and is what actually changes the stream volume.
                All_VideoViewActivityVideo_.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramAnonymousInt, 0);
                 // Prints the volume as a percent of maxVolume: 11 of 15 gives 1100 / 15 = 73. A
                 // value of 0 skips the division and prints 0.
                 percent = paramAnonymousInt > 0 ? paramAnonymousInt * 100 / All_VideoViewActivityVideo_.this.maxVolume : paramAnonymousInt;
                volumeText.setText(String.valueOf(percent));
            }

            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {}

            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {}

        });
        // Each key step moves one volume unit or one brightness percent.
        this.volumebar.setKeyProgressIncrement(1);
        this.All_brightbar.setKeyProgressIncrement(1);
        try
        {
            // Reads the system brightness setting into systemBrightness. A missing setting is only
            // logged, and the field keeps 0.
            this.systemBrightness = Settings.System.getInt(this.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException localSettingNotFoundException)
        {
            Log.e("Error", "Cannot access system All_brightness");
            localSettingNotFoundException.printStackTrace();
        }
        this.videoview.requestFocus();
        // Setting a listener makes the panel clickable, so touches on it are consumed there
        // instead of reaching the activity's onTouchEvent.
        this.All_music_controls.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView) {}

        });
        this.All_playbutton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // When already playing, this button stops playback entirely rather than pausing
                // it.
                if (videoview.isPlaying()) {
                    videoview.stopPlayback();
                    videoview.setZOrderOnTop(true);
                }
                else {
                    // Takes the seek bar maximum from the VideoView's duration. updateSeekBarTime
                    // later resets the maximum on each tick from getDuration.
                    All_finalTime = videoview.getDuration();
                    All_seekbar_vplay.setMax((int)All_finalTime);
                    All_playbutton.setVisibility(View.GONE);
                    // Clearing FLAG_FORCE_NOT_FULLSCREEN and adding FLAG_FULLSCREEN is how this class
                    // enters fullscreen, and the reverse leaves it.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullScreenState = 1;

                    All_play_btn.setVisibility(View.INVISIBLE);
                    All_pause_btn.setVisibility(View.VISIBLE);
                    All_seekbar_vplay.setVisibility(View.VISIBLE);

                    videoview.setZOrderOnTop(false);
                    videoview.start();

                    // A START_FROM extra takes priority over the stored resume position. It is
                    // removed after use, so a later click falls back to the resume position.
                    if (getIntent().hasExtra("START_FROM")) {
                        videoview.seekTo(extras.getInt("START_FROM"));
                        getIntent().removeExtra("START_FROM");
                    } else if ((All_mediaFile.getResumePosition() > 0) && (!All_played)) {
                        videoview.seekTo(All_mediaFile.getResumePosition());
                        All_played = true;
                    }

                    All_VideoViewActivityVideo_.this.timeElapsed = videoview.getCurrentPosition();
                    All_VideoViewActivityVideo_.this.All_seekbar_vplay.setProgress((int)timeElapsed);
                    // The first tick runs after 10 ms, and the loop then repeats every 100 ms.
                    All_VideoViewActivityVideo_.this.All_durationHandler.postDelayed(updateSeekBarTime,10);

                    rel_bar.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);

                    if (All_oneTimeOnly == 0)
                    {
                        All_seekbar_vplay.setMax((int)All_finalTime);
                        All_oneTimeOnly = 1;
                    }
                }
            }

        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int unKnownAudioCounter = 0;
                videoview.setBackgroundColor(Color.TRANSPARENT);
                // The track lists are rebuilt on each prepare, so they describe the video
                // currently loaded.
                audioTrackNames = new ArrayList<>();
                audioTrackIndexes = new ArrayList<>();
                All_selectedAudioTrack = -1;
                // getTrackInfo and selectTrack need API 16. Below that level the lists stay empty
                // and the track dialog shows its toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
                    MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                    // Indexes stored are positions in the whole track array, which also holds
                    // video and other tracks. For example, video, English audio and untagged audio
                    // give the names English and Audio track #1 with indexes 1 and 2.
                    for (int i = 0; i < trackInfo.length; i++) {
                        if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            String language = trackInfo[i].getLanguage();
                            String trackName;
                            // "und" is the ISO 639 code for undetermined. Such tracks, and tracks
                            // with an empty tag, are numbered in the order they appear.
                            if (language.equals("und") || language.isEmpty()) {
                                unKnownAudioCounter++;
                                trackName = "Audio track #" + unKnownAudioCounter;
                            } else {
                                final Locale locale = new Locale(language);
                                // Names the language in that language itself, so "fr" shows as
                                // français.
                                trackName = locale.getDisplayLanguage(locale);
                            }
                            audioTrackNames.add(trackName);
                            audioTrackIndexes.add(i);
                            Log.d("AudioTrack", i + " : " + trackName);
                        }
                    }

                    if (!audioTrackIndexes.isEmpty()) {
                        // The first audio track found is marked as selected, and the dialog shows
                        // it checked.
                        All_selectedAudioTrack = audioTrackIndexes.get(0);
                    }

                    All_VideoViewActivityVideo_.this.mediaPlayer = mediaPlayer;
                }
            }
        });

    }

    /**
     * Shows the audio tracks as radio buttons and switches the player to the one tapped. Calling
     * onPause pauses playback and saves the position. On dismiss, onResume seeks back and restarts
     * if the video was playing.
     */
    public void enlistAudioTracks(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && audioTrackNames != null && audioTrackNames.size() > 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.all_audiotracks_dialogvideo_);
            onPause();
            RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
            // Buttons are added in list order, so child index i in the group matches index i of
            // audioTrackNames and audioTrackIndexes.
            for (int i = 0; i < audioTrackNames.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(audioTrackNames.get(i));
                radioButton.setTextColor(getResources().getColor(R.color.black));
                if (audioTrackIndexes.get(i) == All_selectedAudioTrack) {
                    radioButton.setChecked(true);
                    radioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
                } else {
                    radioButton.setButtonDrawable(R.drawable.ic_radio_button_unchecked);
                }
                radioGroup.addView(radioButton);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton checkedRadioButton = radioGroup.findViewById(i);
                    // Maps the checked button back to a track array position through its child
                    // index in the group.
                    int index = radioGroup.indexOfChild(checkedRadioButton);
                    All_selectedAudioTrack = audioTrackIndexes.get(index);

                    checkedRadioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Uses the player saved by onPrepared.
                        mediaPlayer.selectTrack(All_selectedAudioTrack);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onResume();
                }
            });
            dialog.show();

        } else {
            // Shown when there are no audio tracks, or when the API is below 16.
            Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 2084 is the overlay permission request sent by the pop-up button. All other request
        // codes go to the superclass.
        if (requestCode == 2084)
        {
            // The settings screen does not answer RESULT_OK, so the permission itself is checked.
            if (Settings.canDrawOverlays(this))
            {
                // With the permission now present, clicking again takes the branch that starts the
                // pop-up service.
                All_open_pop_up_video.performClick();
            }
             else
                Toast.makeText(this, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the views, reads the launch extras and sets the starting visibility of each control.
     * The intent must carry extras with videofilename and VideoDisplayName, because the path goes
     * to the VideoView and the name is trimmed for the title.
     */
    private void bindViews()
    {

        this.headerView = findViewById(R.id.video_header);
        this.video_title = findViewById(R.id.video_title);
        this.All_open_pop_up_video = findViewById(R.id.open_pop_up_video);
        this.context = this;
        this.activity = this;
        this.extras = getIntent().getExtras();
        this.All_filename = this.extras.getString("videofilename");
        this.All_mediaFile.setPath(this.All_filename);
        this.videoDisplayName = this.extras.getString("VideoDisplayName");
        this.pos2 = this.extras.getString("pos2");
        this.durations = this.extras.getString("durations");

        this.pos = this.extras.getInt("pos");

        this.All_scroll_position = findViewById(R.id.scroll_position);
        this.All_current_position = findViewById(R.id.current_position);
        this.All_durationText = findViewById(R.id.left_time);
        // Shows the length text passed in the intent until loadVideo computes one for the next
        // video.
        this.All_durationText.setText(this.durations);
        this.videoview = findViewById(R.id.videoView);
        this.All_playbutton = findViewById(R.id.play_button);
        this.leftPress = findViewById(R.id.left_press);
        this.rightPress = findViewById(R.id.right_press);
        this.All_portrait = findViewById(R.id.switch_to_portrait);
        this.landscapeButton = findViewById(R.id.switch_to_landscape);
        this.volumeText = findViewById(R.id.textvolume);
        this.brightnessText = findViewById(R.id.textbrightness);
        this.All_pause_btn = findViewById(R.id.pause_btn);
        this.All_play_btn = findViewById(R.id.play_btn);
        // Starts with pause showing, because onCreate begins playback straight away.
        this.All_play_btn.setVisibility(View.INVISIBLE);
        this.All_pause_btn.setVisibility(View.VISIBLE);
        this.rel_bar = findViewById(R.id.music_controls);
        this.rel_bar.setVisibility(View.GONE);
        this.All_forward_btn = findViewById(R.id.forward_btn);
        this.rewindButton = findViewById(R.id.rewind_btn);
        this.All_seekbar_vplay = findViewById(R.id.video_seekbar);
        this.lockButton = findViewById(R.id.lock);
        this.lockedButton = findViewById(R.id.locked);
        this.lockLayout = findViewById(R.id.laylock);
        this.All_music_controls = findViewById(R.id.music_controls);
        // Hands the path to the VideoView. Its duration and track list are known only once
        // onPrepared runs.
        this.videoview.setVideoPath(this.All_filename);
        this.All_mediaFile.setDuration(this.videoview.getDuration());
        // The title is the display name up to its last '.', so "clip.final.mp4" shows
        // "clip.final". A name without a '.' is shown whole.
        this.video_title.setText(this.videoDisplayName.replaceFirst("\\.[^.]*$", ""));
        this.All_brightbar = findViewById(R.id.brightness_seekbar);
        this.volumebar = findViewById(R.id.volume_seekbar);
        this.contentResolver = getContentResolver();
        this.All_brightbar.setVisibility(View.GONE);
        this.volumebar.setVisibility(View.GONE);
        this.volumeText.setVisibility(View.GONE);
        this.brightnessText.setVisibility(View.GONE);
        this.landscapeButton.setVisibility(View.VISIBLE);
        this.All_portrait.setVisibility(View.GONE);
        this.lockButton.setVisibility(View.GONE);
        this.All_seekbar_vplay.setVisibility(View.GONE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.sizeScreenButton = findViewById(R.id.size_screen);
        this.sizeScreenBackButton = findViewById(R.id.size_screenback);
        this.screenSizeText = findViewById(R.id.screen_sizes);
        this.sizeScreenButton.setVisibility(View.VISIBLE);
        this.screenSizeText.setVisibility(View.GONE);
        this.sizeScreenBackButton.setVisibility(View.GONE);
        this.hundredScreenSizeButton = findViewById(R.id.hundred_screensize);
        this.hundredScreenSizeButton.setVisibility(View.GONE);
    }

    /**
     * Loads the row at position of videocursor, which loadVideoList leaves open, into the player
     * and header, then fetches that path's stored resume position.
     */
    private void loadVideo(int position)
    {
        // getColumnIndexOrThrow fails here if the cursor has no _data column.
        this.video_column_index = this.videocursor.getColumnIndexOrThrow("_data");
        // An empty list has no row to load.
        if (!this.videocursor.moveToPosition(position)) return;
        this.All_filename = this.videocursor.getString(this.video_column_index);
        this.All_mediaFile.setPath(this.All_filename);
        this.videoDisplayName = this.videocursor.getString(this.videocursor.getColumnIndex("_display_name"));
        this.video_column_index = this.videocursor.getColumnIndexOrThrow("_display_name");
        this.videocursor.moveToPosition(position);
        this.All_durationColumn = this.videocursor.getColumnIndexOrThrow("duration");
        // durations first holds the raw column text, and the formatted form below replaces it.
        this.durations = this.videocursor.getString(this.All_durationColumn);
        int i = this.videocursor.getInt(this.All_durationColumn);
        // The same duration column, in milliseconds, becomes the seek bar maximum used by forward
        // and rewind.
        this.All_finalTime = this.videocursor.getDouble(this.All_durationColumn);
        // Splits milliseconds into minutes, seconds and hours. For example, 3725000 gives 2, 5 and
        // 1 and prints 01:02:05, while 95000 has no hours and prints 01:35.
        int k = (int)(i % 3600000 / 60000.0D);
        int m = (int)(i % 60000.0D / 1000.0D);
        int n = (int)(i / 3600000.0D);
        if (n > 0)
        {
             this.durations = String.format("%02d:%02d:%02d", Integer.valueOf(n), Integer.valueOf(k), Integer.valueOf(m));
        }
        else
        {
             this.durations = String.format("%02d:%02d", Integer.valueOf(k), Integer.valueOf(m));
        }
        this.videocursor.moveToPosition(position);
        this.videocursor.getString(this.video_column_index);
        this.video_column_index = this.videocursor.getColumnIndexOrThrow("_size");
        this.videocursor.moveToPosition(position);
        this.videocursor.moveToPosition(position);
        // Disabling only blocks dragging these bars by hand; swipe gestures still set their
        // progress. Only the unlock handler enables them again.
        this.volumebar.setEnabled(false);
        this.All_brightbar.setEnabled(false);

        // Re-enables horizontal-swipe seeking for the new video, unless the screen is locked.
        this.All_swipeSeekEnabled = !this.isLocked;
        // Stops the old video before the new path is set, so the two never play together.
        this.videoview.stopPlayback();
        this.videoview.setVideoPath(this.All_filename);
        // Loads the new file's stored position, which the forward or rewind handler applies once
        // All_played is false.
        this.All_mediaFile.setResumePosition(ResumePositionStore.getResumePositionByPath(this, this.All_filename));
        this.video_title.setText(this.videoDisplayName.replaceFirst("\\.[^.]*$", ""));
        this.videoview.seekTo(100);
        this.All_current_position.setText("00:00");
        this.All_durationText.setText(this.durations);
        this.All_current_position.setText(this.durations);
        this.All_scroll_position.setText(this.durations);
                // Clearing All_played lets the caller apply this file's resume position once.
                this.All_played = false;
    }

    /**
     * Queries every video in external MediaStore storage with no filter or sort order, so forward
     * and rewind follow the order the provider returns. It then finds the row of the starting
     * file.
     */
    private void loadVideoList()
    {
        ContentResolver localContentResolver = getContentResolver();
        Uri localUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] arrayOfString = { "_id", "_data", "_display_name", "_size", "duration" };
        this.videocursor = localContentResolver.query(localUri, arrayOfString, null, null, null);
        this.All_count = this.videocursor.getCount();
        if ((this.videocursor != null) && (this.All_count > 0))
        {
            int i = 0;
            // The counter i matches the cursor position, because the cursor starts before the
            // first row and moveToNext advances one row at a time.
            while (this.videocursor.moveToNext())
            {
                // The cursor stays open for loadVideo, found or not, until onDestroy closes it
                if (this.videocursor.getString(this.videocursor.getColumnIndex("_data")).equals(this.All_filename))
                {
                    // When no row matches, All_current keeps its default of 0.
                    this.All_current = i;
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Hides the controls and header and enters fullscreen. Play, forward, rewind, completion and
     * taps post it; pause and taps cancel it.
     */
    public Runnable All_hideScreenControllsRunnable = new Runnable()
    {

        public void run()
        {

            if (All_music_controls.getVisibility() == View.VISIBLE)
                All_music_controls.setVisibility(View.GONE);

            if (headerView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE);
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreenState = 1;
            // Drops any other queued copy, so one hide does not leave a later one pending.
            All_music_controls.removeCallbacks(All_hideScreenControllsRunnable);
        }
    };
    private boolean gestureEnabled = false;
    public GestureDetector All_gestureDetector;
    /**
     * True once the stored resume position has been applied to the current file. loadVideo clears
     * it.
     */
    public boolean All_played = false;
    /**
     * While posted, it removes any queued copy of itself, updates the seek bar from the VideoView,
     * saves the position, prints the elapsed time and posts itself again after 100 ms.
     */
    public Runnable updateSeekBarTime = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            All_durationHandler.removeCallbacks(updateSeekBarTime);
            timeElapsed = videoview.getCurrentPosition();
            // Position 0 is not saved, so a video that has not moved yet keeps its stored position
            // instead of overwriting it with 0.
            if (videoview.getCurrentPosition() > 0) {

                All_seekbar_vplay.setMax(All_VideoViewActivityVideo_.this.videoview.getDuration());
                All_seekbar_vplay.setProgress(All_VideoViewActivityVideo_.this.videoview.getCurrentPosition());
                All_mediaFile.setResumePosition(All_VideoViewActivityVideo_.this.videoview.getCurrentPosition());
                All_mediaFile.setPath(All_filename);

                // Saves on every tick, so the stored position trails playback by about 100 ms.
                ResumePositionStore.setResumePositionByPath(All_VideoViewActivityVideo_.this,All_mediaFile);
            }

            double timeelapsed = All_VideoViewActivityVideo_.this.timeElapsed;
            // For example, 3725000 ms gives i = 125000, m = 2, n = 5 and p = 1, which prints as
            // 01:02:05.
            double i = timeelapsed % (1000 * 60 * 60);
            double j = i % (1000 * 60);
            int m = (int) (i / (1000 * 60));
            int n = (int) (j / 1000);

            int p = (int) (timeelapsed / (1000 * 60 * 60));
            String timebar;
            if (p > 0) {

                timebar = String.format("%02d:%02d:%02d", p, m, n);
            } else {

                timebar = String.format("%02d:%02d", m, n);
            }
            All_current_position.setText(timebar);
            All_scroll_position.setText(timebar);
            // Keeps the loop going until removeCallbacks is called from the pop-up, completion or
            // onDestroy path.
            All_durationHandler.postDelayed(this, 100);
        }
    };
    /**
     * Window brightness at the start of the current vertical drag, or -1 between drags.
     */
    private float originalBrightness = -1;
    /**
     * Times of the last accepted horizontal and vertical drags. Each direction is blocked for 1000
     * ms after the other, so one drag cannot switch between seeking and brightness or volume
     * partway through.
     */
    Long lastHorizontalScrollTime = null;
    TextView volumeText;
    Long lastVerticalScrollTime = null;
    boolean isLocked = false;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap while playing hides the controls and forces fullscreen. While paused it
            // changes nothing but still consumes the event.
            if (videoview.isPlaying()) {
                All_music_controls.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullScreenState = 1;

            }

            return true;
        }


        // True when FLAG_FULLSCREEN is among the window's current flags.
        public boolean isFullScreen() {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            return (attr.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancels the pending hide first. Unlocked taps then reschedule it for five seconds,
            // while locked taps only cancel it.
            All_music_controls.removeCallbacks(All_hideScreenControllsRunnable);

            if (!isLocked) {
                if (All_music_controls.getVisibility() == View.GONE) {
                    All_music_controls.setVisibility(View.VISIBLE);
                } else {
                    All_music_controls.setVisibility(View.GONE);
                }

                if (headerView.getVisibility() == View.GONE) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }

                All_music_controls.postDelayed(All_hideScreenControllsRunnable, 5000);

                // The fullscreen flags are toggled from the window's actual state, independently
                // of whether the controls were just shown or hidden.
                if (isFullScreen()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    fullScreenState = 0;

                } else {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullScreenState = 1;
                }


            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances run from the gesture's start e1, not from the previous event, so they grow
            // over the whole drag. This is why adjustBrightness and adjustVolume add them to the
            // values saved at the start of the drag.
            float swipedX = e1.getRawX() - e2.getRawX();
            float swipedY = e1.getRawY() - e2.getRawY();
            Long currentTime = System.currentTimeMillis();
            // Refreshes maxVolume before any volume math or percent display uses it.
            readMaxVolume();
            if(Math.abs(swipedX) > Math.abs(swipedY)) {
                if (Math.abs(swipedX) > 20 && currentTime >= lastVerticalScrollTime + 1000) {
                    lastHorizontalScrollTime = currentTime;
                    // swipedX is start minus current, so a finger moving right gives a negative
                    // value and seeks forward.
                    onHorizontalScroll(swipedX < 0);
                }

            } else {
                // Left half of the screen controls brightness, right half controls volume
                if(Math.abs(swipedY)>60 && currentTime >= lastHorizontalScrollTime + 1000) {
                    // A drag that starts exactly at the middle matches neither half and is
                    // ignored.
                    if (e1.getX() < (getDeviceWidth(context) * 0.5)) {
                        lastVerticalScrollTime = currentTime;
                        // Drag as a fraction of screen height, positive when the finger moves up.
                        // For example, 300 px up on a 1500 px screen gives 0.2.
                        onVerticalScroll(swipedY / getDeviceHeight(context), 1);
                    } else if (e1.getX() > (getDeviceWidth(context) * 0.5)) {
                        lastVerticalScrollTime = currentTime;
                        onVerticalScroll(swipedY / getDeviceHeight(context),2);
                    }
                }
            }
            return true;
        }
    };


    /**
     * Every touch reaches the gesture detector. On finger up, the drag baselines reset and the two
     * bars and their labels are hidden three seconds later.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Resetting to -1 makes the next drag read fresh starting values, instead of adding to
            // the previous drag's baseline.
            originalVolume = -1;
            originalBrightness = -1;


            volumebar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumebar.setVisibility(View.GONE);
                }
            }, 3000);

            volumeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumeText.setVisibility(View.GONE);

                }
            }, 3000);

            All_brightbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    All_brightbar.setVisibility(View.GONE);
                }
            }, 3000);

            brightnessText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brightnessText.setVisibility(View.GONE);
                }
            }, 3000);

        }

        All_gestureDetector.onTouchEvent(event);
        // Always reports the event as handled.
        return true;
    }

    /**
     * Left and right seek one second back or forward from the current position; up and down only
     * log.
     */
    public void onSwipe(int SWIPE_DIRECTION) {
        // 1 = up, 2 = down, 3 = left, 4 = right
        switch (SWIPE_DIRECTION) {
            case 1:
                Log.d("111-ALl_SWIPE_UP-111", "111-ALl_SWIPE_UP-111");
                break;
            case 2:
                Log.d("111-All_SWIPE_DOWN-111", "111-All_SWIPE_DOWN-111");
                break;
            case 3:
                Log.d("111-All_SWIPE_LEFT-111", "111-All_SWIPE_LEFT-111");
                All_currentPosition = videoview.getCurrentPosition();
                All_currentPosition = videoview.getCurrentPosition() - 1000;
                videoview.seekTo(All_currentPosition);
                break;
            case 4:
                Log.d("111-All_SWIPE_RIGHT-111", "111-All_SWIPE_RIGHT-111");
                All_currentPosition = videoview.getCurrentPosition();
                All_currentPosition = videoview.getCurrentPosition() + 1000;
                videoview.seekTo(All_currentPosition);
                break;
        }
    }

    public void readMaxVolume() {
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Side 1, the left half, changes brightness, and any other side changes volume. The fraction
     * is doubled, so dragging half the screen height covers the full range.
     */
    public void onVerticalScroll(float swipedY,int side) {
        if(side==1) {
            adjustBrightness(swipedY*2);
        } else {
            adjustVolume(swipedY*2);
        }
    }


    /**
     * Checks whether horizontal seeking has been idle for 1000 ms. Once it has, it unmutes music,
     * hides the position label and, while playing, hides the controls; otherwise it checks again a
     * second later.
     */
    private Runnable scrollStopRunnable = new Runnable() {
        @Override
        public void run() {
            Long currentTime = System.currentTimeMillis();
            if (currentTime >= lastHorizontalScrollTime + 1000) {
                // Scrolling stopped
                Log.e("Scroll","Stopped");

                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                All_scroll_position.setVisibility(View.GONE);
                if (videoview.isPlaying())
                {
                    All_music_controls.setVisibility(View.GONE);
                }
                videoview.removeCallbacks(scrollStopRunnable);

            } else {
                videoview.postDelayed(scrollStopRunnable, 1000);
            }
        }
    };

    /**
     * Each accepted scroll event moves 700 ms, and a drag fires many events, so a long drag seeks
     * several seconds.
     */
    public void onHorizontalScroll(boolean isRight) {
        // Seeking is skipped while All_swipeSeekEnabled is off, as while the screen is locked.
        if (( (isRight && videoview.canSeekForward()) || (!isRight && videoview.canSeekBackward()) ) && All_swipeSeekEnabled) {
            if (All_music_controls.getVisibility() == View.GONE){
            All_music_controls.setVisibility(View.VISIBLE);}
            // Music stays muted while seeking, and scrollStopRunnable unmutes it.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            // Removing and reposting pushes the stop check back a full second after each seek
            // step.
            videoview.removeCallbacks(scrollStopRunnable);
            if(All_scroll_position.getVisibility() == View.GONE)
            {
                All_scroll_position.setVisibility(View.VISIBLE);
            }

            videoview.postDelayed(scrollStopRunnable, 1000);
            if(isRight)
            {
                Log.i("ViewGestureListener","Forwarding");
                All_currentPosition = videoview.getCurrentPosition();
                All_currentPosition = videoview.getCurrentPosition() + 700;
                videoview.seekTo(All_currentPosition);
            } else {
                Log.i("ViewGestureListener","Rewinding");
                All_currentPosition = videoview.getCurrentPosition();
                All_currentPosition = videoview.getCurrentPosition() - 700;
                videoview.seekTo(All_currentPosition);
            }
        }
    }

    /**
     * Sets this window's brightness, not the system setting, from the value at drag start plus the
     * drag amount, clamped to 0.01 to 1. For example, a start of 0.5 plus 0.4 gives 0.9, shown as
     * 90 on the bar and label.
     */
    private void adjustBrightness(float swipedY) {

        if (originalBrightness == -1) {
            // A window without a brightness override reports a negative value, which the clamp
            // raises to 0.01, so that drag starts from the dimmest end.
            originalBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (originalBrightness <= 0.01f) {
                originalBrightness = 0.01f;
            }
        }

        All_brightbar.setVisibility(View.VISIBLE);
        brightnessText.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = originalBrightness + swipedY;
        if(params.screenBrightness >= 1) {
            params.screenBrightness = 1;
        } else if(params.screenBrightness <= 0.01f) {
            params.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(params);
        float currentBrightness = params.screenBrightness;
        currentBrightness *= 100;
        All_brightbar.setProgress((int)currentBrightness);
        brightnessText.setText(String.valueOf((int)currentBrightness));
    }

    /**
     * Scales the drag by maxVolume and adds the volume at drag start, clamped to 0 to maxVolume.
     * For example, max 15, start 5 and 0.4 give 6 + 5 = 11. setProgress then reaches the bar's
     * listener, which sets the stream volume.
     */
    private void adjustVolume(float swipedY) {
        volumebar.setVisibility(View.VISIBLE);
        volumeText.setVisibility(View.VISIBLE);

        if (originalVolume == -1) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // originalVolume is an int, so below 0.01 means 0 or less, and only negatives change.
            if (originalVolume < 0.01f) {
                originalVolume = 0;
            }
        }
        int volume = (int) (maxVolume * swipedY) + originalVolume;
        if(volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0.01f) {
            volume = 0;
        }

        volumebar.setProgress(volume);
    }


    /**
     * Runs the default back handling first. It then stops playback if the video is still playing,
     * or calls finish otherwise.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if ((this.videoview != null) && (this.videoview.isPlaying())) {
            this.videoview.stopPlayback();
        } else
            finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStart(Boolean start) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the seek bar loop, which would otherwise go on after the screen closes, and closes
        // the video list.
        this.All_durationHandler.removeCallbacks(this.updateSeekBarTime);
        this.videocursor.close();
    }


    /**
     * Set by onPause, so onResume restarts only a video that was playing.
     */
    boolean wasPlaying = false;
    /**
     * -1 until the first pause. onResume seeks only when this is above 0, so a pause at position 0
     * restores nothing.
     */
    int pausePosition = -1;

    @Override
    public void onPause() {
        Log.d("VideoView", "onPause called");
        super.onPause();
        // The position is read before pausing, and onResume seeks back to it.
        pausePosition = videoview.getCurrentPosition();
        if (videoview.isPlaying()) {
            videoview.pause();
            wasPlaying = true;
        }
        else
        {
            wasPlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoView", "onResume called");
        // Nothing is restored before the first pause, or when the pause happened at position 0.
        if (pausePosition > 0) {
            this.videoview.seekTo(pausePosition);
            if (wasPlaying) {
                this.videoview.start();
            }
        }
    }
}
