/*
 * Shows the app's finished downloads as a list of files in the public Downloads folder, under a
 * subfolder named after the app string, with per-row play, rename, share and delete controls and a
 * clear-all button. The name list is the DownloadStore's own list, so every edit here changes the
 * store's data, and store.save persists it. onCreateView builds the views once and reuses
 * rootView; onResume then drops names whose files are gone and switches between the empty layout
 * and the list. Interstitial callbacks run the chosen action after an ad closes or fails to show,
 * and a banner loads once the list becomes non-empty.
 */
package app.downloads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;

import ads.AdManager;
import ads.BaseFragment;
import app.download.ImageCache;
import storage.DownloadStore;
import com.bumptech.glide.Glide;
import config.AdState;
import common.RenameBaseDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadItemCallback; onDownloadComplete refreshes the list after a name has already
 * been added to the shared list.
 */
public class CompletedFragment extends BaseFragment implements DownloadsInProgressFragment.DownloadItemCallback {

  public AdView adView;
  public AdManager interstitialManager;

  public Context context;
  public Dialog dialog;
  public RecyclerView recyclerView;
  public FloatingActionButton clearAllButton;
  public DownloadStore store;
  public LinearLayout emptyLayout;
  public View rootView;
  public LinearLayout contentLayout ;
  /**
   * Replaced in onCreateView by the store's list; this initial empty list is only seen before
   * that.
   */
  public List<String> fileNames = new ArrayList<>();
  /**
   * Cast to DownloadsFragment wherever the list changes, so it must be a DownloadsFragment and
   * non-null by the time onResume runs.
   */
  public Host host;
  public FrameLayout adContainer;
  public CompletedFragment() {
    ImageCache imageCache = new ImageCache();

  }
  /**
   * Creates a fresh AdView on each call and replaces whatever the container held, so repeated
   * calls do not stack banners. It reads the container's width, so it should run after layout.
   */
  public final void loadBanner() {
    adView = new AdView(getContext());
    adView.setAdUnitId(AdState.bannerAdUnitId);
    adContainer.removeAllViews();
    adContainer.addView(adView);
    // Determine the ad width from the container, falling back to the screen width.
    DisplayMetrics outMetrics = new DisplayMetrics();
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

    float density = outMetrics.density;
    float adWidthPixels = adContainer.getWidth();
    // The width is 0 until the container has been laid out; the screen width is used instead then.
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    // Pixels to dp: a 1080 px width at density 2.75 gives 392 dp, and the next line makes it 390
    // dp for the adaptive size.
    int adWidth = (int) (adWidthPixels / density);
    adWidth=adWidth-2;

    // Get adaptive ad size
    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);

    // Apply the size and build the ad request.
    adView.setAdSize(adSize);
    AdRequest adRequest = new AdRequest.Builder().build();

    // Start loading the ad.
    adView.loadAd(adRequest);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    // Replaces any current VM policy with one built with no detections, so no VM-policy violation
    // is reported from here on.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    // Assigning the reference shares the store's list: the removals and renames below change the
    // store's data directly.
    store = DownloadStore.getInstance(getActivity());
    fileNames = store.fileNames;

    // Views are inflated only once; a later onCreateView returns the same rootView with its
    // adapter and listeners already set.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.downloads_completed,container,false);
      recyclerView = rootView.findViewById(R.id.downloadsCompletedList);
      adContainer=rootView.findViewById(R.id.adaptive_banner_completed);
      Button goToFolderButton=rootView.findViewById(R.id.goToFolder);
      recyclerView.setAdapter(new CompletedAdapter());
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setHasFixedSize(true);

      clearAllButton = rootView.findViewById(R.id.clearAllFinishedButton);
      emptyLayout=rootView.findViewById(R.id.imgemptycompleted);
      contentLayout= rootView.findViewById(R.id.llcompleted);

      // The starting state follows the list size; the banner only loads when there are rows to
      // show.
      if(fileNames.size()>0) {
        emptyLayout.setVisibility(View.GONE);
        clearAllButton.show();
        clearAllButton.setEnabled(true);
        contentLayout.setVisibility(View.VISIBLE);
        // Posted so loadBanner runs after the container is laid out and can report a real width.
        adContainer.post(new Runnable() {
          @Override
          public void run() {
            loadBanner();
          }
        });
      }else{
        emptyLayout.setVisibility(View.VISIBLE);
        clearAllButton.hide();
        clearAllButton.setEnabled(false);
        contentLayout.setVisibility(View.GONE);
      }

