// Stand-in for the device's media store (content://media), which Robolectric lacks: lists the
// video files under the external storage directory. Tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each query lists every video file under external storage, sorted by path, whatever the URI,
 * selection, arguments or sort order, and insert and update change nothing, unlike the Android
 * media store, which filters by these and keeps its rows.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "mkv", "3gp", "3g2", "webm", "avi", "mov", "wmv", "flv", "mpg", "mpeg", "ts");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> videos = new ArrayList<File>();
        collectVideos(Environment.getExternalStorageDirectory(), videos);
        videos.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = 0; id < videos.size(); id++) {
            File video = videos.get(id);
            Object[] row = new Object[projection.length];
            for (int column = 0; column < projection.length; column++) {
                switch (projection[column]) {
                    // The id is the file's place in the sorted list, so it shifts as files come
                    // and go, unlike the media store's stored ids.
                    case "_id": row[column] = id + 1; break;
                    case "_data": row[column] = video.getPath(); break;
                    case "_display_name": row[column] = video.getName(); break;
                    case "_size": row[column] = video.length(); break;
                    case "duration": row[column] = duration(video); break;
                    default: throw new IllegalArgumentException("Unknown column " + projection[column]);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collectVideos(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                collectVideos(file, videos);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                videos.add(file);
            }
        }
    }

    private static long duration(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // delete(uri, "_data=?", {path}): deletes that file.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"_data=?".equals(selection)) {
            throw new IllegalArgumentException("Unsupported selection " + selection);
        }
        return new File(selectionArgs[0]).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
