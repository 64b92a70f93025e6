/*
 * Hosts a child container whose content is switched by three tab buttons. onCreateView inflates
 * the layout and creates an AdManager from the context saved in onAttach. It then puts an
 * FbWatchFragment in the container and gives each button a WatchTabClickListener with index 0, 1
 * or 2. In the fragment lifecycle onAttach runs before onCreateView, so context is already set
 * when the AdManager is built.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmevex.downloaderapp.R;

public class WatchFragment extends Fragment {
    public AdManager adManager;
    public Context context;
    public LinearLayout fbButton;
    public LinearLayout likeeButton;
    public LinearLayout tiktokButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_watch_, viewGroup, false);
        
        fbButton = inflate.findViewById(R.id.btnwatchfb);
        tiktokButton = inflate.findViewById(R.id.btnwatchtiktok);
        likeeButton = inflate.findViewById(R.id.btnwatchlikee);
        
        // The AdManager keeps this context for every later loadInterstitial call made by the tab
        // listeners.
        adManager = new AdManager(this.context);

        // Set default fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any child already in watchfrag, so each new view starts on the same
        // default content as tab 0.
        transaction.replace(R.id.watchfrag, new FbWatchFragment(), null);
        transaction.commit();

        fbButton.setOnClickListener(new WatchTabClickListener(this, 0));

        tiktokButton.setOnClickListener(new WatchTabClickListener(this, 1));

        likeeButton.setOnClickListener(new WatchTabClickListener(this, 2));

        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
