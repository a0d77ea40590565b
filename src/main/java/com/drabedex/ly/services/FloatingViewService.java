/*
 * Plays a video in a small overlay window. Each start command first tears down any window already
 * showing. It then either stops the service when no VIDEO_PATH is given, or inflates the floating
 * layout, adds it to the WindowManager and plays from START_FROM. The close button stops the
 * service and onDestroy removes the window. The expand button reopens All_VideoViewActivityVideo_
 * with the current position and the name and duration strings the service kept, then stops.
 */
package com.drabedex.ly.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.drabedex.ly.R;
import com.drabedex.ly.activities.All_VideoViewActivityVideo_;

/**
 * Plays a video in a small floating window over other apps, until it is closed or expanded
 * back into the full player.
 */
public class FloatingViewService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private VideoView videoView;
    /**
     * Kept from the start intent only to be passed back to the player on expand.
     */
    String videoPath;
    String durations;
    String videoDisplayName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the extras check, so a start without VIDEO_PATH still closes a window that
        // is showing.
        removeFloatingView();
        // The player's own start comes without VIDEO_PATH: the full player replaces the pop-up.
        if (intent == null || !intent.hasExtra("VIDEO_PATH")) {
            stopSelf();
            return START_NOT_STICKY;
        }
        videoPath = intent.getStringExtra("VIDEO_PATH");
        durations = intent.getStringExtra("durations");
        videoDisplayName = intent.getStringExtra("VideoDisplayName");

        // Inflating against a throwaway FrameLayout without attaching gives the root view layout
        // params carrying the layout's own width and height. With no parent, getLayoutParams would
        // return null below.
        floatingView = LayoutInflater.from(this).inflate(R.layout.all_floating_video, new FrameLayout(this), false);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                floatingView.getLayoutParams().width, floatingView.getLayoutParams().height,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        videoView = floatingView.findViewById(R.id.floating_video);
        videoView.setVideoPath(videoPath);
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();

        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        floatingView.findViewById(R.id.floating_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent player = new Intent(FloatingViewService.this, All_VideoViewActivityVideo_.class);
                // Needed because the activity is started from a service context, which has no task
                // of its own.
                player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                player.putExtra("videofilename", videoPath);
                player.putExtra("VideoDisplayName", videoDisplayName);
                player.putExtra("durations", durations);
                player.putExtra("START_FROM", videoView.getCurrentPosition());
                startActivity(player);
                stopSelf();
            }
        });
        // START_NOT_STICKY means the system does not recreate the service after killing it while
        // started.
        return START_NOT_STICKY;
    }

    private void removeFloatingView() {
        if (floatingView != null) {
            videoView.stopPlayback();
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeFloatingView();
        super.onDestroy();
    }
}
