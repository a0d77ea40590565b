/*
 * Loads an image from a URL into an ImageView through a small builder: with returns a new loader,
 * load stores the URL, and into starts the download. The Context passed to with is not kept.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IconLoader {
    private String url;

    public static IconLoader with(Context context) {
        return new IconLoader();
    }

    public IconLoader load(String url) {
        this.url = url;
        return this;
    }

    // Downloads the image off the main thread and sets it on the view.
    public void into(final ImageView imageView) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                // A malformed URL also lands in the IOException branch, since
                // MalformedURLException is a subclass of it. decodeStream returns null for data it
                // cannot decode.
                try (InputStream in = new URL(urls[0]).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
