/*
 * Hosts the link-entry screen and serves as the shared state holder for the extraction handlers
 * and download actions. onCreate picks the title from the "colors_btn" extra and fills a slider
 * with a three-dot indicator. It swaps the paste and clear icons as the text changes and hands
 * back, paste, clear and fetch clicks to FbMainClickListener. The handlers write the primary and
 * HD URL and size fields, and the download actions read them and call queueDownload. queueDownload
 * stores an item and may start the download service. Permission results for request 1337 go to
 * permissionCallback.
 */
package com.evmevex.downloaderapp.fbandinsta_extractor;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import app.download.DownloadItem;
import app.ui.FbMainClickListener;
import app.ui.SliderPagerAdapter;

import java.util.Objects;

import storage.DownloadStore;

public class Fb_main extends AppCompatActivity {

    /**
     * The page whose dot is highlighted when the screen first opens.
     */
    public static final int DEFAULT_PAGE = 0;
    public EditText urlInput;
    public ImageView backIcon, pasteIcon, clearIcon, fetchIcon;
    public ClipboardManager clipboardManager;
    /**
     * The raw byte-count string of the primary (SD or normal) video, passed to queueDownload as
     * its size.
     */
    public String primarySize;
    public String primaryUrl;
    /**
     * Set together with primarySizeText by the extraction handlers: the parsed byte count and its
     * formatted label for the dialog.
     */
    public long primarySizeBytes;
    /**
     * These are boxed flags, so they are null until onExtractionComplete first sets them, and
     * unboxing null throws NullPointerException.
     */
    public Boolean primarySelected;
    public String primarySizeText;
    public Boolean hdSelected;
    public long hdSizeBytes;
    public String hdSizeText;
    public String hdSize;
    /**
     * Must be set before a 1337 permission request completes, because onRequestPermissionsResult
     * calls it without a null check.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;


    /**
     * Picks the largest binary unit that fits and divides with integer division, so any fraction
     * is dropped. For example, 1536 gives "1 KB" and 1073741823 gives "1023 MB". A negative size
     * falls through to the " Bytes" suffix unchanged. A null fbMain throws NullPointerException.
     */
    public static String formatFileSize(Fb_main fbMain, long size) {
        Objects.requireNonNull(fbMain);
        String suffix = null;

        if(size >= 0 && size < 1024) {
            suffix = " B";
            size /= 1;
        }
        else if(size >= 1024 && size < (1024 * 1024)) {
            suffix = " KB";
            size /= 1024;
        }
        else if(size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
            suffix = " MB";
            size /= (1024 * 1024);
        }
        else if (size >= (1024 * 1024 * 1024) && size < ((long) 1024 * 1024 * 1024 * 1024)) {
            suffix = " GB";
            size /= (1024 * 1024 * 1024);
        }
        else if (size >= ((long) 1024 * 1024 * 1024 * 1024)) {
            suffix = " TB";
            size /= ((long) 1024 * 1024 * 1024 * 1024);
        }
        else {
            suffix = " Bytes";
            size /= 1;
        }

        return String.valueOf(size) + suffix;
    }

    /**
     * Appends an item to the persistent DownloadStore, saves it, then reads it back as the latest
     * item to fill the download intent held by VideoDownloaderApp. The same Intent object is
     * reused on every call, so each putExtra replaces the previous value under its key.
     */
    public void queueDownload(String size, String type, String url, String title) {
        DownloadStore store = DownloadStore.getInstance(this);
        store.add(size, type, url, title, null, false, "facebook.com");
        store.save(this);
        DownloadItem item = store.getLatest();
        Intent intent = VideoDownloaderApp.instance.downloadIntent;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Boolean wifi = PreferenceManager.getDefaultSharedPreferences(Fb_main.this).getBoolean("wifi", false);
        DownloadManager.isDownloading();
        intent.putExtra("link", item.filePath);
        intent.putExtra("name", item.fileName);
        intent.putExtra("type", item.url);
        intent.putExtra("size", item.title);
        intent.putExtra("page", item.mimeType);
        intent.putExtra("chunked", item.selected);
        intent.putExtra("website", item.thumbnailUrl);
        // With the "wifi" preference on, the service starts only while Wi-Fi is connected;
        // otherwise a toast explains why nothing started. The stored item remains either way.
        if (wifi) {
            if (mWifi.isConnected())
                VideoDownloaderApp.instance.startService(intent);
            else
                Toast.makeText(this, "You have checked download WI-FI only and your wifi connection is off!", Toast.LENGTH_SHORT).show();
        } else VideoDownloaderApp.instance.startService(intent);

    }

