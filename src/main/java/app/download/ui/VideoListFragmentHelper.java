/*
 * Passes its activity, list, layout and context straight to the FoundVideoList constructor and
 * also keeps the owning DownloadFragment; it adds no behaviour of its own.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class VideoListFragmentHelper extends FoundVideoList {
    public final DownloadFragment fragment;

    public VideoListFragmentHelper(DownloadFragment fragment, Activity activity, RecyclerView list, LinearLayout layout,
                                   Context context){
        super(activity, list, layout, context);
        this.fragment=fragment;


    }
}
