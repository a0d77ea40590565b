package com.drabedex.ly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import mediastore.MediaStoreProvider;
import promo.PromoServer;

/** The host's missing parts: the stand-in promo server, the media store, a signature, video files. */
public class TestSupport {
    static HttpServer server;
    // A baseUrl given on the command line points the app at that server instead of the tests' own.
    static final String GIVEN_BASE_URL = System.getProperty("baseUrl");

    public static void setUpHost() throws Exception {
        // The start button's bounce replays for ever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = PromoServer.start(Paths.get("stubs/promo/apps.json"), 0);
        }
        System.setProperty("baseUrl", GIVEN_BASE_URL != null ? GIVEN_BASE_URL
                : "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    /** Makes a video file under external storage that the media store lists. */
    public static File video(String relativePath, long durationMs, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles a frame's time too: a layout pass waiting on the paused Choreographer holds back posts. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, for replies that come on real threads. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            frame();
        }
    }
}
