/*
 * Main screen of the downloader: a search bar for a video link, a recent-history list mirrored
 * from the visited_pages table, and bottom and drawer navigation that adds site fragments to
 * main_content and finds or removes them by string tag, above a bookmarks/browser fragment kept
 * under tag BM. hideMainUi and resetSearchView switch the same toolbar and search controls in
 * opposite directions, and most navigation paths end in one of them. The search button and the tab
 * listener share AdState counters that decide when an interstitial comes first, with the action
 * then run from the ad callback. Fetching is handed to TwitterDownloader or VideoFetcher.
 */
package com.evmevex.downloaderapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import ads.ActionClickListener;
import ads.AdManager;
import ads.BackKeyListener;
import ads.BannerAdSetup;
import ads.ClickDispatcher;
import ads.ClickHandler;
import ads.DialogActionListener;
import ads.DialogCloseListener;
import ads.ExitConfirmListener;
import ads.HistoryMenuClickListener;
import ads.MainClickListener;
import ads.PasteLinkListener;
import ads.ReviewCompleteListener;
import ads.SearchTextWatcher;
import ads.TextFieldHelper;
import ads.WatchFragment;

import app.download.ui.BookmarksFragment;
import com.google.android.gms.ads.FullScreenContentCallback;
import dailymotion.DailyMotionFragment;
import app.downloads.VideoListAdapterHolder;
import fetch.VideoFetcher;
import history.HistoryDbHelper;
import history.HistoryEntry;
import navigation.DrawerMenuListener;
import app.ui.SliderPagerAdapter;
import config.AdState;
import state.InternetChecker;
import state.ServiceChecker;
import app.download.twitter.TwitterDownloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Static, and repointed to the newest instance in onCreate and onSaveInstanceState; the search
     * button's toasts use it as their context.
     */
    public static Context appContext;
    public static boolean firstRun = true;
    public EditText searchEditText;
    public ImageView cancelSearchButton;
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new NavigationItemListener(this);
    public LinearLayout searchLayout, mainLayout, toolbarLayout, historyLayout;
    public BottomNavigationView bottomNavigation;
    public BookmarksFragment bookmarksFragment;
    public FragmentManager fragmentManager;
    public ConstraintLayout container;
    public RecyclerView recentList;
    /**
     * In-memory mirror of visited_pages, newest first, filled in onCreate. HistoryAdapter reads it
     * directly, so every add or remove must be followed by the matching adapter notify call.
     */
    public List<HistoryEntry> historyItems;
    public HistoryDbHelper historyDb;
    public ImageView settingsButton, backButton, searchButton, deleteHistoryButton, fbVideosButton, instaButton, likeeButton, dailyButton, threadsButton;
    /**
     * The last facebook.com or fb.watch link pulled out of the search text by the search button;
     * reset to null before each attempt and left null when nothing matches.
     */
    public String lastUrl;
    public ImageView drawerButton, linkPasteButton;
    public DrawerLayout drawerLayout;
    public FrameLayout bannerContainer, fbBannerContainer;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public InternetChecker internetChecker;
    public int clickCount = 0;
    /**
     * Loader for interstitials; the loaded ad itself sits in the static AdManager.interstitialAd,
     * which the ad callbacks set back to null after use.
     */
    public AdManager interstitialAds;
    /**
     * Set by onStop; while it is false, onStart on a non-launcher start pauses downloads and
     * resets the bookmarks page.
     */
    public Boolean wasStopped = false;
    /**
     * Link handed in by the launch intent, from its data or its shared text; onStart loads it in
     * the bookmarks fragment whenever it runs while this is non-null.
     */
    public Uri pendingIntentUri;
    public Dialog loadingDialog;
    /**
     * Static so ad callbacks such as the Downloads one can show it through the class; each
     * onCreate repoints it at the new instance's view.
     */
    public static RelativeLayout loadingLayout;
    /**
     * Receives results for request code 1337 and, if it also implements OnActivityResultListener,
     * activity results too; it has to be set before such a request is made.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;
    /**
     * True unless onCreate finds no action on the intent. It decides whether Back leaves the app
     * and whether the main controls start hidden.
     */
    public boolean isLauncherStart = true;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public AdView adHolder;

    /**
     * Post-increment: the value before the bump is returned, so with clickCount at 4 the call
     * returns 4 and leaves 5.
     */
    public static int incrementClickCount(MainActivity activity) {
        return activity.clickCount++;
    }

    /**
     * Removes the DailyMotion fragment when one is attached; with none it does nothing. commit()
     * only schedules the removal, which runs later on the main thread.
     */
    public final void hideDailyMotionFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("DailyMotion");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    /**
     * Same lookup-and-remove pattern as the DailyMotion method, for tag Downloads; the History,
     * Settings, Whatsapp and FB methods below follow it too.
     */
    public final void hideDownloadsFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("Downloads");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    public final void hideHistoryFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("History");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    public final void hideSettingsFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("Settings");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    public final void hideWhatsappFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("Whatsapp");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    public final void hideFbFragment() {
        Fragment existingFragment = fragmentManager.findFragmentByTag("FB");
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
    }

    /**
     * Adds Settings only when none is attached, so repeated calls do not stack copies. Unlike the
     * site show methods it removes no other fragment first; it hides the bottom bar and, through
     * hideMainUi, the main controls.
     */
    public final void showSettingsFragment() {
        if (fragmentManager.findFragmentByTag("Settings") == null) {
            // Each of the four fragment show methods runs this pause-and-reset pair on the
            // bookmarks fragment before adding its own fragment.
            bookmarksFragment.pauseDownloads();
            bookmarksFragment.resetPage();
            bottomNavigation.setVisibility(View.GONE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new SettingsFragment();
            transaction.add(R.id.main_content, fragment, "Settings");
            transaction.commit();
            hideMainUi();
        }
    }

    /**
     * Hides the search row and delete-history button, removes the History, Whatsapp, Settings, FB
     * and Downloads fragments, then adds DailyMotion unless it is already attached, in which case
     * it is left as it is.
     */
    public void showDailyMotionFragment() {

        searchLayout.setVisibility(View.GONE);

        deleteHistoryButton.setVisibility(View.GONE);

        hideHistoryFragment();

        hideWhatsappFragment();

        hideSettingsFragment();

        hideFbFragment();

        hideDownloadsFragment();

        if (fragmentManager.findFragmentByTag("DailyMotion") == null) {

            bookmarksFragment.pauseDownloads();

            bookmarksFragment.resetPage();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment fragment = new DailyMotionFragment();

            fragmentTransaction.add(R.id.main_content, fragment, "DailyMotion");

            fragmentTransaction.commit();
        }
    }

    /**
     * Hides the main layout along with the search row and delete-history button, and removes the
     * DailyMotion, History, Whatsapp and Settings fragments; an attached Downloads fragment is not
     * removed by tag here.
     */
    public void showFbFragment() {

        mainLayout.setVisibility(View.GONE);

        searchLayout.setVisibility(View.GONE);

        deleteHistoryButton.setVisibility(View.GONE);

        hideDailyMotionFragment();

        hideHistoryFragment();

        hideWhatsappFragment();

        hideSettingsFragment();

        if (fragmentManager.findFragmentByTag("FB") == null) {

            bookmarksFragment.pauseDownloads();

            bookmarksFragment.resetPage();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            WatchFragment fbWatch = new WatchFragment();

            fragmentTransaction.add(R.id.main_content, fbWatch, "FB");

            fragmentTransaction.commit();
        }
    }

    /**
     * Removes History, Whatsapp, DailyMotion and FB by tag and hides the bottom bar. Downloads
     * goes in with replace, which also removes whatever else sits in main_content, Settings
     * included; BM has no container and survives.
     */
    public void showDownloadsFragment() {
        hideHistoryFragment();

        hideWhatsappFragment();

        hideDailyMotionFragment();

        hideFbFragment();

        bottomNavigation.setVisibility(View.GONE);

        if (fragmentManager.findFragmentByTag("Downloads") == null) {
            bookmarksFragment.pauseDownloads();

            bookmarksFragment.resetPage();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            VideoListAdapterHolder fragment = new VideoListAdapterHolder();

            fragmentTransaction.replace(R.id.main_content, fragment, "Downloads");

            fragmentTransaction.commit();
        }
    }

    /**
     * Undo of hideMainUi: the back button is hidden, every control that hideMainUi hides is shown
     * again along with the toolbar and main layout, the search text is cleared and the bookmarks
     * fragment returns to its bookmarks view.
     */
    public void resetSearchView() {
        backButton.setVisibility(View.GONE);

        showToolbar();

        searchEditText.getText().clear();

        bookmarksFragment.showBookmarks();

        settingsButton.setVisibility(View.VISIBLE);

        drawerButton.setVisibility(View.VISIBLE);

        bottomNavigation.setVisibility(View.VISIBLE);

        searchLayout.setVisibility(View.VISIBLE);

        deleteHistoryButton.setVisibility(View.VISIBLE);

        historyLayout.setVisibility(View.VISIBLE);

        mainLayout.setVisibility(View.VISIBLE);

        container.invalidate();
        container.requestLayout();
        container.refreshDrawableState();
        searchLayout.forceLayout();
    }

    @SuppressLint("NewApi")
    public String readClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ContentResolver contentResolver = context.getContentResolver();
        String clipboardMime = "text/*";
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return null;
        }
        ClipData.Item clipItem = clipData.getItemAt(0);
        Uri clipUri = clipItem.getUri();
        CharSequence text = clipItem.getText();

        if (text == null) {
            if (clipUri != null) {
                InputStream inputStream = null;
                try {
                    AssetFileDescriptor assetFileDescriptor = contentResolver.openTypedAssetFileDescriptor(clipUri, clipboardMime, null);
                    inputStream = assetFileDescriptor.createInputStream();

                    InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                    StringBuilder content = new StringBuilder(128);
                    char[] buffer = new char[8192];
                    int bytesRead;
                    // Reads UTF-8 text in chunks of up to 8192 chars until read returns -1 at the
                    // end of the stream.
                    while ((bytesRead = reader.read(buffer)) > 0) {
                        content.append(buffer, 0, bytesRead);
                    }
                    text = content.toString();
                } catch (FileNotFoundException e) {
                    // Silent
                } catch (IOException e) {
                    text = e.toString();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // Silent
                        }
                    }
                }
                // Still null only when the FileNotFoundException branch ran, so the raw URI string
                // is returned instead.
                if (text == null) {
                    text = clipUri.toString();
                }
            } else {
                Intent intent = clipItem.getIntent();
                String uri = (intent != null) ? intent.toUri(Intent.URI_INTENT_SCHEME) : "";
                text = uri;
            }
        }
        // text is non-null here: each branch above assigns it when the item had no text.
        return text.toString();
    }

    /**
     * Routes the search text by the first site it mentions, in this order: blank input gets a
     * field error, snapchat a coming-soon toast, twitter goes to TwitterDownloader unless it
     * mentions broadcasts, and everything else goes to VideoFetcher with the main controls hidden.
     * A link that mentions two sites therefore takes the earlier branch.
     */
    public final void searchUrl() {
        if (searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
            searchEditText.setError("This field can not be blank");
            return;
        }

        if (TextFieldHelper.containsText(searchEditText, "snapchat")) {
            Toast.makeText(this, "Coming Soon...", Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextFieldHelper.containsText(searchEditText, "twitter")) {
            if (!TextFieldHelper.containsText(searchEditText, "broadcasts")) {
                // The loading dialog is shown before the fetch and handed to TwitterDownloader;
                // this method does not hide it again.
                loadingDialog.show();
                TwitterDownloader twitterDownloader = new TwitterDownloader(this, searchEditText.getText().toString(), loadingDialog, searchEditText, "main", MainActivity.this);
                twitterDownloader.fetchVideoInfo();
                return;
            }
            Toast.makeText(this, "Live video can't be downloadable...", Toast.LENGTH_SHORT).show();
            return;
        }


        // Instagram, Facebook, fb.com, fb.watch and Threads links share this path, which also
        // shows the static loading overlay and prepares the bookmarks fragment before fetching.
        if (TextFieldHelper.containsText(searchEditText, "instagram") || TextFieldHelper.containsText(searchEditText, "facebook.com") || TextFieldHelper.containsText(searchEditText, "fb.com") || TextFieldHelper.containsText(searchEditText, "fb.watch") || TextFieldHelper.containsText(searchEditText, "threads")) {
            loadingLayout.setVisibility(View.VISIBLE);

            String inputText = searchEditText.getText().toString();

            try {
                Matcher matcher = Pattern.compile("(https?://(?:www\\.)?(?:facebook\\.com|fb\\.watch)\\S+)").matcher(inputText);


                System.out.println("Found URLs in text:");
                while (matcher.find()) {
                    String url = matcher.group();
                    System.out.println(url);
                    Log.d("chk_url", "urlChecker: " + url);
                    searchEditText.setText(url);
                }
            } catch (Exception ignored) {
            }

            hideMainUi();
            bookmarksFragment.prepareFetch();
            VideoFetcher<MainActivity> fetcher = new VideoFetcher<>(searchEditText, MainActivity.this);
            fetcher.start();

        } else {
            hideMainUi();
            VideoFetcher<MainActivity> videoFetcher = new VideoFetcher<>(searchEditText, MainActivity.this);
            videoFetcher.start();
        }
    }

    public interface ActionCallback {
        void onResult();
    }

    /**
     * Opens a full-screen, untitled dialog for fetching from one site: the site name and icon, a
     * ViewPager filled by SliderPagerAdapter for that site, a banner ad, and paste, fetch and back
     * buttons. Icons are chosen by exact name, so any appName not listed below keeps the layout's
     * default image.
     */
    @SuppressLint("SetTextI18n")
    public final void showSocialDialog(final String appName) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_fb_insta, null, true);
        // ADJUST_PAN pans the dialog so the focused link field stays above the keyboard instead of
        // resizing the full-screen layout.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textView = view.findViewById(R.id.text_activity_name_dialog);
        ImageView imageView = view.findViewById(R.id.btnfb_insta_goto);

        textView.setText(appName);

        if (appName.equals("Facebook")) {
            imageView.setImageResource(R.drawable.ic_facebook);
        } else if (appName.equals("Instagram")) {
            imageView.setImageResource(R.drawable.ic_instagram);
        } else if (appName.equals("Threads")) {
            imageView.setImageResource(R.drawable.ic_threads);
        } else if (appName.equals("Likee")) {
            imageView.setImageResource(R.drawable.ic_likee);
        } else if (appName.equals("X")) {
            imageView.setImageResource(R.drawable.ic_twitter);
        } else if (appName.equals("Dailymotion")) {
            imageView.setImageResource(R.drawable.ic_dailymotion);
        }

        imageView.setOnClickListener(new DialogActionListener(this, appName));
        ImageView dialogBackButton = view.findViewById(R.id.btnbackfb_dialog);
        EditText editText = view.findViewById(R.id.etsearchurl_dialog);
        ImageView fetchButton = view.findViewById(R.id.btnfetchvideo_dialog);
        dialogBackButton.setOnClickListener(new DialogCloseListener(dialog, 5));

        ImageView dialogPasteButton = view.findViewById(R.id.linkpaste_dialog);

        ViewPager viewPager = view.findViewById(R.id.slideViewPager_fb_dialog);

        // fbBannerContainer is a field, so it points at the banner of the most recently built
        // dialog; the banner setup is posted to run on a later UI pass instead of during this
        // build.
        fbBannerContainer = view.findViewById(R.id.adaptive_banner_fbInsta);
        fbBannerContainer.post(new BannerAdSetup(this, 1));

        viewPager.setAdapter(new SliderPagerAdapter(this, appName));

        dialogPasteButton.setOnClickListener(new PasteLinkListener(this, editText));
        dialog.setOnKeyListener(BackKeyListener.INSTANCE);
        fetchButton.setOnClickListener(new ClickDispatcher(this, editText, appName, dialog));
        // setCancelable(false) keeps Back and outside touches from cancelling the dialog; it is
        // closed through the listeners that are given it.
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Puts the toolbar into sub-screen mode: back button shown; settings, drawer button, bottom
     * bar, search row, delete-history button and the history section hidden. resetSearchView
     * reverses every one of these.
     */
    public void hideMainUi() {
        backButton.setVisibility(View.VISIBLE);

        settingsButton.setVisibility(View.GONE);

        drawerButton.setVisibility(View.GONE);

        bottomNavigation.setVisibility(View.GONE);

        searchLayout.setVisibility(View.GONE);

        deleteHistoryButton.setVisibility(View.GONE);

        // Needed because onCreate calls this on a launcher start before historyLayout is looked
        // up; every other view used here is assigned before that call.
        if (historyLayout != null) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the DailyMotion, Downloads, History, Whatsapp, Settings and FB fragments and
     * restores the home controls through resetSearchView. Each removal is its own transaction, so
     * their order has no effect on the result.
     */
    public void hideAllFragments() {
        hideDailyMotionFragment();

        resetSearchView();

        hideDownloadsFragment();

        hideHistoryFragment();

        hideWhatsappFragment();

        hideSettingsFragment();

        hideFbFragment();
    }

    /**
     * Pauses downloads and resets the bookmarks page, then starts this activity again with its own
     * launch intent. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance, and
     * NO_ANIMATION with the two overridePendingTransition(0, 0) calls keeps the switch without a
     * transition.
     */
    public void restartActivity() {
        bookmarksFragment.pauseDownloads();

        bookmarksFragment.resetPage();

        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Back unwinds in priority order: an open drawer closes; a History or Whatsapp overlay, or
     * Settings, returns to the home screen; after that a launcher start leaves the app, while
     * other starts close a Downloads, FB, DailyMotion or browser overlay, show an exit dialog when
     * no listener is registered, or restart the activity.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.findFragmentByTag("History") != null || fragmentManager.findFragmentByTag("History") != null || fragmentManager.findFragmentByTag("Whatsapp") != null) {
            VideoDownloaderApp.instance.mainActivityListener.onResult();

            bookmarksFragment.closeBrowser();

            bottomNavigation.setVisibility(View.VISIBLE);

            bottomNavigation.setSelectedItemId(R.id.navigation_home);

            resetSearchView();
        } else if (fragmentManager.findFragmentByTag("Settings") != null) {
            VideoDownloaderApp.instance.mainActivityListener.onResult();
            // Unlike the History and Whatsapp branch, Settings also clears the listener after
            // calling it; a null listener is what lets a later Back reach the exit dialog.
            VideoDownloaderApp.instance.mainActivityListener = null;
            bookmarksFragment.closeBrowser();
            resetSearchView();
        } else {

            // A launcher start has no screen behind it, so Back ends here: the user is asked first
            // when the DownloadManager service is running, otherwise the app closes; the return
            // skips resetSearchView.
            if (isLauncherStart) {
                if (ServiceChecker.isServiceRunning(DownloadManager.class, this.getApplicationContext())) {

                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialogexit);
                    dialog.setCancelable(false);
                    dialog.findViewById(R.id.btnexitoutside).setOnClickListener(new ExitConfirmListener(this, dialog));
                    dialog.findViewById(R.id.closedialog).setOnClickListener(new DialogCloseListener(dialog, 0));

                    dialog.findViewById(R.id.btncontinueoutside).setOnClickListener(new DialogCloseListener(dialog, 1));

                    dialog.show();

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                } else {

                    // finishAndRemoveTask finishes the task's activities and drops it from
                    // recents, finishAffinity finishes this and the activities below it with the
                    // same affinity, and moveTaskToBack(false) sends the task back only if this
                    // activity is its root.
                    finishAndRemoveTask();

                    finishAffinity();

                    moveTaskToBack(false);
                }
                return;
            } else if (fragmentManager.findFragmentByTag("Downloads") != null) {
                VideoDownloaderApp.instance.mainActivityListener.onResult();
                VideoDownloaderApp.instance.mainActivityListener = null;

                bookmarksFragment.closeBrowser();

                bottomNavigation.setVisibility(View.VISIBLE);

                bottomNavigation.setSelectedItemId(R.id.navigation_home);

                hideAllFragments();

                // The review sheet appears only when this flag is set and, inside
                // requestInAppReview, only once reviewInfo exists.
                if (AdState.reviewEligible) {

                    requestInAppReview();
                }
                return;
            } else if (fragmentManager.findFragmentByTag("FB") != null) {

                // The bottom bar comes back here too, through resetSearchView inside
                // hideAllFragments, even though this branch does not set it visible itself.
                hideAllFragments();

                bottomNavigation.setSelectedItemId(R.id.navigation_home);
                return;
            } else if (fragmentManager.findFragmentByTag("DailyMotion") != null) {

                bottomNavigation.setVisibility(View.VISIBLE);

                bottomNavigation.setSelectedItemId(R.id.navigation_home);

                hideAllFragments();
                return;
            } else if (fragmentManager.findFragmentByTag("Browser") != null) {
                // A browser page: Back closes it and brings back the home screen.
                bookmarksFragment.closeBrowser();
                resetSearchView();
                return;
            } else if (VideoDownloaderApp.instance.mainActivityListener == null) {
                AlertDialog alert = new AlertDialog.Builder(this).create();

                View view = getLayoutInflater().inflate(R.layout.exit_dialog, null, false);
                alert.setView(view);

                TextView exitButton = view.findViewById(R.id.exitdialog);
                TextView rateUsButton = view.findViewById(R.id.exitdialograteus);

                rateUsButton.setText("Rate us");
                rateUsButton.setOnClickListener(new ActionClickListener(MainActivity.this, rateUsButton));
                exitButton.setOnClickListener(new DialogActionListener(this, alert));

                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
                return;
            } else {
                restartActivity();
            }
            // Only the restart branch reaches this; every other branch of this else returns first.
            resetSearchView();
        }

    }

    /**
     * Home, cancel and search buttons. The search button checks the text as a URL, then either
     * shows an interstitial and lets its dismiss callback run searchUrl, or calls searchUrl at
     * once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                showToolbar();
                searchEditText.getText().clear();
                bookmarksFragment.showBookmarks();
                showHome();
                break;
            case R.id.btn_search_cancel:
                searchEditText.getText().clear();
                break;
            case R.id.btnsearch:

                String userUrl = searchEditText.getText().toString().trim();
                if (userUrl.equalsIgnoreCase("")) {
                    Toast.makeText(appContext, "Please enter some URL", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isValid = false;
                    try {
                        // lastUrl is cleared first so a link from an earlier search cannot be
                        // validated again. With no facebook.com or fb.watch match it stays null,
                        // Patterns.WEB_URL.matcher(null) throws, and the catch validates the whole
                        // trimmed input instead; an Instagram link, for example, is checked that
                        // way.
                        lastUrl = null;
                        Matcher matcher = Pattern.compile("(https?://(?:www\\.)?(?:facebook\\.com|fb\\.watch)\\S+)").matcher(userUrl);
                        System.out.println("Found URLs in text:");
                        while (matcher.find()) {
                            lastUrl = matcher.group();
                            System.out.println(lastUrl);
                            Log.d("chk_url", "urlChecker: " + lastUrl);
                            searchEditText.setText(lastUrl);
                        }
                        isValid = Patterns.WEB_URL.matcher(lastUrl).matches();
                    } catch (Exception ignored) {
                        isValid = Patterns.WEB_URL.matcher(userUrl).matches();
                    }

                    if (isValid) {

                        // AdState.adClickCount paces the ads. From 1: the search at 1 runs now and
                        // moves it to 2; at 2 a load starts if no ad is held and it moves to 3; at
                        // 3 a held ad is shown, the count resets to 1 and the search waits for the
                        // ad callback. At a multiple of 3 with no ad held the count stays, so the
                        // next valid search checks again.
                        int adClickCount = AdState.adClickCount;
                        if (adClickCount % 3 == 0) {
                            if (AdManager.interstitialAd != null) {
                                AdState.adShowing = true;
                                AdManager.interstitialAd.show(this);
                                AdState.adClickCount = 1;
                                // Set after show(). The search runs only in onAdDismissedFullScreenContent (which a
                                // failed show runs too), and the return below stops an immediate
                                // second search.
                                AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        AdState.adShowing = false;
                                        searchUrl();
                                        AdManager.interstitialAd = null;
                                    }
                                });
                                return;
                            }
                        } else {
                            if (adClickCount % 2 == 0 && AdManager.interstitialAd == null) {
                                interstitialAds.loadInterstitial();
                            }
                            AdState.adClickCount = adClickCount + 1;
                        }
                        searchUrl();
                    } else {
                        Toast.makeText(appContext, "URL is not valid!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The toggle is told about configuration changes such as rotation so its drawer indicator
        // stays correct.
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the screen in a fixed order: review and notification requests, ad preload, intent
     * check, disclaimer, views and their listeners, history from the database, the bookmarks
     * fragment, then the search controls.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content; doing it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        // Any value other than ok, including the default returned when the key was never written,
        // brings up the disclaimer dialog further down.
        String status = getSharedPreferences("disclaimer", MODE_PRIVATE).getString("chk_disc", "No name defined");

        Context applicationContext = getApplicationContext();
        Context reviewContext = applicationContext == null ? this : applicationContext;
        reviewManager = ReviewManagerFactory.create(reviewContext);
        SharedPreferences preferences = getSharedPreferences("inapp_review", MODE_PRIVATE);

        Boolean reviewflag = preferences.getBoolean("chk", false);

        // A review flow is requested only while the inapp_review chk flag is false;
        // ReviewCompleteListener with mode 1 gets the result.
        if (!reviewflag) {
            Task request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new ReviewCompleteListener(this, 1));
        }
        // POST_NOTIFICATIONS is a runtime permission from API 33; S_V2 is API 32, so the check
        // means Android 13 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            // shouldShowRequestPermissionRationale is false before the first request, after a
            // grant, and after the user chose not to be asked again, so only then is the request
            // made; its result comes back under code 123.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

                    try {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 123);

                    } catch (Exception e) {
                    }
                }

            }

        }
        interstitialAds = new AdManager(this);
        // An interstitial is preloaded only when AdState.pendingAdLoad is set and the static slot
        // is empty, so an ad kept from an earlier instance is reused rather than reloaded.
        if (AdState.pendingAdLoad != null && AdManager.interstitialAd == null) {
            interstitialAds.loadInterstitial();
        }


        Intent intent = getIntent();

        // An intent without an action marks a non-launcher start: Back then closes overlays,
        // offers an exit dialog or restarts rather than leaving directly, and the main controls
        // start visible.
        if (intent.getAction() == null) {
            isLauncherStart = false;
        }

        appContext = this;

        if (!status.equals("ok")) {

            androidx.appcompat.app.AlertDialog alert = new androidx.appcompat.app.AlertDialog.Builder(this).create();

            View view = getLayoutInflater().inflate(R.layout.dialogdisclaimer, null, false);
            alert.setView(view);

            Button continueButton = view.findViewById(R.id.btncontinue);

            continueButton.setOnClickListener(new DialogActionListener(this, alert));

            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.show();

            alert.setCancelable(false);

        }


        bottomNavigation = this.findViewById(R.id.nav_view);
        bottomNavigation.setOnNavigationItemSelectedListener(navListener);
        bottomNavigation.setItemIconTintList(null);



        recentList = this.findViewById(R.id.rvRecentList);


        deleteHistoryButton = this.findViewById(R.id.btn_delete_history);


        bannerContainer = this.findViewById(R.id.adaptive_banner_main);


        mainLayout = findViewById(R.id.llmain);


        // Posted so the banner setup runs on a later UI pass, after the container has been
        // attached.
        bannerContainer.post(new BannerAdSetup(this, 0));


        historyDb = new HistoryDbHelper(this);
        internetChecker = new InternetChecker(this);


        historyItems = new ArrayList<>();

        // Rows come back newest first by time, and only title and link are read into each entry;
        // the cursor is closed once all rows are copied.
        Cursor cursor = historyDb.database.query("visited_pages", new String[]{"title", "link"}, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            HistoryEntry entry = new HistoryEntry();
            entry.title = cursor.getString(cursor.getColumnIndex("title"));
            entry.link = cursor.getString(cursor.getColumnIndex("link"));

            historyItems.add(entry);
        }

        cursor.close();


        LinearLayout historyHint = this.findViewById(R.id.tvhinthistory);
        historyHint.setVisibility(historyItems.isEmpty() ? View.VISIBLE : View.GONE);


        loadingLayout = this.findViewById(R.id.loadingmain);


        drawerLayout = this.findViewById(R.id.drawer_layout);
        navigationView = this.findViewById(R.id.nav_view_drawer);

        drawerButton = this.findViewById(R.id.btnmaindrawer);

        View drawerHeaderView = navigationView.getHeaderView(0);
        ImageView cancelDrawerButton = drawerHeaderView.findViewById(R.id.canceldrawer);


        TextView appNameTextView = this.findViewById(R.id.tv_app_name);

        appNameTextView.setText(getString(R.string.app_name));


        linkPasteButton = this.findViewById(R.id.linkpastemain);
        // MainClickListener is shared by several buttons in this method; each passes a distinct
        // integer from 0 to 9.
        linkPasteButton.setOnClickListener(new MainClickListener(this, 0));


        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_nav_drawer, R.string.close_nav_drawer);

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        drawerButton.setOnClickListener(new MainClickListener(this, 1));

        cancelDrawerButton.setOnClickListener(new MainClickListener(this, 2));

        Menu drawerMenu = navigationView.getMenu();
        Menu bottomMenu = bottomNavigation.getMenu();

        navigationView.setItemIconTintList(null);

        AsyncTask connectionTask = internetChecker.new ConnectionCheckTask(null);
        connectionTask.execute(new String[]{"https://connectivity.example/internet-connection.html"});

        navigationView.setNavigationItemSelectedListener(new DrawerMenuListener(this, bottomMenu));

        HistoryAdapter adapter = new HistoryAdapter();
        recentList.setAdapter(new HistoryAdapter());
        recentList.setHasFixedSize(true);
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Dialog deleteConfirmDialog = new Dialog(this);
        deleteHistoryButton.setOnClickListener(new ClickHandler(this, deleteConfirmDialog, adapter));
        container = findViewById(R.id.container);

        pendingIntentUri = getIntent().getData();
        // A link shared from another app (SEND) comes as text.
        if (pendingIntentUri == null && getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
            pendingIntentUri = Uri.parse(getIntent().getStringExtra(Intent.EXTRA_TEXT).trim());
        }

        fragmentManager = getSupportFragmentManager();
        // Looking the bookmarks fragment up by tag first lets a recreated activity reuse the
        // instance the FragmentManager restored instead of adding a second one.
        bookmarksFragment = (BookmarksFragment) getSupportFragmentManager().findFragmentByTag("BM");

        if (bookmarksFragment == null) {
            FragmentManager manager = this.fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();

            bookmarksFragment = new BookmarksFragment();

            // Container id 0 adds it with no view container, so replace() on main_content in
            // showDownloadsFragment never removes it.
            transaction.add(0, bookmarksFragment, "BM");
            transaction.commit();
        }


        toolbarLayout = findViewById(R.id.toolbar);
        settingsButton = this.findViewById(R.id.btn_settings);

        searchLayout = this.findViewById(R.id.search);
        backButton = this.findViewById(R.id.btnmainback);
        if (isLauncherStart) {
            hideMainUi();
        }
        settingsButton.setOnClickListener(new MainClickListener(this, 3));
        backButton.setOnClickListener(new MainClickListener(this, 4));
        ImageView homeButton = this.findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);
        cancelSearchButton = this.findViewById(R.id.btn_search_cancel);
        cancelSearchButton.setOnClickListener(this);
        searchButton = this.findViewById(R.id.btnsearch);

        fbVideosButton = this.findViewById(R.id.btnfbvideos);
        instaButton = this.findViewById(R.id.btnInsta);
        likeeButton = this.findViewById(R.id.btnLikee);
        dailyButton = this.findViewById(R.id.btnDaily);
        threadsButton = this.findViewById(R.id.btnThreads);

        searchEditText = this.findViewById(R.id.et_search_bar);

        historyLayout = this.findViewById(R.id.llHistory);

        SearchTextWatcher textWatcher = new SearchTextWatcher(this);
        searchEditText.addTextChangedListener(textWatcher);
        // The keyboard's GO action is handled by onEditorAction, which fetches straight away
        // without the URL check and ad counting of the search button.
        searchEditText.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);


        fbVideosButton.setOnClickListener(new MainClickListener(this, 5));

        threadsButton.setOnClickListener(new MainClickListener(this, 6));

        likeeButton.setOnClickListener(new MainClickListener(this, 7));

        dailyButton.setOnClickListener(new MainClickListener(this, 8));

        instaButton.setOnClickListener(new MainClickListener(this, 9));


    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only GO starts a fetch, and false is returned either way so the editor still applies its
        // default handling for the action.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            VideoFetcher<MainActivity> videoFetcher = new VideoFetcher<>(searchEditText, MainActivity.this);
            videoFetcher.start();
            hideMainUi();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the notification request from onCreate, and its outcome is not acted on; 1337
        // goes to permissionCallback, which must be non-null by then.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // permission denied

                }
                return;
            }
            case 1337:
                permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The app settings screen opened from the permission dialog returns with 1337; the pending
     * permission handler then asks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach permissionCallback only when it also implements
        // OnActivityResultListener; otherwise they go no further than the superclass.
        if (permissionCallback instanceof PreferenceManager.OnActivityResultListener) {
            ((PreferenceManager.OnActivityResultListener) permissionCallback).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        appContext = this;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start while pendingIntentUri is non-null, so the launch link is loaded
        // again each time this runs.
        if (pendingIntentUri != null) {
            bookmarksFragment.loadUrl(pendingIntentUri.toString());
        }

        // Only the first start of a non-launcher instance resets the bookmarks page; after any
        // stop this is skipped.
        if (!wasStopped && !isLauncherStart) {
            bookmarksFragment.pauseDownloads();
            bookmarksFragment.resetPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }


    public void showToolbar() {
        toolbarLayout.setVisibility(View.VISIBLE);
    }


    public void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing until reviewInfo is set. Play then shows its review sheet over this activity.
     */
    public final void requestInAppReview() {

        ReviewInfo info = reviewInfo;
        if (info != null) {
            ReviewManager manager = reviewManager;
            // ReviewCompleteListener with mode 0 receives this flow's completion, separate from
            // mode 1 used for the request in onCreate.
            Task flow = manager.launchReviewFlow(MainActivity.this, info);
            flow.addOnCompleteListener(new ReviewCompleteListener(this, 0));
        }
    }

    /**
     * Re-lays out the screen after views were shown or hidden around it.
     */
    public void refreshViews() {
        container.invalidate();
        container.requestLayout();
    }

    /**
     * Home tab: clears every site fragment and brings back the search home screen.
     */
    public void showHome() {
        hideAllFragments();
        // setChecked marks Home without calling setSelectedItemId, which would run the navigation
        // listener and with it showHome again.
        bottomNavigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
    }

    /**
     * Adapter over the activity's historyItems list, with no copy of its own: counts and rows come
     * straight from that list, so each change to it needs a matching notify call.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {
        public final MainActivity activity = MainActivity.this;

        @Override
        public int getItemCount() {
            return historyItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            HistoryEntry entry = historyItems.get(position);
            holder.titleView.setText(entry.title);
            holder.subtitleView.setText(entry.link);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item, viewGroup, false));
        }

        /**
         * Holds the title and link views and a reference to its adapter, through which the menu
         * listener reaches the activity. Row taps and the overflow button both use
         * HistoryMenuClickListener, told apart by 0 and 1.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public HistoryAdapter adapter;

            public HistoryViewHolder(View view) {
                super(view);
                this.adapter = HistoryAdapter.this;
                this.titleView = view.findViewById(R.id.row_history_title);
                this.subtitleView = view.findViewById(R.id.row_history_subtitle);
                view.setOnClickListener(new HistoryMenuClickListener(this, 0));
                view.findViewById(R.id.row_history_menu).setOnClickListener(new HistoryMenuClickListener(this, 1));
            }
        }

    }
}
