/*
 * Fragment base that returns its host activity cast to MainActivity; it is null before attach and
 * throws ClassCastException under another host.
 */
package ads;

import androidx.fragment.app.Fragment;

import com.evmevex.downloaderapp.MainActivity;

/** The Fragment base of the app's screens that live in MainActivity. */
public class BaseFragment extends Fragment {
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
