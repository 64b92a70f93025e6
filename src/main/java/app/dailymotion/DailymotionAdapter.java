/*
 * Binds a list of Dailymotion video records to RecyclerView rows, each showing the video's id, its
 * title, a subtitle shared by all rows and a thumbnail loaded with Glide. Taps on a row and on its
 * download button go to ActionClickListener and ClickHandler. Both receive this adapter and the
 * row's video id, and the download handler also gets the holder, so they can reach the adapter's
 * public context, activity and ad loader. The list is held by reference and read on every bind and
 * count.
 */
package app.dailymotion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.dailymotion.json_data.Listdaily;

import ads.ActionClickListener;
import ads.AdManager;
import ads.ClickHandler;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class DailymotionAdapter extends RecyclerView.Adapter<DailymotionAdapter.VideoViewHolder> {

    // Declare variables to store video data
    public List<Listdaily> videos;
    /**
     * Glide uses this context, and so do the ad callbacks when they start activities.
     * MainAdCallback casts it to MainActivity, so it must be one by the time that callback runs.
     */
    public Context context;
    public String subtitle;
    public Activity activity;
    /**
     * A new AdManager is built from the same context for each adapter, in the constructor.
     */
    public AdManager adLoader;

    // Constructor to initialize video data, context, and subtitle
    public DailymotionAdapter(List<Listdaily> videos, Context context, String subtitle, Activity activity) {
        this.videos = videos;
        this.context = context;
        this.subtitle = subtitle;
        this.activity = activity;
        adLoader = new AdManager(context);

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailymotion_data_item, parent,
                false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        // The id is read once into a final local so the listeners made below capture this
        // position's id. Holders are reused for other positions, and each rebind replaces both
        // listeners.
        final String id = videos.get(position).getId();
        holder.idView.setText(videos.get(position).getId());
        holder.titleView.setText(videos.get(position).getTitle());
        holder.subtitleView.setText(subtitle);
        // The placeholder shows while the thumbnail loads, and it stays in place if loading fails,
        // because no error drawable is set.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_videofile);

        // The thumbnail address is an image-service base path with the video id appended. It is
        // passed through VideoDownloaderApp.endpoint before Glide loads it.
        Glide.with(context).load(VideoDownloaderApp.endpoint("https://res.cloudinary.com/demo/image/dailymotion/" + id))
                .apply(requestOptions).into(holder.thumbnailView);
        holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.videoLayout.setOnClickListener(new ActionClickListener(this,id));

        holder.downloadButton.setOnClickListener(new ClickHandler(this,id,holder));

    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so the list must not be null.
        return videos.size();
    }

    /**
     * Looks up each child view once per inflated row. nameEditText is not filled here;
     * MainAdCallback writes the video page URL into it after an interstitial closes.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView idView, titleView, subtitleView;
        public ImageView thumbnailView,downloadButton;
        public ConstraintLayout videoLayout;
        public EditText nameEditText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.tvid);
            titleView = itemView.findViewById(R.id.tvtittle);
            thumbnailView = itemView.findViewById(R.id.imgthumbnail);
            downloadButton = itemView.findViewById(R.id.imgdownloadvideos);
            subtitleView = itemView.findViewById(R.id.tvsub);
            videoLayout = itemView.findViewById(R.id.videolayout);
            nameEditText = itemView.findViewById(R.id.etdailyvideosname);
        }
    }

}