      // At the bottom of a list with more than six rows the button hides; elsewhere it reappears
      // once scrolling stops; any downward scroll hides it.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          if (!recyclerView.canScrollVertically(1)) {
            // Scrolled to the bottom of the list
            if(fileNames.size()>6) {
              clearAllButton.hide();
            }
          } else {
            // Show the button again once scrolling has stopped
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
              clearAllButton.show();
            }
          }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          // If the user is scrolling down, hide the button
          if (dy > 0 && clearAllButton.isShown()) {
            clearAllButton.hide();
          }
        }
      });

      // The same listener class serves both buttons, told apart by mode 0 and mode 1, each holding
      // this fragment.
      clearAllButton.setOnClickListener(new DeleteVideosClickListener(this, 0));
      goToFolderButton.setOnClickListener(new DeleteVideosClickListener(this, 1));
    }
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Iterate through the list of filenames and remove any that do not exist in external storage
    List<String> filesToRemove = new ArrayList<>();
    // Names are gathered in a second list because removing from fileNames inside this for-each
    // would throw ConcurrentModificationException.
    for (String filename : fileNames) {
      // Same folder as StorageUtils.getDownloadsFile builds: Downloads, a slash, then the app
      // name.
      File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)), filename);
      if (!file.exists()) {
        filesToRemove.add(filename);
      }
    }

    // Remove the filenames from the original list
    for (String filename : filesToRemove) {
      fileNames.remove(filename);
    }

    recyclerView.getAdapter().notifyDataSetChanged();
    // Persists the pruned list, then lets the host react to the new count.
    store.save(VideoDownloaderApp.instance.getApplicationContext());
    ((DownloadsFragment) host).onCompletedListChanged();
    // The empty state, or the list with its clear button, as in onCreateView.
    if(fileNames.size()<=0){
        emptyLayout.setVisibility(View.VISIBLE);
        clearAllButton.hide();
        clearAllButton.setEnabled(false);
        contentLayout.setVisibility(View.GONE);
    } else {
        // Refreshes the adapter again and switches to the list view if it was hidden.
        onDownloadComplete();
    }
  }

  /**
   * Depth-first: children go first because File.delete fails on a non-empty directory. Each
   * deleted child is passed to the media scanner so its index entry is updated. The given
   * directory itself is deleted last.
   */
  public void deleteRecursively(File file) {
    if (file.isDirectory()) {
      for (File f : file.listFiles()) {
        deleteRecursively(f);
        MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null,ScanCompletedLogger.INSTANCE);
      }
    }
    file.delete();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for the row holders, the media scanner and the dialogs, which all read this field, so
    // onAttach must run before any of them.
    this.context =context;
    interstitialManager = new AdManager(context);
  }


  /**
   * A download finished: its name is already in fileNames, which is the store's list.
   */
  @Override
  public void onDownloadComplete() {
    // Null until onCreateView has run; a completion before that still shows, since onCreateView
    // reads the same list.
    if (recyclerView != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
      // Only the change from empty to non-empty touches the layout and posts a banner load; while
      // the list is visible just the data is refreshed.
      if (fileNames.size() > 0 && contentLayout.getVisibility() != View.VISIBLE) {
        emptyLayout.setVisibility(View.GONE);
        clearAllButton.show();
        clearAllButton.setEnabled(true);
        contentLayout.setVisibility(View.VISIBLE);
        adContainer.post(new LoadBannerRunnable(this, 0));
      }
    }
  }

  public interface Host {

  }
  /**
   * One row. fileBaseName and fileExtension are set by onBindViewHolder and read later by the ad
   * callbacks and rename dialogs, so those act on whatever the row was last bound to.
   */
  public class CompletedViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {
    public String fileBaseName;
    public String fileExtension;
    public TextView nameText;
    public TextView sizeText;
    public ImageView thumbView;
    public Button deleteButton;
    public Button renameButton;
    public Button shareButton;
    public ConstraintLayout playLayout;
    public final CompletedFragment fragment = CompletedFragment.this;
    /**
     * Runs after the interstitial shown before playback; whether the ad closes or fails to show,
     * the player opens.
     */
    public class PlayVideoAdCallback extends FullScreenContentCallback {
      public final CompletedViewHolder holder;

      public PlayVideoAdCallback(CompletedViewHolder holder) {
        this.holder = holder;
      }

      @Override
      public void onAdDismissedFullScreenContent() {
        AdState.adShowing=false;
        File dir = StorageUtils.getDownloadsFile(CompletedFragment.this,R.string.app_name, new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append("/"));
        String fileName =  holder.fileBaseName + "." + holder.fileExtension;
        File videoFile = new File(dir, fileName);

        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, VideoPlayer.class);
        // The file goes to the player as a FileProvider content URI string under the "uri" extra;
        // getUriForFile throws IllegalArgumentException if the file is outside the provider's
        // configured paths.
        intent.putExtra("uri", String.valueOf(FileProvider.getUriForFile(getActivity(), "com.evmevex.downloaderapp.fileprovider", videoFile)));
        startActivity(intent);
        // Clears the shared static interstitial once it has been used.
        AdManager.interstitialAd=null;
        Log.d("TAG","The ad was dismissed.");
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        // On failure the player opens as after a dismissal.
        Log.d("TAG", "The ad failed to show.");
        AdState.adShowing=false;
        // Failure takes the dismissal path, so playback still starts.
        onAdDismissedFullScreenContent();

      }

      @Override
      public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("TAG", "The ad was shown.");

      }
    }
    /**
     * Runs after the interstitial shown before renaming; the rename dialog is built when the ad
     * closes or when it fails to show.
     */
    public class RenameAdCallback extends FullScreenContentCallback {
      public final CompletedViewHolder holder;

      public RenameAdCallback(CompletedViewHolder holder) {
        this.holder = holder;
      }
      @Override
      public void onAdDismissedFullScreenContent() {
        AdState.adShowing=false;
        AdState.adDismissed=true;
        AdManager.interstitialAd=null;
        RenameBaseDialog dialog = new RenameBaseDialog(getActivity(),holder.fileBaseName) {
          @Override
          public void onNameEntered(String fileName) {
            File dir = StorageUtils.getDownloadsFile(CompletedFragment.this,R.string.app_name, new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append("/"));
            File newName = new File(dir,fileName+ "."+holder.fileExtension);
            File prevName = new File(dir,holder.fileBaseName + "." + holder.fileExtension);
            // Succeeds only if the new name equals the old one or is free, and renameTo returns
            // true. Renaming clip.mp4 to trip gives trip.mp4; if trip.mp4 already exists, renameTo
            // is never called and the failure toast shows.
            boolean isRenamed = (newName.equals(prevName) || !newName.exists()) && prevName.renameTo(newName);
            if(isRenamed){
              // The row's adapter position indexes fileNames, so the row must still be in the
              // adapter; the stored name keeps the old extension.
              fileNames.set(holder.getAdapterPosition(), (fileName + "." + holder.fileExtension));
              store.save(getActivity());
              recyclerView.getAdapter().notifyItemChanged(holder.getAdapterPosition());
              Toast.makeText(getActivity(), "Rename successfully", Toast.LENGTH_SHORT).show();
            }else{
              Toast.makeText(getActivity(), "Failed: Invalid Filename", Toast.LENGTH_SHORT).show();
            }

          }
          @Override
          public void onDismiss(DialogInterface dialog) {

          }
        };
        Log.d("TAG","The ad was dismissed.");
      }
      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        onAdDismissedFullScreenContent();
      }

      @Override
      public void onAdShowedFullScreenContent() {

        // Called when ad is shown.
        Log.d("adchk", "completed_frag ad show\"");
        Log.d("TAG", "The ad was shown.");

      }
    }
    /**
     * Shows the fragment's dialog field after the ad, so that field must already hold a dialog;
     * none is created here.
     */
    public class DismissAdCallback extends FullScreenContentCallback {
      public final CompletedViewHolder holder;

      public DismissAdCallback(CompletedViewHolder holder) {
        this.holder = holder;
      }
      @Override
      public void onAdDismissedFullScreenContent() {
        AdState.adShowing=false;
        AdState.adDismissed=true;
        AdManager.interstitialAd=null;
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Log.d("TAG","The ad was dismissed.");
      }
      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        Log.d("adchk", " completed_frag failed to show\"");
        onAdDismissedFullScreenContent();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("adchk", "completed_frag ad show\"");
        Log.d("TAG", "The ad was shown.");

      }
    }

    /**
     * Holds the same rename steps and success rule as the anonymous dialog in RenameAdCallback.
     */
    public class RenameDialog extends RenameBaseDialog {
      public final CompletedViewHolder holder;

      public RenameDialog(CompletedViewHolder holder, Context context, String filename) {
        super(context, filename);
        this.holder = holder;
      }

      @Override
      public void onNameEntered(String fileName) {
        File dir = StorageUtils.getDownloadsFile(CompletedFragment.this,R.string.app_name, new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append("/"));
        File newName = new File(dir,fileName+ "."+holder.fileExtension);
        File prevName = new File(dir,holder.fileBaseName + "." + holder.fileExtension);
        boolean isRenamed = (newName.equals(prevName) || !newName.exists()) && prevName.renameTo(newName);
        if(isRenamed){
          fileNames.set(holder.getAdapterPosition(), (fileName + "." + holder.fileExtension));
          store.save(getActivity());
          recyclerView.getAdapter().notifyItemChanged(holder.getAdapterPosition());
          Toast.makeText(getActivity(), "Rename successfully", Toast.LENGTH_SHORT).show();
        }else{
          Toast.makeText(getActivity(), "Failed: Invalid Filename", Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void onDismiss(DialogInterface dialog) {

      }
    }
    /**
     * Same rename steps as RenameDialog.
     */
    public class RenameDialogAlt extends RenameBaseDialog {
      public final CompletedViewHolder holder;
      public RenameDialogAlt(CompletedViewHolder holder, Context context, String filename) {
        super(context, filename);
        this.holder = holder;
      }
      @Override
      public void onNameEntered(String fileName) {
        File dir = StorageUtils.getDownloadsFile(CompletedFragment.this,R.string.app_name, new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append("/"));
        File newName = new File(dir,fileName+ "."+holder.fileExtension);
        File prevName = new File(dir,holder.fileBaseName + "." + holder.fileExtension);
        boolean isRenamed = (newName.equals(prevName) || !newName.exists()) && prevName.renameTo(newName);
        if(isRenamed){
          fileNames.set(holder.getAdapterPosition(), (fileName + "." + holder.fileExtension));
          store.save(getActivity());
          recyclerView.getAdapter().notifyItemChanged(holder.getAdapterPosition());
          Toast.makeText(getActivity(), "Rename successfully", Toast.LENGTH_SHORT).show();
        }else{
          Toast.makeText(getActivity(), "Failed: Invalid Filename", Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void onDismiss(DialogInterface dialog) {

      }
    }
    public CompletedViewHolder(View itemView) {
      super(itemView);

      nameText = itemView.findViewById(R.id.downloadCompletedName);
      sizeText = itemView.findViewById(R.id.downloadCompletedSize);
      thumbView = itemView.findViewById(R.id.downloadThumnail);
      deleteButton = itemView.findViewById(R.id.btndeletecompleted);
      renameButton = itemView.findViewById(R.id.btnrenamecompleteds);
      shareButton = itemView.findViewById(R.id.btnsharecompleted);
      playLayout = itemView.findViewById(R.id.constraintplay);
      // Reads the fragment's context field, set in onAttach, so rows can only be created after
      // attach.
      Context themeContext = new ContextThemeWrapper(context, R.style.AppTheme);
      PopupMenu popup = new PopupMenu(themeContext, itemView, Gravity.END);
      MenuInflater inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.download_menu, popup.getMenu());
      // The four row controls share one listener class, told apart by modes 0 to 3, each holding
      // this row.
      deleteButton.setOnClickListener(new VideoActionClickListener(this, 0));
      renameButton.setOnClickListener(new VideoActionClickListener(this, 1));
      shareButton.setOnClickListener(new VideoActionClickListener(this, 2));
      itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      playLayout.setOnClickListener(new VideoActionClickListener(this, 3));
    }

    @Override
    public void onGlobalLayout() {
      int width = itemView.getWidth();
    }
  }

  /**
   * Reads fileNames directly, so every change to that list must be followed by a notify call on
   * this adapter.
   */
  public class CompletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(getActivity()).inflate(R.layout.downloads_completed_item, parent, false);
      return new CompletedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      CompletedViewHolder vHolder = (CompletedViewHolder) holder;
      // Get the filename with its extension
      String fullFilename = fileNames.get(position);
      // Split into base name and extension
      vHolder.fileBaseName = fullFilename.substring(0, fullFilename.lastIndexOf("."));
      vHolder.fileExtension = fullFilename.substring(fullFilename.lastIndexOf(".") + 1, fullFilename.length());
      vHolder.nameText.setText(vHolder.fileBaseName);

      // get the saved download directory (location)
      File dir = StorageUtils.getDownloadsFile(CompletedFragment.this,R.string.app_name, new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append("/"));
      File videoFile = new File(dir, fullFilename);

      if (videoFile.exists()) {
        long sizeInBytes = videoFile.length();

        // Format as text and show
        String formattedSize = Formatter.formatFileSize(getActivity(), sizeInBytes);
        vHolder.sizeText.setText(formattedSize);
      } else { // file not found, must have been deleted
        // delete from data model, after this layout pass, and rebind the rows
        recyclerView.post(() -> {
          fileNames.remove(fullFilename);
          store.save(getActivity());
          ((DownloadsFragment) host).onCompletedListChanged();
          notifyDataSetChanged();
        });
      }

      // The tag records which file this view now shows; the play icon stays until Glide delivers a
      // bitmap decoded from the file, fitted within 400 by 240 px.
      vHolder.thumbView.setTag(videoFile.getAbsolutePath());
      vHolder.thumbView.setImageResource(R.drawable.ic_play);
      Glide.with(context).asBitmap()
        .load(videoFile.getAbsolutePath())
        .override(400, 240)
        .fitCenter()
        .into(vHolder.thumbView);
    }

    @Override
    public int getItemCount() {
      // on below line we are returning the size of our list.
      Log.d("size","getItemCount: "+fileNames.size());
      return fileNames.size();
    }

  }

  /**
   * Static, so it holds the fragment in an explicit field. Whether the clear-all interstitial
   * closes or fails to show, it builds a new confirmation dialog into fragment.dialog.
   */
  public static class DeleteAllAdCallback extends FullScreenContentCallback {
    public final CompletedFragment fragment;
    public DeleteAllAdCallback(CompletedFragment fragment) {
      this.fragment =fragment;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
      AdState.adShowing=false;
      fragment.dialog = new Dialog(fragment.context);
      fragment.dialog.setContentView(R.layout.deletevideodialog);

      TextView titleText = fragment.dialog.findViewById(R.id.deletetexttittle);
      TextView messageText = fragment.dialog.findViewById(R.id.deletetext);
      TextView deleteButton = fragment.dialog.findViewById(R.id.btndelete);

      titleText.setText(R.string.del_all);
      deleteButton.setText("Delete All");
      messageText.setText("Are you sure you want to delete all video?");

      // Not cancelable: only the close button (mode 0) or the delete button (mode 1) closes it.
      fragment.dialog.setCancelable(false);
      fragment.dialog.findViewById(R.id.deletedialogclose).setOnClickListener(new DialogClickListener(this, 0));

      deleteButton.setOnClickListener(new DialogClickListener(this, 1));
      AdManager.interstitialAd=null;
      fragment.dialog.show();
      fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      Log.d("TAG","The ad was dismissed.");
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
      Log.d("TAG", "The ad failed to show.");
      Log.d("adchk", " completed_frag failed to show\"");
      // Failure still leads to the confirmation dialog.
      onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {

      // Called when ad is shown.
      Log.d("adchk", "completed_frag ad show\"");
      Log.d("TAG", "The ad was shown.");

    }
  }

}
