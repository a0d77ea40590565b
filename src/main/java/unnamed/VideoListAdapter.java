/*
 * Shows a list of VideoFileInfo rows. It reuses a recycled row view when one is given and fills in
 * the name, formatted duration and size. The resource layout must contain video_name,
 * video_duration and video_size views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabedex.ly.R;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<VideoFileInfo> {
    private final int resource;

    public VideoListAdapter(Context context, int resource, List<VideoFileInfo> videos) {
        super(context, resource, videos);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Example: a duration of 3725000 ms shows as "01:02:05", and a size of 1572864 bytes shows
        // as "1.5 MB".
        VideoFileInfo video = getItem(position);
        ((TextView) view.findViewById(R.id.video_name)).setText(video.getFileName());
        ((TextView) view.findViewById(R.id.video_duration)).setText(VideoUtils.getFileDurationFormated(video.getDuration()));
        ((TextView) view.findViewById(R.id.video_size)).setText(VideoUtils.getFileSize(video.getSize()));
        return view;
    }
}