    public ViewPager viewPager;
    public LinearLayout dotLayout;
    public TextView[] dotViews;
    public TextView titleText;

    /**
     * Rebuilds all three dots on every call, then highlights the dot at position. A position
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public void updatePageIndicator(final int position) {

        dotViews = new TextView[3];
        dotLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.inactive));
            dotLayout.addView(dotViews[i]);
        }

        dotViews[position].setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Only page selection does any work here, redrawing the dots for the new page.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePageIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_main);

        // The launching intent must carry the "colors_btn" extra. Without it, extras or site is null and
        // this method throws.
        Bundle extras = getIntent().getExtras();
        String site = extras.getString("colors_btn");

        urlInput = findViewById(R.id.etsearchurl);
        fetchIcon = findViewById(R.id.btnfetchvideo);

        titleText = findViewById(R.id.text_activity_name);
        // Any site value other than "insta" or "fb" gets the generic title. The same value is also
        // handed to the slider adapter.
        if (site.equals("insta")) {
            titleText.setText("Instagram");
        } else if (site.equals("fb")) {
            titleText.setText("Facebook");
        } else {
            titleText.setText("Video Download");
        }

        // the second argument selects which action the listener performs
        ImageView backButton = findViewById(R.id.btnbackfb);
        backButton.setOnClickListener(new FbMainClickListener(this, 0));



        viewPager = findViewById(R.id.slideViewPager_fb);
        dotLayout = findViewById(R.id.indicator_layout_fb);

        SliderPagerAdapter pagerAdapter = new SliderPagerAdapter(this, site);
        viewPager.setAdapter(pagerAdapter);

        updatePageIndicator(DEFAULT_PAGE);
        viewPager.addOnPageChangeListener(pageListener);


        pasteIcon = findViewById(R.id.linkpaste);
        clearIcon = findViewById(R.id.btn_search_cancels);
        // The paste icon gets code 1, the clear icon code 2, and the fetch icon below gets code 3.
        pasteIcon.setOnClickListener(new FbMainClickListener(this, 1));
        clearIcon.setOnClickListener(new FbMainClickListener(this, 2));

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, which brings the paste icon back. After
                // each change exactly one of the two icons is visible.
                if(s.toString().trim().length()==0){
                    clearIcon.setVisibility(View.GONE);
                    pasteIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    pasteIcon.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        urlInput.addTextChangedListener(textWatcher);

        fetchIcon.setOnClickListener(new FbMainClickListener(this, 3));


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1337 is forwarded to the pending permission callback. Every other code
        // returns after the base handling.
        switch (requestCode) {
            case 123:
                int i = 0;
                if (grantResults.length > 0) {
                    i = grantResults[0];
                }
                return;
            case 1337:
                permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            default:
                return;
        }
    }

    /**
     * The app settings screen opened from the permission dialog returns here with 1337; the
     * pending permission handler then asks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // instanceof is false for null, so with no pending callback this forwards nothing.
        if (permissionCallback instanceof PreferenceManager.OnActivityResultListener) {
            ((PreferenceManager.OnActivityResultListener) permissionCallback).onActivityResult(requestCode, resultCode, data);
        }
    }

}
