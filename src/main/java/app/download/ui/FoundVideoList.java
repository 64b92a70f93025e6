/*
 * Keeps the video links found while browsing and shows at most two of them in a RecyclerView,
 * where each row can be renamed, played or downloaded. Callers feed links through addItem, which
 * skips repeated links and, for some link kinds, replaces the list instead of appending to it,
 * then refreshes the adapter on the main thread. A download click first passes an interstitial-ad
 * gate driven by the shared click counter in AdState, then a runtime permission request on Android
 * 6.0 and later, and finally startDownload, which stores the item in DownloadStore and starts the
 * app's download service. startDownload casts this object to VideoListFragmentHelper, so at
 * runtime it must be one.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import ads.AdManager;
import config.AdState;
import common.RenameBaseDialog;
import app.download.DownloadItem;
import app.download.PermissionHandler;
import app.download.ui.FoundVideoList.VideoAdapter.VideoViewHolder;
import storage.DownloadStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public abstract class FoundVideoList {
    /**
     * Synchronized list, because addItem posts its adapter refresh to the main looper and so may
     * run on any thread; the adapter reads it lazily on each bind.
     */
    public List<VideoItem> items;
    /**
     * Holds the item last built by addItem, even when that item was a duplicate or was not added.
     */
    public VideoItem currentItem;
    public Activity activity;
    public RecyclerView recyclerView;
    public LinearLayout downloadLayout;
    /**
     * Quality labels read by adapter position; bind appends "SD" and "HD" for every item without a
     * size, so positions 0 and 1 read "SD" and "HD".
     */
    public ArrayList<String> qualities=new ArrayList<>();
    /**
     * Set by bind for each row it binds, so onBindViewHolder sees the value for the row it has
     * just bound.
     */
    public Boolean showQuality=false;
    /**
     * startDownload casts this to DownloadFragment when it is not null.
     */
    public ItemListener listener;
    public AdManager adManager;

    public interface ItemListener {}

    /**
     * setAdapter only requests a layout, so the adapter first reads items after this constructor
     * has assigned the list below.
     */
    public FoundVideoList(Activity activity, RecyclerView recyclerView, LinearLayout downloadLayout,
                          Context context) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.downloadLayout=downloadLayout;

        VideoAdapter videoAdapter = new VideoAdapter();
        recyclerView.setAdapter(videoAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // Changes to the list contents do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        // Used by the download click path to load an interstitial ad.
        this.adManager=new AdManager(context);

        items = Collections.synchronizedList(new ArrayList<VideoItem>());
    }

    /**
     * Removes from the front until empty, then redraws every row; unlike addItem the refresh is
     * not posted, so this must be called on the main thread.
     */
    public void clear() {
        while (items.size() > 0) {
            items.remove(0);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * When interstitial is true, only currentItem is replaced: nothing is added and no refresh is
     * posted.
     */
    public void addItem(String size, String type, String link, String name, String page, boolean chunked, String website,boolean interstitial,String resolution) {
        currentItem = new VideoItem();
        currentItem.size = size;
        currentItem.type = type;
        currentItem.link = link;
        currentItem.name = name;
        currentItem.page = page;
        currentItem.chunked=chunked;
        currentItem.website=website;
        currentItem.resolution=resolution;
        //Check if link already exists
        if(!interstitial) {
            boolean exists = false;
            // Links are compared with equals, and the first match ends the scan.
            ListIterator<VideoItem> it = items.listIterator();
            while (it.hasNext()) {
                VideoItem next = it.next();
                if (next.link.equals(link)) {
                    exists = true;
                    break;
                }
            }
            Log.d("dup", "addItem: " + exists);
            if (!exists) {
                // For links containing "video.like", the first stored item whose name differs from
                // the new one causes the whole list to be replaced by the new item. Example: items
                // hold one entry named "x" and the new item is named "y", so at i=0 the names
                // differ and the list becomes just the new item. If every stored name equals the
                // new name, the loop ends and nothing is added.
                if (currentItem.link.contains("video.like")) {
                    Log.d("likeechk", "addItem: likee video" + currentItem.page);
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            Log.d("likeechk", "addItem: video");
                            if (currentItem.name.equals(items.get(i).name)) {
                                Log.d("likeechk", "addItem: not same name");
                            } else {
                                items.clear();
                                items.add(currentItem);
                                break;
                            }
                        }
                    } else {
                        items.add(currentItem);
                    }
                } else if (currentItem.link.contains("tiktok")) {
                    // for tiktok only 1 item in list
                    if (items.size() > 0) {
                        items.remove(0);
                    }
                    items.add(currentItem);
                } else {
                    items.add(currentItem);
                    Log.d("likeechk", "addItem: not likee video" + currentItem.link);

                }
                Log.d("Videolink", "Video Link: " + link);
                // Posted to the main looper because the adapter must be notified on the UI thread;
                // it runs for every new link, even when the "video.like" branch added nothing.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /**
     * size holds a byte count as a decimal string or null; a resolution of "ok" hides the
     * resolution label.
     */
    public class VideoItem {
        public String size;
        public String type;
        public String link;
        public String name;
        public String page;
        public String resolution;
        public boolean chunked=false;
        public String website;
    }




    /**
     * Inner class, so it reads the outer list, the quality state and the activity directly.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {


        @NonNull
        @NotNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(activity);
            return new VideoViewHolder(li.inflate(R.layout.videos_found_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull VideoViewHolder holder, int position) {

            try {
                // Any exception from binding, such as an unparseable size, or from the quality
                // lookup is caught and logged, leaving the row as far as it was bound.
                holder.bind(items.get(holder.getAdapterPosition()));
                if(showQuality){
                    holder.qualityView.setText(qualities.get(position));
                }
            }catch (Exception e){
                Log.d("TAG", "onBindViewHolder: "+e);
            }
            if(items.get(position).link.contains("video.like")){
                Log.d("likeechk", "addItem: "+"likee video");
            }
        }

        @Override
        public int getItemCount() {

            // Caps the row count at two: with five stored items only positions 0 and 1 are shown,
            // and the rest stay in the list.
            return items.size()>=2 ? 2: items.size();
        }

       /**
        * Clicks on the play button, the download area and the rename button all go to onClick,
        * which tells them apart by view.
        */
       public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView sizeView;
            public TextView qualityView;
            public TextView nameView;
            public TextView resolutionView;
            public ImageView playButton;
            public LinearLayout downloadItemView;

            public VideoViewHolder(View itemView) {
                super(itemView);

                sizeView = itemView.findViewById(R.id.videoFoundSize);
                qualityView=itemView.findViewById(R.id.videoDailySize);
                nameView = itemView.findViewById(R.id.videoFoundName);
                resolutionView=itemView.findViewById(R.id.videoFoundResolution);
                playButton = itemView.findViewById(R.id.videoFoundPlay);
                playButton.setOnClickListener(this);
                ImageView downloadButton=itemView.findViewById(R.id.videoFoundDownload);
                downloadItemView=itemView.findViewById(R.id.lldownloaditem);
                downloadItemView.setOnClickListener(this);
                ImageView renameButton = itemView.findViewById(R.id.videoFoundRename);
                renameButton.setOnClickListener(this);
            }

            public void bind(VideoItem item) {

                String size = item.size;
                // The size is parsed with Long.parseLong, so a size such as "2048" is shown as a
                // short file size, while non-numeric text throws to onBindViewHolder's catch.
                if(size!=null) {
                    String formattedSize = android.text.format.Formatter.formatShortFileSize(
                            activity,Long.parseLong(size));
                    sizeView.setText(formattedSize);
                    qualityView.setVisibility(View.GONE);
                    showQuality=false;
                }
                 else {
                    // With no size, the quality label is shown and the size text is blanked.
                    qualityView.setVisibility(View.VISIBLE);
                    showQuality=true;
                    qualities.add("SD");
                    qualities.add("HD");
                    sizeView.setText(" ");
                }



                String resolution=item.resolution;
                // "ok" is the receiver of equals, so a null resolution also counts as not "ok" and
                // the view is shown with empty text.
                if (!"ok".equals(resolution)){
                    resolutionView.setText(resolution);
                    resolutionView.setVisibility(View.VISIBLE);
                }
                else {
                    resolutionView.setVisibility(View.GONE);
                }
                nameView.setText(item.name);
                // The play button is hidden whenever a website is set.
                if(item.website!=null) {
                    if (!item.website.equals("facebook.com") && !item.website.equals("twitter.com") && !item.website.equals("instagram.com")) {
                        item.website.equals("m.vlive.tv");
                    }
                    playButton.setVisibility(View.GONE);
                }

            }


            /**
             * Builds the download from the item at this row and hands it to the download service.
             * Any exception is logged and the user is told that the download failed.
             */
            public void startDownload() {
                // getAdapterPosition gives -1 when the row is no longer bound; items.get then
                // throws and the catch below shows the failure toast.
                try {
                    final VideoItem item = items.get(getAdapterPosition());
                    DownloadStore info = DownloadStore.getInstance(activity);
                   DateFormat dateFormat = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss", Locale.getDefault());
                    Date date = new Date();
                    String id= dateFormat.format(date);
                    // Stores and saves the item first, then reads it back with getLatest, so the
                    // extras below come from the newest stored entry.
                    info.add(item.size, item.type, item.link, item.name, item.page,item.chunked ,item.website);
                    info.save(activity);

                    DownloadItem downloadItem = info.getLatest();

                    // The app keeps one shared Intent; each call overwrites its extras before
                    // starting the service.
                    Intent intent = VideoDownloaderApp.getInstance().downloadIntent;
                    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    // The "wifi" preference defaults to false, so downloads start on any network
                    // unless the user turned it on.
                    Boolean wifiOnly = sharedPreferences.getBoolean("wifi", false);
                    DownloadManager.isDownloading();
                    intent.putExtra("link", downloadItem.filePath);
                    intent.putExtra("name", downloadItem.fileName);
                    intent.putExtra("type", downloadItem.url);
                    intent.putExtra("size", downloadItem.title);
                    intent.putExtra("page", downloadItem.mimeType);
                    intent.putExtra("chunked", downloadItem.selected);
                    intent.putExtra("website", downloadItem.thumbnailUrl);
                    // When Wi-Fi only is set and Wi-Fi is off, the service is not started and a
                    // toast explains why, but the steps after this block still run.
                    if (wifiOnly) {
                        if(wifiInfo.isConnected()){
                            VideoDownloaderApp.getInstance().startService(intent);
                            Toast.makeText(activity, "Downloading Start!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, "You have checked download WI-FI only and your wifi connection is off!", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                           VideoDownloaderApp.getInstance().startService(intent);
                    }
                    Log.d("Information", "page: " + downloadItem.mimeType);
                    Log.d("Information", "chunked: " + downloadItem.selected);
                    Log.d("Information", "website: " + downloadItem.thumbnailUrl);
                    // Redraws the rows, then lets the owning fragment refresh; a failing cast here
                    // is caught like any other error.
                    VideoAdapter.this.notifyDataSetChanged();
                    ((VideoListFragmentHelper)FoundVideoList.this).fragment.refreshAfterDownload();
                    if(listener!=null) {
                        ((DownloadFragment)  listener).onDownloadStarted(); }

                } catch (Exception e) {
                    Log.d("TAG", "startDownload: "+e);
                    Toast.makeText(activity, "can't download this video try again!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onClick(View view) {
                // findViewById returns the same rename view each time, so this identity check
                // matches the rename button.
                if (view == itemView.findViewById(R.id.videoFoundRename)) {
                    // onNameEntered writes the new name into the stored item and redraws only that
                    // row, so a later startDownload uses the edited name.
                    new RenameBaseDialog(activity, nameView.getText().toString()) {
                        @Override
                        public void onNameEntered(String text) {
                            final int position = VideoViewHolder.this.getAdapterPosition();
                            items.get(VideoViewHolder.this.getAdapterPosition()).name = text;
                            VideoAdapter.this.notifyItemChanged(position);
                        }

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    };
                }else if(view==playButton){
                    // Opens the player with this row's link under the "video_url" extra.
                    activity.startActivity(new Intent(activity, VideoPlayer.class).putExtra("video_url", items.get(getAdapterPosition()).link));
                }else if(view==downloadItemView){
                        // Shows an ad on every click where the counter is a multiple of three and
                        // an ad is loaded. Trace: counter 1 takes the else path and becomes 2;
                        // counter 2 loads an ad if none is held and becomes 3; counter 3 shows the
                        // ad and resets to 1. With no ad at 3, the download goes ahead without
                        // changing the counter, so the next click checks again.
                        if (AdState.clickCount % 3 == 0) {
                            if (AdManager.interstitialAd != null) {
                                AdState.isAdShowing = true;
                                AdManager.interstitialAd.show(activity);
                                AdState.clickCount = 1;
                                AdManager.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        // Called when fullscreen content is dismissed.
                                        // Don't forget to set the ad reference to null so you
                                        // don't show the ad a second time.
                                        AdState.isAdShowing = false;
                                        // Clearing isAdShowing and the static ad reference lets
                                        // the counting path load a fresh ad later.
                                        AdManager.interstitialAd = null;
                                        // On this path the download starts only after the ad is
                                        // dismissed, or after it failed to show.
                                        DownloadFragment.panelLayout.setVisibility(View.GONE);
                                        // From Android 6.0 the download runs from the
                                        // PermissionHandler's startDownload override, requested
                                        // with code 1337; below that there are no runtime
                                        // permissions, so it runs directly.
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                new PermissionHandler(activity) {
                                                    @Override
                                                    public void startDownload() {
                                                        VideoViewHolder.this.startDownload();
                                                        // Hides the download panel and makes it unclickable
                                                        // once the download has been started.
                                                        downloadLayout.setClickable(false);
                                                        downloadLayout.setVisibility(View.GONE);
                                                    }
                                                }.request(1337);
                                            } else {
                                                startDownload();
                                                downloadLayout.setClickable(false);
                                                downloadLayout.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(activity, "can't download this video try again!", Toast.LENGTH_SHORT).show();
                                        }
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError1) {
                                        // Called when fullscreen content failed to show.
                                        Log.d("TAG", "The ad failed to show.");
                                        AdState.isAdShowing = false;
                                        // Reuses the dismissal handler, so the download still
                                        // starts when the ad cannot be shown.
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                            } else {
                                //Pro code when ad is not there
                                DownloadFragment.panelLayout.setVisibility(View.GONE);

                                // Same permission-then-download sequence as after an ad, but run
                                // at once because there is no ad to wait for.
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        new PermissionHandler(activity) {
                                            @Override
                                            public void startDownload() {
                                                VideoViewHolder.this.startDownload();
                                                downloadLayout.setClickable(false);
                                                downloadLayout.setVisibility(View.GONE);
                                            }
                                        }.request(1337);
                                    } else {
                                        startDownload();
                                        downloadLayout.setClickable(false);
                                        downloadLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity, "can't download this video try again!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Pro Code where ad is not counted
                            if (AdState.clickCount % 2 == 0) {
                                // On even counts an ad is preloaded when none is held, so one is
                                // ready by the time the counter reaches a multiple of three.
                                if (AdManager.interstitialAd == null) {
                                    adManager.loadInterstitial();
                                }
                            }
                            // Incremented after the even check, so the preload test uses the count
                            // from before this click.
                            AdState.clickCount++;
                            DownloadFragment.panelLayout.setVisibility(View.GONE);
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    new PermissionHandler(activity) {
                                        @Override
                                        public void startDownload() {
                                            VideoViewHolder.this.startDownload();
                                            downloadLayout.setClickable(false);
                                            downloadLayout.setVisibility(View.GONE);
                                        }
                                   }.request(1337);
                                } else {
                                    startDownload();
                                    downloadLayout.setClickable(false);
                                    downloadLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "can't download this video try again!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
            }
        }

    }
}
