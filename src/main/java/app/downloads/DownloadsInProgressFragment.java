/*
 * Shows the queue of pending downloads held in the shared DownloadStore list and keeps it in step
 * with the DownloadManager service. While its view exists, it registers itself as the service's
 * progress and status listener. Progress events rebind the head row and update the parent screen's
 * speed and remaining-time labels, and a finished event runs StartDownloadRunnable, which drops
 * the head item and starts the next one. startDownloadService hands only the first item to the
 * service, by writing its fields into the application's shared download intent. Rows derive their
 * progress from the partial file's size in the public Downloads folder, and their buttons rename
 * or delete items in the same list.
 */
package app.downloads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import ads.BaseFragment;
import ads.StartPauseClickListener;
import app.download.DownloadItem;
import app.download.PermissionHandler;
import app.download.ServiceHost;
import banner.BannerAd;
import storage.DownloadStore;
import state.ServiceChecker;
import common.RenameBaseDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadsInProgressFragment extends BaseFragment implements DownloadManager.ProgressListener, DownloadManager.StatusListener {

    public FrameLayout bannerContainer;
    public LinearLayout downloadingLayout;

    /**
     * Empty marker type; every use of host in this class casts it to DownloadsFragment.
     */
    public interface ProgressHost {
    }

    public interface DownloadItemCallback {
        void onDownloadComplete();
    }

    /**
     * Set in onAttach and used for toasts; pauseDownloads casts it to MainActivity.
     */
    public Context context;
    /**
     * Holds the open rename dialog; RenameVideoDialog sets it back to null when a name is entered
     * or the dialog is dismissed.
     */
    public RenameBaseDialog activeDialog;
    public ProgressHost host;
    /**
     * Cast to DownloadsFragment in most uses and to VideoListAdapterHolder in onDownloadProgress,
     * so the object assigned must be both types or those casts throw.
     */
    public ServiceHost serviceHost; //Download Fragment
    public RecyclerView recyclerView;
    public FloatingActionButton startPauseButton;
    /**
     * After onCreateView this is the same list object as DownloadStore.items, so removals here
     * change the store's list, and saveDownloads persists them.
     */
    public List<DownloadItem> downloads;
    public DownloadItemCallback itemCallback;
    public DownloadStore downloadStore;
    public View rootView;
    public LinearLayout emptyImage;
    /**
     * Incremented by DownloadItemClickListener on every delete tap; nothing in this class reads
     * it.
     */
    public int deleteCount = 0;
    public BannerAd bannerAd;

    public static final int DEFAULT_STATE = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Syncs the button icon and the adapter's paused flag with the service state; paused
        // decides whether rows with no known size show a spinning bar.
        if (ServiceChecker.isServiceRunning(DownloadManager.class, getActivity().getApplicationContext())) {
            startPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_pause_24));
            getDownloadsAdapter().paused = false;
            ((DownloadsFragment) serviceHost).getActivity().runOnUiThread(((DownloadsFragment) serviceHost).refreshRunnable);

        } else {
            startPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            getDownloadsAdapter().paused = true;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        downloads = new ArrayList<>();
        downloadStore = DownloadStore.getInstance(getActivity());
        downloads = downloadStore.items;
        // Inflation and listener setup happen only once, and later calls return the cached
        // rootView; the listener registration below still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.downloads_in_progress, container, false);
            recyclerView = rootView.findViewById(R.id.downloadsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new DownloadsAdapter());
            recyclerView.setHasFixedSize(true);
            Context activity = getActivity();
            DividerItemDecoration divider = new DividerItemDecoration(activity,
                    LinearLayout.VERTICAL);
            Drawable dividerDrawable = activity.getResources().getDrawable(R.drawable.greydivider);
            if (dividerDrawable == null) {
                throw new IllegalArgumentException("Drawable cannot be null.");
            }
            divider.setDrawable(dividerDrawable);
            recyclerView.addItemDecoration(divider);
            emptyImage = rootView.findViewById(R.id.imgemptyinprogress);
            bannerContainer = rootView.findViewById(R.id.adaptive_banner_downloading);
            downloadingLayout = rootView.findViewById(R.id.lldownloading);

            startPauseButton = rootView.findViewById(R.id.downloadsStartPauseButton);
            // A non-empty queue posts DownloadsRunnable to the banner container's message queue;
            // an empty queue shows the empty image and hides the download panel and the button.
            if (downloads.size() > 0) {
                emptyImage.setVisibility(View.INVISIBLE);
                startPauseButton.setVisibility(View.VISIBLE);
                bannerContainer.post(new DownloadsRunnable(this, 0));
                startPauseButton.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
                downloadingLayout.setVisibility(View.GONE);
                startPauseButton.setVisibility(View.INVISIBLE);
            }
            startPauseButton.setOnClickListener(new StartPauseClickListener(this));
        }
        // These static fields hold a single fragment; onDestroyView clears them so
        // DownloadManager stops calling into a torn-down view, and every new view sets them again.
        DownloadManager.progressListener = this;
        DownloadManager.statusListener = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        DownloadManager.progressListener = null;
        DownloadManager.statusListener = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so sizes read from disk are current; with no host set, the activity is
        // restarted instead of the list being refreshed.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            if (host != null) {
                ((DownloadsFragment) host).refreshList();
            } else {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.restartActivity();
                }
            }
        }

    }

    @Override
    public void onDownloadProgress(long downloaded, long total, long bytesPerSecond) {
        // The rows read the file size on disk, so a rebind of the head row shows its progress.
        if (recyclerView != null && downloads.size() > 0) {
            getDownloadsAdapter().notifyItemChanged(0);
        }
        // A cast of null gives null, so the check below also covers an unset serviceHost.
        VideoListAdapterHolder screen = (VideoListAdapterHolder) serviceHost;
        if (screen != null && screen.speedText != null) {
            screen.speedText.setText(Formatter.formatShortFileSize(context, bytesPerSecond) + "/s");
            // Remaining seconds are bytes left divided by the rate: total 10,000,000, downloaded
            // 4,000,000 and 500,000 B/s give 12 s, shown as 00:12. A zero rate would divide by
            // zero, so the undefined text is shown instead.
            if (total > 0 && bytesPerSecond > 0) {
                screen.remainingText.setText("Remaining: " + DateUtils.formatElapsedTime((total - downloaded) / bytesPerSecond));
            } else {
                screen.remainingText.setText(R.string.remaining_undefine);
            }
        }
    }

    @Override
    public void onDownloadFinished() {
        // The callback runs directly on the calling thread, while the queue change is posted
        // through runOnUiThread.
        if (itemCallback != null) {
            itemCallback.onDownloadComplete();
        }
        // StartDownloadRunnable removes the finished head item, saves the queue and starts the
        // service for the next item.
        getActivity().runOnUiThread(new StartDownloadRunnable(this));
    }

    @Override
    public void onDownloadStopped() {
        getActivity().runOnUiThread(new DownloadsRunnable(this, 2));
        if (serviceHost != null) {
            ((DownloadsFragment) serviceHost).refreshTitle();
        }
    }

    public DownloadsAdapter getDownloadsAdapter() {
        // Needs onCreateView to have run, since recyclerView is only set there.
        return (DownloadsAdapter) recyclerView.getAdapter();
    }

    public class DownloadsAdapter extends RecyclerView.Adapter<DownloadViewHolder> {

        /**
         * Set from the service state in onViewCreated; when false, rows with no known total show
         * an indeterminate bar.
         */
        public boolean paused;
        /**
         * -1 matches no row; a row whose adapter position equals this value is drawn invisible.
         */
        public int selectedPosition = -1;

        @NonNull
        @Override
        public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new DownloadViewHolder(
                    inflater.inflate(R.layout.downloads_in_progress_item, parent, false));
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
            DownloadItem downloadItem = downloads.get(position);
            holder.nameText.setText(downloadItem.fileName);

            // The item's url field holds the file extension, so the partial file is Downloads/<app
            // name>/<fileName>.<url>.
            String extension = "." + downloadItem.url;
            File downloadedVideoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + holder.fragment.getString(R.string.app_name)), downloadItem.fileName + extension);
            if (downloadedVideoFile.exists()) {
                // A non-null title is parsed as the total byte count with Long.parseLong, so it
                // must hold digits only or binding throws.
                if (downloadItem.title != null) {
                    Long currentFileSize = downloadedVideoFile.length();
                    String currentFileSizeMessage = Formatter.formatFileSize(holder.fragment.getActivity(), currentFileSize);
                    // For example, 2,500,000 bytes on disk out of 10,000,000 gives 25.0; the value
                    // is capped at 100 if the file grows past the stated size.
                    double progress = 100 * (double) currentFileSize / Long.parseLong(downloadItem.title);
                    if (progress > 100) {
                        progress = 100;
                    }
                    // The pattern pads to two integer digits: 5.5 is shown as 05.50 and 100 as
                    // 100.00.
                    DecimalFormat df = new DecimalFormat("00.00");
                    String percentageUpto2Decimals = df.format(progress);
                    holder.progressBar.setIndeterminate(false);
                    // The int cast truncates, so 99.99 sets the bar to 99.
                    holder.progressBar.setProgress((int) progress);
                    String progressViewString = currentFileSizeMessage + " / " + Formatter.formatFileSize(holder.fragment.getActivity(), Long.parseLong(downloadItem.title)) + " " + percentageUpto2Decimals + "%";
                    Log.d("chk_", "bind: " + progressViewString);
                    Log.d("chk_", "video page: " + downloadItem.mimeType);
                    holder.progressText.setText(progressViewString);

                } else {
                    // With no known total, only the bytes so far are shown, and the bar spins only
                    // while the adapter is not paused.
                    Long currentFileSize = downloadedVideoFile.length();
                    String currentFileSizeMessage = Formatter.formatShortFileSize(holder.fragment.getActivity(), currentFileSize);
                    holder.progressText.setText(currentFileSizeMessage);
                    if (!holder.fragment.getDownloadsAdapter().paused) {
                        if (!holder.progressBar.isIndeterminate()) {
                            holder.progressBar.setIndeterminate(true);
                        }
                    } else {
                        holder.progressBar.setIndeterminate(false);
                    }
                }
            } else {
                // No file yet: the progress is zero, and the total is shown when it is known.
                if (downloadItem.title != null) {
                    String progressViewString = "0KB" + " / " + Formatter.formatShortFileSize(holder.fragment.getActivity(), Long.parseLong(downloadItem.title)) + " " + 0 + "%";
                    holder.progressText.setText(progressViewString);
                } else {
                    holder.progressText.setText("0kB");
                }
                holder.progressBar.setIndeterminate(false);
                holder.progressBar.setProgress(0);
            }
            // Compared with the holder's current adapter position, not with the position argument
            // it was bound for.
            if (holder.fragment.getDownloadsAdapter().selectedPosition == holder.getAdapterPosition()) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live store list, so every add or remove must be followed by a matching
            // notify call to keep RecyclerView consistent.
            return downloads.size();
        }
    }

    public void pauseDownloads() {
        // Pauses the service, then posts the UI update on the activity; context is cast to
        // MainActivity, so the fragment must be attached to one.
        DownloadManager.pause();
        MainActivity activity = (MainActivity) context;
        if (activity != null) {
            activity.runOnUiThread(new DownloadsRunnable(this, 2));
        }
    }

    public void saveDownloads() {
        // Persists the shared list; called after each removal and after a rename.
        downloadStore.save(getActivity());
    }

    public void toggleDownloads() {
        // With a non-empty queue, a stopped service is started, behind a PermissionHandler request
        // on Android 6.0 and later, and a running one is paused.
        if (downloads.size() > 0) {
            if (!ServiceChecker.isServiceRunning(DownloadManager.class, getActivity().getApplicationContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // startDownload is overridden here to start the service and show a toast;
                    // request decides when it is called.
                    new PermissionHandler(getActivity()) {
                        @Override
                        public void startDownload() {
                            DownloadsInProgressFragment.this.startDownloadService();
                            Toast.makeText(DownloadsInProgressFragment.this.context, "Downloading Resume!", Toast.LENGTH_SHORT).show();
                        }
                    }.request(1337);
                } else {
                    startDownloadService();
                }
            } else {
                pauseDownloads();
                Toast.makeText(context, "Downloading Pause!", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(context, "No Download in progress!", Toast.LENGTH_SHORT).show();
        }
    }

    public void startDownloadService() {
        // The application keeps one shared intent, so each call overwrites the extras written for
        // the previous item.
        Intent downloadIntent = ((VideoDownloaderApp) getActivity().getApplication()).downloadIntent;
        if (downloads.size() > 0) {
            DownloadItem currentItem = downloads.get(0);
            // The extras take the item's fields under other key names: filePath as link, url as
            // type, title as size, mimeType as page, selected as chunked and thumbnailUrl as
            // website.
            downloadIntent.putExtra("link", currentItem.filePath);
            downloadIntent.putExtra("name", currentItem.fileName);
            downloadIntent.putExtra("type", currentItem.url);
            downloadIntent.putExtra("size", currentItem.title);
            downloadIntent.putExtra("page", currentItem.mimeType);
            downloadIntent.putExtra("chunked", currentItem.selected);
            downloadIntent.putExtra("website", currentItem.thumbnailUrl);
            getActivity().getApplication().startService(downloadIntent);
            getActivity().runOnUiThread(new DownloadsRunnable(this, 1));
            ((DownloadsFragment) serviceHost).getActivity().runOnUiThread(((DownloadsFragment) serviceHost).refreshRunnable);
        } else {
            // Empty queue: shows the same empty state as onCreateView and starts no service.
            emptyImage.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            startPauseButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Binds one row's views and its rename and delete buttons, and caps the title width once the
     * row has been laid out.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder
            implements ViewTreeObserver.OnGlobalLayoutListener {

        public TextView nameText;
        public TextView progressText;
        public ProgressBar progressBar;
        /**
         * Always the enclosing fragment, set in the constructor, so listeners and dialogs given
         * the holder can reach fragment state.
         */
        DownloadsInProgressFragment fragment;
        public boolean maxWidthApplied;
        public static final int DEFAULT_VALUE = 0;

        DownloadViewHolder(View itemView) {
            super(itemView);
            fragment = DownloadsInProgressFragment.this;
            nameText = itemView
                    .findViewById(R.id.downloadVideoName);
            progressBar = itemView
                    .findViewById(R.id.downloadProgressBar);
            progressText = itemView
                    .findViewById(R.id.downloadProgressText);

            maxWidthApplied = false;
            // DEFAULT_VALUE is 0, so this evaluates to false, and onGlobalLayout applies the width
            // cap on the first layout that has a width.
            maxWidthApplied = DEFAULT_VALUE != 0;

            itemView.findViewById(R.id.btnrenameprogress)
                    .setOnClickListener(new DownloadItemClickListener(this,0));
            itemView.findViewById(R.id.btndeleteprogress)
                    .setOnClickListener(new DownloadItemClickListener(this,1));
            // The listener stays registered after the cap is set; later layouts skip the work
            // through maxWidthApplied.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);


        }

        /** Removes this row's queued item and its partial file, after the delete dialog's confirm. */
        public void deleteDownload() {
            int position = getAdapterPosition();
            // Returns early on -1 or an index past the list end, such as when the row is already
            // gone.
            if (position < 0 || position >= downloads.size()) {
                return;
            }
            // Because downloads and DownloadStore.items are the same list, this removal also
            // changes the store's list.
            DownloadItem item = downloads.remove(position);
            // The path is built the same way as in onBindViewHolder; the delete result isn't
            // checked, so the item is removed even when no file exists.
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)), item.fileName + "." + item.url).delete();
            saveDownloads();
            // Notified after the list change so the adapter's count matches downloads.size().
            getDownloadsAdapter().notifyItemRemoved(position);
            if (host != null) {
                ((DownloadsFragment) host).refreshList();
            }
            if (downloads.isEmpty()) {
                emptyImage.setVisibility(View.VISIBLE);
                downloadingLayout.setVisibility(View.GONE);
                startPauseButton.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(getActivity(), "Download deleted", Toast.LENGTH_SHORT).show();
        }

        // Once the item has a width, caps the name's width at the item width minus 35dp
        @Override
        public void onGlobalLayout() {
            if (!maxWidthApplied && itemView.getWidth() != 0) {
                // Converts 35dp to pixels for this screen: at density 2.0 it is 70px, so a
                // 720px-wide row gives the name a maximum width of 650px.
                final int buttonsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                        fragment.getActivity().getResources().getDisplayMetrics());
                final int titleTargetWidth = itemView.getMeasuredWidth();
                final int realTargetWidth = titleTargetWidth - buttonsWidth;
                nameText.setMaxWidth(realTargetWidth);
                maxWidthApplied = true;
            }

        }
    }
}
